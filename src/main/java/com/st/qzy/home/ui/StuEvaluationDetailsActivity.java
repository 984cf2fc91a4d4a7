/*
 * Lists the sub-project results of one evaluation project in pages, using the date range and
 * project id that the list screen put in the intent. getListData sends the current page and
 * pageSize, fields taken from CommonActivity. OnMessageResponse replaces datas on page 1 and
 * appends to it on later pages. The pull-to-refresh listener drives the paging: pulling down
 * resets to page 1, and pulling up moves on one page.
 */
package com.st.qzy.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.StuEvaluationDetailsAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.EvaluationProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class StuEvaluationDetailsActivity extends CommonActivity {

	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.stuevaluationdetails_listview)
	private PullToRefreshListView listView;
	
	/**
	 * Rows gathered across pages. The adapter is bound to this same list, so it is changed in
	 * place and the adapter is then notified.
	 */
	private List<EvaluationProject> datas = new ArrayList<EvaluationProject>();
	
	private StuEvaluationDetailsAdapter adapter;
	private HomeModel homeModel;

	private String listApiInterface = "Test/GetDcTestDetailsKF";


	private String startDate,endDate,projectId;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("测评详细");
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		
		startDate = this.getIntent().getStringExtra("startDate");
		endDate = this.getIntent().getStringExtra("endDate");
		projectId = this.getIntent().getStringExtra("projectId");
		
        listView.setOnRefreshListener(myOnRefreshListener);  //设置事件监听器
    
		getListData();
		
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == listApiInterface) {
			// Page 1 starts over: old rows are cleared before the new page is copied in. The
			// adapter is created only once, on the first page-1 reply that has data.
			if (page == 1) {
				if (homeModel.stuEvaluationSmallProjectList != null) {
					if (datas.size() > 0) {
						datas.clear();
					}
					datas.addAll(homeModel.stuEvaluationSmallProjectList);
					if (adapter == null) {
						adapter = new StuEvaluationDetailsAdapter(StuEvaluationDetailsActivity.this,datas);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}	
				}
			}else {
				// A null page list leaves datas unchanged, but the refresh indicator is still
				// stopped below.
				if(homeModel.stuEvaluationSmallProjectList!=null){
					datas.addAll(homeModel.stuEvaluationSmallProjectList);
					adapter.notifyDataSetChanged();
				}
			}
			// Stops the refresh indicator whatever the reply held, including a null list.
			listView.onRefreshComplete();
			// The check counts all rows loaded so far, not the size of the last page. At 20 rows
			// or more, pull-up loading is enabled. Below 20, only pull-down refresh is offered.
			if (datas != null && datas.size() >= 20) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);//可上拉加载，可下拉刷新
			}else{
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
		} 
	}
	

	@Event(type = View.OnClickListener.class, value = { R.id.title_back_btn })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		} 
	}
	
	private void getListData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("objectId", homeModel.getUser().getStudentid());
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		param.put("PageIndex", page+"");
		param.put("Size", pageSize + "");
		param.put("testId", projectId);
		homeModel.getStuEvaluationDetails(listApiInterface, param);
	}
	
	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.stuevaluationdetails_listview)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * Two-way listener. Pull-up is reachable only while the mode is BOTH.
	 */
	PullToRefreshBase.OnRefreshListener2 myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page = 1;
			getListData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// page is advanced before the request, so getListData asks for the next page index.
			page++;
			getListData();
		}
	};

}
