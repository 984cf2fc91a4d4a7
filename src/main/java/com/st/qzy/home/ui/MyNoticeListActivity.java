/*
 * Shows the signed-in user's own notices in a pull-to-refresh list and lets them open, add, edit,
 * delete or send one. getListData asks HomeModel for the current page, and HomeModel calls back
 * OnMessageResponse, which fills or extends the datas list that the adapter shows. Delete and send
 * are confirmed in a dialog first. Their replies reset page to 1 and reload, and so does a
 * RESULT_OK return from the add/edit screen under request 1000, so the list shows the server's
 * current state.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.MyNoticeListAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.Notice;
import com.st.qzy.home.ui.view.AgreeItemTaskDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公告管理
 */
public class MyNoticeListActivity extends CommonActivity {
	@ViewInject(R.id.mynoticelist_listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;

	/**
	 * Created in onCreateAfter and registered with this activity as its listener, so replies
	 * arrive in OnMessageResponse.
	 */
	private HomeModel  homeModel;

	/**
	 * Shared with the adapter and cleared and refilled in place, so the adapter always reads the
	 * same list object.
	 */
	private List<Notice> datas = new ArrayList<Notice>();
	private MyNoticeListAdapter adapter;

	
	/**
	 * OnMessageResponse compares the reply's code with these to tell which request finished.
	 */
	private String listApiCode = "SchoolBulletin/GetDcNoticesUser";//api
	private String delApiCode ="SchoolBulletin/GetDelDcNotices";
	private String releaseApiCode ="SchoolBulletin/GetReleaseDcNotices";
		
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("公告列表");
		
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		
		// Only users whose type is 1 get the add-notice button.
		if (homeModel.getUser().getType()==1) {
			title_right_btn.setText("新增公告");
			title_right_btn.setVisibility(View.VISIBLE);
		}else{
			title_right_btn.setVisibility(View.GONE);
		}
		

		listView.setOnRefreshListener(myOnRefreshListener);
		getListData();
	}
	
	/**
	 * page and pageSize come from CommonActivity; the reply lands in homeModel.myNoticeList.
	 */
	private void getListData() {
		HashMap<String, String> param = new HashMap<>();
		param.put("userId", homeModel.getUser().getUserid());
		param.put("PageIndex", page + "");
		param.put("Size", pageSize + "");
		homeModel.getMyNoticeList(listApiCode, param);
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == listApiCode) {
			// Page 1 replaces the list, on a first load or a pull-down, while later pages append.
			// The adapter is created on the first filled reply and only notified after that.
			if (page == 1) {
				if (homeModel.myNoticeList != null) {
					if (datas.size() > 0) {
						datas.clear();
					}
					datas.addAll(homeModel.myNoticeList);
					if (adapter == null) {
						adapter = new MyNoticeListAdapter(this, datas);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

			} else {
				if (homeModel.myNoticeList != null) {
					datas.addAll(homeModel.myNoticeList);
					adapter.notifyDataSetChanged();
				}
			}
			listView.onRefreshComplete();
			// Pull-up for more is offered only once at least 20 notices are loaded; with 15
			// loaded, only pull-down refresh remains.
			if (datas != null && datas.size() >= 20) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}else if (apiCode == delApiCode) {
			//删除
			page = 1;
			getListData();
		}else if (apiCode == releaseApiCode) {
			//发送
			page = 1;
			getListData();
		}
	}

	/**
	 * Pull-down restarts at page 1; pull-up moves on to the next page, giving 2, then 3, and so
	 * on.
	 */
	PullToRefreshBase.OnRefreshListener2 myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page = 1;
			getListData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page = page + 1;
			getListData();
		}

	};
	
	@Event(value = { R.id.title_back_btn,R.id.title_right_btn }, type = View.OnClickListener.class)
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			Intent intent = new Intent(this, MyNoticeAddActivity.class);
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the add screen with the chosen notice attached so that it is edited; request 1000
	 * makes the list reload when the screen returns.
	 */
	public void editItemTask(Notice select_notice){
		Intent intent = new Intent(this, MyNoticeAddActivity.class);
		intent.putExtra("select_notice",select_notice);
		startActivityForResult(intent, 1000);
	}
	
	/**
	 * Only the dialog's OK sends the delete, and its reply reloads the list from page 1.
	 */
	public void delItemTask(final String itemId){
		final AgreeItemTaskDialog agreeItemTaskDialog = new AgreeItemTaskDialog(this, R.style.MyDialog);
		agreeItemTaskDialog.setTitle("确认要删除吗？");
		agreeItemTaskDialog.setDialogCallback(new AgreeItemTaskDialog.Dialogcallback() {
			@Override
			public void onOkBtnClick() {
				agreeItemTaskDialog.cancel();
				
				HashMap<String, String> param = new HashMap<>();
				param.put("userId", homeModel.getUser().getUserid());
				param.put("Id", itemId);
				homeModel.delMyNoticeItemTask(delApiCode,param);
				
			}
		});
		agreeItemTaskDialog.show();
		
	}
	
	/**
	 * Same confirm-then-request flow as delItemTask, but it releases the notice.
	 */
	public void sendItemTask(final String itemId){
		final AgreeItemTaskDialog agreeItemTaskDialog = new AgreeItemTaskDialog(this, R.style.MyDialog);
		agreeItemTaskDialog.setTitle("确认要发送吗？");
		agreeItemTaskDialog.setDialogCallback(new AgreeItemTaskDialog.Dialogcallback() {
			@Override
			public void onOkBtnClick() {
				agreeItemTaskDialog.cancel();
				
				HashMap<String, String> param = new HashMap<>();
				param.put("userId", homeModel.getUser().getUserid());
				param.put("Id", itemId);
				homeModel.releaseMyNoticeItemTask(releaseApiCode,param);
				
			}
		});
		agreeItemTaskDialog.show();
		
	}
	
	@Event(value = {R.id.mynoticelist_listview},type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header row, so item i sits at position i+1. Tapping
		// position 3 opens datas.get(2), and out-of-range positions do nothing.
		if (position>0&&position<=datas.size()) {
			Notice  model = datas.get(position-1);
			Intent intent = new Intent(this, TextInfoActivity.class);
			intent.putExtra("title", "公告");
			intent.putExtra("content_title", model.getTitle());
			intent.putExtra("content_content", model.getContents());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1000) {
			// 重新加载数据
			page = 1;
			getListData();
		}
	}

}
