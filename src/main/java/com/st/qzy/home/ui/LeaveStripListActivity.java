/*
 * Shows leave requests in a pull-to-refresh list whose contents depend on the logged-in user's
 * type from HomeModel. Type 1 (teacher) sees a pending or completed list for a class, and any
 * other type sees its own requests plus an apply button. onCreateAfter picks the starting list and
 * calls getListData, which builds parameters for the api code held in listApiCode. HomeModel then
 * calls OnMessageResponse, which copies homeModel.leaveStripList into datas. Approve and reject
 * post to the yes/no api, and the tabs, class picker and apply screen change listApiCode or page
 * before loading again.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.DataUtils;
import com.st.qzy.home.ui.adapter.LeavestripListStuAdapter;
import com.st.qzy.home.ui.adapter.LeavestripListTecAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.LeaveStrip;
import com.st.qzy.home.ui.view.AgreeItemTaskDialog;
import com.st.qzy.home.ui.view.AgreeNoItemTaskDialog;
import com.st.qzy.homework.ui.ClassListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 请假条
 * 
 */
public class LeaveStripListActivity extends CommonActivity {

	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;// 班级名称
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;// 返回按钮
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;

	// -------------------------------------------
	@ViewInject(R.id.leavestriplist_tec_ll)
	private LinearLayout tec_ll;
	@ViewInject(R.id.leavestriplist_tec_lineview)
	private View tec_lineview;
	@ViewInject(R.id.leavestriplist_todo_btn)
	private Button todo_btn;// 待处理按钮
	@ViewInject(R.id.leavestriplist_complete_btn)
	private Button complete_btn;// 已处理按钮
	@ViewInject(R.id.leavestriplist_apply_btn)
	private Button apply_btn;// 请假申请按钮

	/**
	 * Rows shown by the adapter. This same list instance is cleared and refilled, so adapters
	 * built over it pick up changes after notifyDataSetChanged.
	 */
	private List<LeaveStrip> datas = new ArrayList<LeaveStrip>();
	@ViewInject(R.id.leavestriplist_listview)
	private PullToRefreshListView listView;

	private int userType;// 用户类型：1教师
	private HomeModel homeModel;
	private BaseAdapter adapter;
	private String classId;
	private String isBan;
	/**
	 * Holds one of the three list api strings below. OnMessageResponse compares the returned code
	 * against it, so a list reply only updates the screen when it matches the list currently
	 * selected.
	 */
	private String listApiCode;// 请求接口代号
	private String LEAVELIST_TEC = "Leave/GetLeaveList";// 已处理
	private String LEAVELIST_UN_TEC = "Leave/GetUNLeaveList";// 未处理
	private String LEAVELIST_STU = "Leave/GetMissingList";// 学生的请假列表

