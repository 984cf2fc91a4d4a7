/*
 * Lets the user pick one evaluation project and returns it to the caller as the
 * "EvaluationProject" result extra. On start it requests the big projects, takes the first as
 * parentId and title, then pages in that project's small projects. The title popup switches
 * parentId, and the search button switches to keyword paging; isSearch tells later pages and
 * refreshes which request to repeat. Every response arrives in OnMessageResponse, which reads the
 * lists HomeModel filled and merges them into datas, the list the adapter shows. page decides
 * whether a response replaces datas (page 1) or is appended to it.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.EvaluationProjectListAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.EvaluationProject;
import com.st.qzy.home.ui.view.PopupMenu_EvaPro_Big;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TecEvaluationProjectListActivity extends CommonActivity implements PopupMenu_EvaPro_Big.OnPopupItemClickListener {
	
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_title_mid_ll)
	private LinearLayout title_mid_ll;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	
	@ViewInject(R.id.evaluationprojectList_listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.evaluationprojectList_search_edt)
	private EditText search_edt;
	@ViewInject(R.id.evaluationprojectList_search_btn)
	private Button search_btn;

	private PopupMenu_EvaPro_Big popupMenu_EvaPro_Big;
	
	/**
	 * Backing list shared with the adapter; it is only cleared and refilled in place, never
	 * reassigned, so notifyDataSetChanged is enough to redraw.
	 */
	private List<EvaluationProject> datas = new ArrayList<EvaluationProject>();
	private EvaluationProjectListAdapter adapter;
	private HomeModel homeModel;
	
	/**
	 * These strings are handed to HomeModel and compared by reference in OnMessageResponse to tell
	 * the responses apart.
	 */
	private String bigProjectApiCode="Test/GetDcTests";
	private String smallProjectApiCode="Test/GetDcTestDetails";
	private String smallProjectSearchApiCode="Test/GetSearchTests";
	private String searchContent="";	
	private String parentId="";
	/**
	 * True while results come from the keyword search; pull refreshes and the response handler use
	 * it to pick the search request and list or the project request and list.
	 */
	private Boolean isSearch=false;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("测评项目");
		title_right_btn.setVisibility(View.GONE);
		
		if(homeModel==null){
			homeModel=new HomeModel(this);			
		}
		// Registers this activity so HomeModel's results reach OnMessageResponse; it has to happen
		// before the first request below.
		homeModel.addResponseListener(this);
		
		listView.setOnRefreshListener(myOnRefreshListener);
		
		getBigProjectListData();
	}
	
	/**
	 * 获得大测评项目数据
	 */
	private void getBigProjectListData(){
		HashMap<String, String> param = new HashMap<>();
		param.put("Schoolid", homeModel.getUser().getSchoolid());
		homeModel.getEvaProBigList(bigProjectApiCode, param);
	}
	
	/**
	 * 获得小测评项目数据
	 */
	private void getSmallProjectListData(){
		// Clearing the search box here means any return to the unfiltered list, including a
		// refresh outside search mode, empties the typed keyword.
		search_edt.setText("");
		HashMap<String, String> param = new HashMap<>();
		param.put("ParentId", parentId);
		param.put("PageIndex", page+"");
		param.put("Size", pageSize+"");
		param.put("Schoolid", homeModel.getUser().getSchoolid());
		homeModel.getEvaProSmallList(smallProjectApiCode, param);
	}
	
	/**
	 * 获得小测评项目搜索数据
	 */
	private void getSmallProjectSearchListData(){
		HashMap<String, String> param = new HashMap<>();
		param.put("Key", searchContent);
		param.put("PageIndex", page+"");
		param.put("Size", pageSize+"");
		param.put("Schoolid", homeModel.getUser().getSchoolid());
		homeModel.getEvaProSearchList(smallProjectSearchApiCode, param);
	}
	
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		
		// With no big projects nothing more is loaded; otherwise the first one is the default, so
		// its id becomes the parent of the small-project request and its name the title.
		if(apiCode==bigProjectApiCode){
			if(homeModel.evaluationProjectBigList==null || homeModel.evaluationProjectBigList.size()==0){
				ToastUtil.showToast(this,"暂无测评项目");
				return;
			}
			parentId=homeModel.evaluationProjectBigList.get(0).getId();
			title_title_tv.setText(homeModel.evaluationProjectBigList.get(0).getTestname());
			getSmallProjectListData();
		}
		if(apiCode==smallProjectApiCode || apiCode==smallProjectSearchApiCode){
			// Page 1 (first load, pull-down, new search or new project) replaces the list, and
			// later pages append; the adapter is created lazily by the first page-1 response.
			if(page==1) {
				if(datas.size()>0){
					datas.clear();
				}
				if(isSearch){
					datas.addAll(homeModel.evaluationProjectSearchList);
				}else{
					datas.addAll(homeModel.evaluationProjectList);
				}
				if(adapter==null){
					adapter=new EvaluationProjectListAdapter(this, datas);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			} else {
				// Appending relies on a page-1 response having already created the adapter.
				if(isSearch){
					datas.addAll(homeModel.evaluationProjectSearchList);
				}else{
					datas.addAll(homeModel.evaluationProjectList);
				}
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
			// Pull-up paging is enabled only when the list holds at least 20 items: 20 items give
			// BOTH, while 12 give PULL_FROM_START, so a short list cannot ask for another page.
			if(datas!=null && datas.size()>=20){
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			}else{
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}
	
	@Event(type = View.OnClickListener.class,value = {R.id.title_back_btn,R.id.evaluationprojectList_search_btn,R.id.title_title_mid_ll})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_title_mid_ll:
			if(homeModel.evaluationProjectBigList==null || homeModel.evaluationProjectBigList.size()==0){
				return;
			}
			if(popupMenu_EvaPro_Big==null){
				popupMenu_EvaPro_Big=new PopupMenu_EvaPro_Big(this, homeModel.evaluationProjectBigList);
				popupMenu_EvaPro_Big.setOnPopupItemClickListener(this);
			}
			popupMenu_EvaPro_Big.showLocation(R.id.title_title_mid_ll);
			break;
		case R.id.evaluationprojectList_search_btn:
			searchContent=search_edt.getText().toString()+"";
			// An empty keyword drops back to the unfiltered list for the current parentId,
			// starting at page 1.
			if(searchContent==null || searchContent.length()==0){
				page=1;
				isSearch=false;
				getSmallProjectListData();
				return;
			}
			isSearch=true;
			// The title reads "搜索" while in search mode; picking a project from the popup replaces
			// it and leaves search mode.
			title_title_tv.setText("搜索");
			page=1;
			getSmallProjectSearchListData();
		default:
			break;
		}
	}
	
	@Event(type = AdapterView.OnItemClickListener.class,value = {R.id.evaluationprojectList_listview})
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of datas: position 1 is datas[0], and position 0 or any
		// position past the end is ignored.
		if(position>0 && position<=datas.size()){
			EvaluationProject model=datas.get(position-1);
			Intent intent=new Intent();
			intent.putExtra("EvaluationProject", model);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	// 上拉加载，下拉刷新监听器
	PullToRefreshBase.OnRefreshListener2 myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down restarts at page 1 and repeats whichever request mode is active.
			page = 1;
			if(isSearch){
				getSmallProjectSearchListData();
			}else{
				getSmallProjectListData();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up asks for the next page in the same mode, and its response is appended.
			page = page + 1;
			if(isSearch){
				getSmallProjectSearchListData();
			}else{
				getSmallProjectListData();
			}
		}
	};

	@Override
	public void onPopupItemClick(int position) {
		// parentId and non-search mode are set on every pick, but a reload happens only when the
		// chosen name differs from the current title, so picking the project already shown keeps
		// the current list.
		isSearch=false;
		parentId=homeModel.evaluationProjectBigList.get(position).getId();
		if(!title_title_tv.getText().equals(homeModel.evaluationProjectBigList.get(position).getTestname())){
			title_title_tv.setText(homeModel.evaluationProjectBigList.get(position).getTestname());
			page=1;
			getSmallProjectListData();
		}
	}
	
	/**
	 * 信息详情
	 */
	public void infoItemTask(String content) {
		// Opens TextInfoActivity to show content under a fixed title, with an empty content title.
		Intent intent=new Intent(this, TextInfoActivity.class);
		intent.putExtra("title", "测评项目详情");
		intent.putExtra("content_title", "");
		intent.putExtra("content_content", content);
		startActivity(intent);
	}
}
