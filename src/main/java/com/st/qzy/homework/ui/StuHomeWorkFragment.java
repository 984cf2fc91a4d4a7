/*
 * A student screen with two tabs: a paged, pull-to-refresh homework list for the user's class and
 * a leave list for the student. initData registers the fragment with HomeWorkModel and requests
 * page one. Each response lands in OnMessageResponse, which reads the list the model has filled
 * and either replaces or appends to datas. The page counter is shared: the refresh listener sets
 * it and the response handler reads it to choose between replacing and appending. The leave list
 * is requested only when its tab is first opened.
 */
package com.st.qzy.homework.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kevin.loopview.AdLoopAdapter;
import com.st.qzy.R;
import com.st.qzy.common.CommonFragment;
import com.st.qzy.common.SysApplication;
import com.st.qzy.homework.ui.adapter.HomeWorkListAdapter;
import com.st.qzy.homework.ui.adapter.LeaveListAdapter;
import com.st.qzy.homework.ui.model.HomeWorkModel;
import com.st.qzy.homework.ui.model.domain.HomeWork;
import com.st.qzy.personal.ui.ProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StuHomeWorkFragment extends CommonFragment implements AdLoopAdapter.OnItemClickListener
{
	@ViewInject(R.id.stuhomework_title_homework_rb)
	private RadioButton homework_rb;
	@ViewInject(R.id.stuhomework_title_leave_rb)
	private RadioButton leave_rb;
	@ViewInject(R.id.stuhomework_title_head_iv)
	private ImageView head_iv;

	@ViewInject(R.id.stuhomework_leavelistview)
	private ListView leavelistview;
	@ViewInject(R.id.stuhomework_homeworklistview)
	private PullToRefreshListView homeworklistview;

	/**
	 * Public, and created in initData only if nothing has set it already.
	 */
	public HomeWorkModel homeWorkModel;

	private HomeWorkListAdapter adapter;
	private LeaveListAdapter leaveAdapter;

	private String homeWorkListApiCode = "Homework/GetHomeword";
	private String leaveListApiCode = "Leave/GetQueryResults";

	private String classId;

	/**
	 * The adapter shares this list, so changes to it show only after notifyDataSetChanged.
	 */
	private List<HomeWork> datas = new ArrayList<HomeWork>();;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData()
	{
		if (homeWorkModel == null)
			homeWorkModel = new HomeWorkModel(getActivity());
		homeWorkModel.addResponseListener(this);
		classId = homeWorkModel.getUser().getClassid();
		homeworklistview.setOnRefreshListener(myOnRefreshListener);
		getHomeWorkList();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Binds the avatar on every resume rather than once, so it always uses the user's current
		// picture URL.
		x.image().bind(head_iv, homeWorkModel.getUser().getPicture(), SysApplication.getInstance().getXImageSmallHeadOptions());
	}

	@Override
	public void OnMessageResponse(String apiCode, String status)
	{
		if (apiCode == homeWorkListApiCode)
		{
			// Page one replaces the content, as after a pull-down refresh, and later pages append.
			// The adapter is created on the first non-null result and reused after that.
			if (page == 1)
			{
				if (homeWorkModel.homeWorkList != null)
				{
					if (datas.size() > 0)
					{
						datas.clear();
					}

					datas.addAll(homeWorkModel.homeWorkList);
					if (adapter == null)
					{
						adapter = new HomeWorkListAdapter(getActivity(), datas);
						homeworklistview.setAdapter(adapter);
					}
					else
					{
						adapter.notifyDataSetChanged();
					}
				}
			}
			else
			{
				if (homeWorkModel.homeWorkList != null)
				{
					datas.addAll(homeWorkModel.homeWorkList);
					adapter.notifyDataSetChanged();
				}
			}
			// The refresh spinner stops whatever the result. Pulling up for more is offered only
			// once 20 or more rows are loaded in total: 20 rows gives BOTH, while 12 rows allows
			// only pull-down.
			homeworklistview.onRefreshComplete();
			if (datas != null && datas.size() >= 20)
				homeworklistview.setMode(PullToRefreshBase.Mode.BOTH);
			else
				homeworklistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		if (apiCode == leaveListApiCode)
		{
			leaveAdapter = new LeaveListAdapter(getActivity(), homeWorkModel.leaveStuList);
			leavelistview.setAdapter(leaveAdapter);
		}
	}

	@Event(value =
	{ R.id.stuhomework_title_homework_rb, R.id.stuhomework_title_leave_rb, R.id.stuhomework_title_head_iv }, type = View.OnClickListener.class)
	private void onViewClick(View view)
	{
		switch (view.getId())
		{
		case R.id.stuhomework_title_head_iv://头像
			startActivity(ProfileActivity.class);
			break;
		case R.id.stuhomework_title_homework_rb:
			homeworklistview.setVisibility(View.VISIBLE);
			leavelistview.setVisibility(View.GONE);
			break;
		case R.id.stuhomework_title_leave_rb:
			homeworklistview.setVisibility(View.GONE);
			leavelistview.setVisibility(View.VISIBLE);
			// The leave list is fetched once. After the first leave response the adapter exists,
			// and later tab switches reuse it.
			if (leaveAdapter == null)
				getLeaveList();
			break;
		default:
			break;
		}
	}

	private void getHomeWorkList()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ClassId", classId);
		// page and pageSize come from the base fragment and are sent as strings.
		param.put("PageIndex", page + "");
		param.put("Size", pageSize + "");
		homeWorkModel.getTecHomeWorkList(homeWorkListApiCode, param);
	}

	private void getLeaveList()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("StudentId", homeWorkModel.getUser().getStudentid());
		homeWorkModel.getStuLeaveList(leaveListApiCode, param);
	}

	PullToRefreshBase.OnRefreshListener2 myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2()
	{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView)
		{
			page = 1;
			getHomeWorkList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView)
		{
			// The page advances before the fetch, so the response handler appends instead of
			// replacing.
			page++;
			getHomeWorkList();
		}
	};

	@Override
	public void onItemClick(PagerAdapter parent, View view, int position, int realPosition)
	{
	}
}
