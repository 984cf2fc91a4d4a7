/*
 * Shows the school's notices in a pull-to-refresh list, page by page, and opens a notice's full
 * text on tap. getListData asks HomeModel for the current page. HomeModel then calls
 * OnMessageResponse, which replaces the list on page 1 or appends later pages to the list the
 * adapter reads. Users of type 1 also get a button that leads to MyNoticeListActivity.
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
import com.st.qzy.home.ui.adapter.SchoolNoticeListAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 校公告列表
 */
public class SchoolNoticeListActivity extends CommonActivity {
	@ViewInject(R.id.schoolnoticelist_listview)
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
	 * Refilled in place so the adapter always reads the same list object.
	 */
	private List<Notice> datas = new ArrayList<Notice>();
	private SchoolNoticeListAdapter adapter;

	
	private String listApiCode = "SchoolBulletin/GetDcNoticesList";//api
		
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("校公告");
		
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		
		// The management button is shown only to users whose type is 1.
		if (homeModel.getUser().getType()==1) {
			title_right_btn.setText("公告管理  ");
			title_right_btn.setVisibility(View.VISIBLE);
		}else{
			title_right_btn.setVisibility(View.GONE);
		}
		

		listView.setOnRefreshListener(myOnRefreshListener);
		getListData();
	}
	
	/**
	 * page and pageSize come from CommonActivity; the reply lands in homeModel.schoolNoticeList.
	 */
	private void getListData() {
		HashMap<String, String> param = new HashMap<>();
		param.put("PageIndex", page + "");
		param.put("Size", pageSize + "");
		param.put("UserId", homeModel.getUser().getUserid());
		homeModel.getSchoolNoticeListList(listApiCode, param);
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == listApiCode) {
			// Page 1 clears and refills the list. The adapter is created once, on the first filled
			// reply, and only notified after that.
			if (page == 1) {
				if (homeModel.schoolNoticeList != null) {
					if (datas.size() > 0) {
						datas.clear();
					}
					datas.addAll(homeModel.schoolNoticeList);
					if (adapter == null) {
						adapter = new SchoolNoticeListAdapter(this, datas);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

			} else {
				if (homeModel.schoolNoticeList != null) {
					datas.addAll(homeModel.schoolNoticeList);
					adapter.notifyDataSetChanged();
				}
			}
			listView.onRefreshComplete();
			// Pull-up for more is offered once at least 20 notices are loaded; with 12 loaded,
			// only pull-down remains.
			if (datas != null && datas.size() >= 20) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * Pull-down reloads from page 1; pull-up asks for the next page.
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
			startActivity(MyNoticeListActivity.class);
			break;
		default:
			break;
		}
	}
	
	
	@Event(value = {R.id.schoolnoticelist_listview},type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header row, so position 1 opens datas.get(0).
		// Positions outside 1 to datas.size() do nothing.
		if (position>0&&position<=datas.size()) {
			Notice  model = datas.get(position-1);
			Intent intent = new Intent(this, TextInfoActivity.class);
			intent.putExtra("title", "公告");
			intent.putExtra("content_title", model.getTitle());
			intent.putExtra("content_content", model.getContents());
			startActivity(intent);
		}
	}

}
