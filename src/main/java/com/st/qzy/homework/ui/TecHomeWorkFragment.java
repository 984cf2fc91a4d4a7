/*
 * Shows a teacher's paged homework list for one class, with a title bar that opens the profile, a
 * class picker and the add-homework screen. initData registers the fragment with HomeWorkModel and
 * requests page 1, and every later fetch goes through getTecHomeWorkList. The model answers
 * through OnMessageResponse, which replaces the shared datas list on page 1 and appends to it on
 * later pages, while refresh gestures and screen results only move the page counter or classId and
 * fetch again.
 */
package com.st.qzy.homework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kevin.loopview.AdLoopAdapter;
import com.st.qzy.R;
import com.st.qzy.common.CommonFragment;
import com.st.qzy.common.DataUtils;
import com.st.qzy.common.SysApplication;
import com.st.qzy.homework.ui.adapter.HomeWorkListAdapter;
import com.st.qzy.homework.ui.model.HomeWorkModel;
import com.st.qzy.homework.ui.model.domain.HomeWork;
import com.st.qzy.homework.ui.model.domain.LeaveStu;
import com.st.qzy.personal.ui.ProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TecHomeWorkFragment extends CommonFragment implements AdLoopAdapter.OnItemClickListener{

	@ViewInject(R.id.techomework_title_head_iv)
	private ImageView head_iv;// 作业列表头像
	@ViewInject(R.id.techomework_title_classname_tv)
	private TextView classname_tv;// 作业列表班级名称
	@ViewInject(R.id.techomework_title_add_tv)
	private TextView add_tv;// 添加作业按钮
	@ViewInject(R.id.techomeworklist_listview)
	private PullToRefreshListView listView;// 作业列表

	private HomeWorkListAdapter adapter;// 作业列表的适配器
	/**
	 * Passed with every request and compared in OnMessageResponse to pick out this list's replies.
	 */
	private String tecHomeWorkListApiCode = "Homework/GetHomeword";// 获取作业列表信息的ApiCode
	/**
	 * Owned here and handed by reference to HomeWorkListAdapter, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<HomeWork> datas = new ArrayList<HomeWork>();// 作业列表的数据源
	private List<LeaveStu> leave_datas = new ArrayList<LeaveStu>();// 请假列表的数据源
	public HomeWorkModel homeWorkModel;
	/**
	 * Starts as the user's own class, is replaced by the class picker's result and is sent as
	 * ClassId.
	 */
	private String classId;// 作业列表班级ID
	private String isBan;
	private static final int REQUEST_CLASS = 0x00000100;// 去班级
	private static final int REQUEST_ADD = 0x00000101;// 添加作业

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();

	}

	// 初始化作业列表数据
	private void initData() {

		classname_tv.setText("作业");

		if (homeWorkModel == null) {
			homeWorkModel = new HomeWorkModel(getActivity());
		}
		homeWorkModel.addResponseListener(this);
		classId = homeWorkModel.getUser().getClassid();

		// 只有类型为1且有多个班级时才能切换班级
		if (homeWorkModel.getUser().getType() == 1) {
			if (DataUtils.getClassSize(homeWorkModel.getUser().getClasses()) > 1) {
				// The title then shows the current class name; in both other branches it keeps the
				// text 作业 and taps on it are disabled.
				classname_tv.setText(homeWorkModel.getUser().getGradeclassname());
			} else {
				classname_tv.setClickable(false);
			}
		} else {
			classname_tv.setClickable(false);
		}

		listView.setOnRefreshListener(myOnRefreshListener);

		getTecHomeWorkList();
	}

	@Override
	public void onResume() {
		super.onResume();
		x.image().bind(head_iv, homeWorkModel.getUser().getPicture(),SysApplication.getXImageSmallHeadOptions());
	}
	
	PullToRefreshBase.OnRefreshListener2 myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down restarts at page 1, so the reply replaces the list; pull-up asks for the
			// next page, whose rows are appended.
			page = 1;
			getTecHomeWorkList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page++;
			getTecHomeWorkList();
		}
	};

	@Override
	public void OnMessageResponse(String apiCode, String status) {// 处理所有网络回调函数
		if (apiCode == tecHomeWorkListApiCode) {// 获取作业列表数据
			// Page 1 clears and refills datas; the adapter is built on the first such reply and
			// afterwards only notified, since it already holds this same list.
			if (page == 1) {
				if (homeWorkModel.homeWorkList != null) {
					if (datas.size() > 0) {
						datas.clear();
					}

					datas.addAll(homeWorkModel.homeWorkList);
					if (adapter == null) {
						adapter = new HomeWorkListAdapter(getActivity(), datas);
						listView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// Later pages append; a null model list leaves datas unchanged but still ends the
				// refresh below.
				if (homeWorkModel.homeWorkList != null) {
					datas.addAll(homeWorkModel.homeWorkList);
					adapter.notifyDataSetChanged();
				}
			}
			listView.onRefreshComplete();

			// Pull-up paging stays on only while 20 or more rows are loaded, e.g. 12 rows after
			// page 1 leaves just pull-down refresh.
			if (datas != null && datas.size() >= 20) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Event(value = { R.id.techomework_title_head_iv,
			R.id.techomework_title_classname_tv, R.id.techomework_title_add_tv },
			type = View.OnClickListener.class)
	private void onViewClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.techomework_title_head_iv:
			// The profile opens as a plain start; the two screens below are started for a result
			// handled in onActivityResult.
			startActivity(ProfileActivity.class);
			break;
		case R.id.techomework_title_classname_tv:{
			intent = new Intent(getActivity(), ClassListActivity.class);
			startActivityForResult(intent, REQUEST_CLASS);
			break;
		}
		case R.id.techomework_title_add_tv:{
			intent = new Intent(getActivity(), HomeWorkAddActivity.class);
			startActivityForResult(intent, REQUEST_ADD);
			break;			
		}
		
			
		default:
			break;
		}

	}

	// 获取作业列表数据
	private void getTecHomeWorkList() {
		// Values go out as strings, so page 3 is sent as PageIndex "3"; the model fills
		// homeWorkList and calls back with this same apiCode.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ClassId", classId);
		param.put("PageIndex", page+"");
		param.put("Size", pageSize+"");
		
		homeWorkModel.getTecHomeWorkList(tecHomeWorkListApiCode, param);
	}

	@Override
	public void onItemClick(PagerAdapter parent, View view, int position,
			int realPosition) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 返回方法
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CLASS) {
			if (resultCode == getActivity().RESULT_OK) {
				// A chosen class switches classId and title, then reloads from page 1 so no rows
				// of the previous class remain.
				String className_str = data.getStringExtra("classname");
				classId = data.getStringExtra("classid");
				classname_tv.setText(className_str);
				page = 1;
				getTecHomeWorkList();
			}
		}else if (requestCode == REQUEST_ADD) {
			if (resultCode == getActivity().RESULT_OK) {
				
				// After a successful add the list reloads from page 1 so the new homework appears.
				page = 1;
				getTecHomeWorkList();
			}
		}

	}
}