	/**
	 * Request code for the class picker, checked in onActivityResult; 1000 is used for the apply
	 * screen.
	 */
	private static final int REQUEST_CLASS = 256;// 班级选择
	private String yesOrNoApiInterface = "Leave/GetYesOrNo";// 通过／不通过接口

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);

		title_title_tv.setText("请假条");
		title_right_btn.setVisibility(View.GONE);

		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);

		// 下拉刷新
		listView.setOnRefreshListener(myOnRefreshListener);

		userType = homeModel.getUser().getType();
		classId = homeModel.getUser().getClassid();
		isBan = homeModel.getUser().getIsban();

		// Teachers with more than one class get the grade/class name as title and can open the
		// class picker from it; otherwise the title is marked not clickable. Teachers start on the
		// pending list.
		if (userType == 1) {
			if (DataUtils.getClassSize(homeModel.getUser().getClasses()) > 1) {
				title_title_tv.setText(homeModel.getUser().getGradeclassname());
			} else {
				title_title_tv.setClickable(false);
			}

			tec_ll.setVisibility(View.VISIBLE);
			tec_lineview.setVisibility(View.VISIBLE);
			apply_btn.setVisibility(View.GONE);
			listApiCode = LEAVELIST_UN_TEC;// 请求未处理接口
		} else {
			title_title_tv.setClickable(false);
			tec_ll.setVisibility(View.GONE);
			tec_lineview.setVisibility(View.GONE);
			apply_btn.setVisibility(View.VISIBLE);
			listApiCode = LEAVELIST_STU;// 请求学生请假条列表接口
		}

		getListData();

	}

	/**
	 * Completed-list and student requests are paged and send page and pageSize. The pending list
	 * sends only the class id, so page has no effect on it.
	 */
	private void getListData() {

		HashMap<String, String> param = new HashMap<String, String>();
		if (userType == 1) {
			if (listApiCode == LEAVELIST_TEC) {
				param.put("TeacherId", homeModel.getUser().getTeacherid());// 老师Id
																			// （登录返回）
				param.put("PageIndex", page + "");// 第几页
				param.put("Size", pageSize + "");// 每页显示记录数
			} else {
				param.put("ClassId", classId);// 班级id
			}

		} else {
			param.put("StudentId", homeModel.getUser().getStudentid());// 学生Id（登录返回）
			param.put("PageIndex", page + "");// 第几页
			param.put("Size", pageSize + "");// 每页显示记录数
		}

		homeModel.getLeaveStripList(listApiCode, param);

	}

	// 下拉刷新通知回调
	PullToRefreshBase.OnRefreshListener2<ListView> myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull down restarts from page 1, which OnMessageResponse treats as a replace rather
			// than an append.
			page = 1;
			getListData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull up asks for the next page; for example, after page 1 holds 20 rows, page 2 is
			// requested and its rows are appended.
			page = page + 1;
			getListData();
		}
	};

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == listApiCode) {
			// The pending list always gets a fresh teacher adapter bound to the same datas,
			// replacing whichever adapter was set before.
			if (listApiCode == LEAVELIST_UN_TEC) {
				if (homeModel.leaveStripList != null) {

					if (datas.size() > 0) {
						datas.clear();
					}

					datas.addAll(homeModel.leaveStripList);
					adapter = new LeavestripListTecAdapter(this, datas, isBan);
					listView.setAdapter(adapter);
				}
			}
			// Page 1 replaces the held rows; any later page is appended to them. The pending list
			// is not paged and was replaced above.
			else if (page == 1) {
				if (homeModel.leaveStripList != null) {

					if (datas.size() > 0) {
						datas.clear();
					}

					datas.addAll(homeModel.leaveStripList);

					// The adapter is made once, teacher or student by userType; later page-1 loads
					// only notify it.
					if (adapter == null) {
						if (userType == 1) {
							adapter = new LeavestripListTecAdapter(this, datas,
									isBan);
						} else {
							adapter = new LeavestripListStuAdapter(this, datas,
									homeModel.getUser().getClassname());
						}
						// 设置适配器
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

			} else {
				if (homeModel.leaveStripList != null) {
					datas.addAll(homeModel.leaveStripList);
					adapter.notifyDataSetChanged();
				}
			}

			listView.onRefreshComplete();
			// Pull-up loading is offered only when at least 20 rows are held; for example, 15 rows
			// leaves only pull-down, while 20 rows allows both.
			if (datas != null && datas.size() >= 20) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else if (apiCode == yesOrNoApiInterface) {
			page = 1;
			getListData();
		}
	}

	@Event(value = { R.id.title_back_btn, R.id.leavestriplist_apply_btn,
			R.id.leavestriplist_todo_btn, R.id.leavestriplist_complete_btn,
			R.id.title_title_tv })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:// 返回按钮
			finish();
			break;
		case R.id.title_title_tv:// 选择班级
			Intent intent = new Intent(LeaveStripListActivity.this,
					ClassListActivity.class);
			startActivityForResult(intent, REQUEST_CLASS);
			break;
		case R.id.leavestriplist_apply_btn:
			Intent i = new Intent(LeaveStripListActivity.this,
					LeaveStripAddActivity.class);
			startActivityForResult(i, 1000);
			break;
		case R.id.leavestriplist_todo_btn:
			// The first color marks the selected tab and the second the other one. Pull-up is
			// turned off while the pending list loads, and OnMessageResponse then sets the mode
			// again from the row count.
			todo_btn.setTextColor(Color.parseColor("#18cf7f"));
			complete_btn.setTextColor(Color.parseColor("#1da2f1"));
			listApiCode = LEAVELIST_UN_TEC;
			listView.setMode(PullToRefreshBase.Mode.DISABLED);// 隐藏上拉加载
			getListData();
			break;
		case R.id.leavestriplist_complete_btn:
			todo_btn.setTextColor(Color.parseColor("#1da2f1"));
			complete_btn.setTextColor(Color.parseColor("#18cf7f"));
			// The completed list is paged, so both pull directions are restored and paging
			// restarts at 1.
			listView.setMode(PullToRefreshBase.Mode.BOTH);// 恢复刷新模式
			page = 1;
			listApiCode = LEAVELIST_TEC;
			getListData();
			break;
		default:
			break;
		}
	}

	@Event(value = { R.id.leavestriplist_listview }, type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 0) {
		}
	}
	
	/**
	 * Sends an approval (status 1) for the given request straight away, without the confirmation
	 * dialog that agreeItemTask shows.
	 */
	public void leavebackItemTask(final String itemId) {
	
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Id", itemId);// 请假条Id
		param.put("Status", "1");// 状态，1通过，2不通过
		homeModel.agreeItemTask(yesOrNoApiInterface, param);
	}

	// 同意销假
	public void agreeItemTask(final String itemId) {
		// The approval is only sent when the dialog's OK button is pressed, and the dialog is
		// cancelled first.
		final AgreeItemTaskDialog agreeItemTaskDialog = new AgreeItemTaskDialog(
				this, R.style.MyDialog);
		agreeItemTaskDialog
				.setDialogCallback(new AgreeItemTaskDialog.Dialogcallback() {

					@Override
					public void onOkBtnClick() {
						agreeItemTaskDialog.cancel();
						
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("Id", itemId);// 请假条Id
						param.put("Status", "1");// 状态，1通过，2不通过
						homeModel.agreeItemTask(yesOrNoApiInterface, param);

					}
				});
		agreeItemTaskDialog.show();
	}

	// 拒绝销假
	public void agreenoItemTask(final String itemId) {
		final AgreeNoItemTaskDialog agreeNoItemTaskDialog = new AgreeNoItemTaskDialog(
				this, R.style.MyDialog);
		agreeNoItemTaskDialog
				.setDialogCallback(new AgreeNoItemTaskDialog.Dialogcallback() {

					@Override
					public void onOkBtnClick(final String content) {
						// An empty reason keeps the dialog open and shows a toast; only a
						// non-empty reason is sent, as Rrmark with status 2.
						if (content == null || content.length() == 0) {
							ToastUtil.showToast(LeaveStripListActivity.this,
									"请输入内容");
						} else {
							agreeNoItemTaskDialog.cancel();
							
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("Id", itemId);// 请假条Id
							param.put("Status", "2");// 状态，1通过，2不通过
							param.put("Rrmark", content + "");// 拒绝时的理由

							homeModel.agreeItemTask(yesOrNoApiInterface, param);
						}
					}
				});
		agreeNoItemTaskDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 提交请假条成功
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				page = 1;
				getListData();
			}
		}
		// A picked class replaces classId, isBan (passed to the teacher adapter) and the title,
		// then reloads that class's pending list.
		if (requestCode == REQUEST_CLASS) {
			if (resultCode == RESULT_OK) {
				String className_str = data.getStringExtra("classname");
				classId = data.getStringExtra("classid");
				isBan = data.getStringExtra("isBan");
				title_title_tv.setText(className_str);

				listApiCode = LEAVELIST_UN_TEC;// 初始化为未处理
				page = 1;
				getListData();

			}
		}

	}
}
