/*
 * Creates a notice, or edits one when a Notice arrives as the "select_notice" extra, whose region,
 * title and contents prefill the form. On start it asks HomeModel for the receiving regions this
 * user may post to, and an empty answer ends the screen with a toast. Region "1" is submitted here
 * through addOrUpdataNotice, while other regions hand the form to MyNoticeRangeActivity; either
 * path ends with RESULT_OK and finish. The notice id goes into the request or extras only when
 * editing.
 */
package com.st.qzy.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.Notice;
import com.st.qzy.home.ui.model.domain.NoticeClass;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公告新增
 * 
 */
public class MyNoticeAddActivity extends CommonActivity {

	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;// 标题
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;// 返回按钮
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;// 右边按钮：下一步

	@ViewInject(R.id.noticeadd_receive_rl)
	private RelativeLayout receive_rl;// 接收部门
	@ViewInject(R.id.noticeadd_receivename_tv)
	private TextView receivename_tv;// 接收部门名
	@ViewInject(R.id.noticeadd_title_edt)
	private EditText title_edt;// 标题
	@ViewInject(R.id.noticeadd_content_edt)
	private EditText content_edt;// 内容

	private HomeModel homeModel;// 首页的模块
	private Notice select_notice;
	private NoticeClass select_NoticeClass;
	/**
	 * Region names in the same order as homeModel.noticeBigClassList, so the picker's index maps
	 * back to that list.
	 */
	private String[] noticeClassArray;

	private String noticeClassApiCode = "SchoolBulletin/GetDcNoticesOne";
	private String noticeAddOrUpdataApiCode = "SchoolBulletin/GetAddUpdate";
	private String receivename_str;
	private String title_str;
	private String content_str;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);

		// 标题显示
		title_title_tv.setText("新增公告");
		title_right_btn.setText("下一步");
		title_right_btn.setVisibility(View.VISIBLE);

		select_notice = (Notice) getIntent()
				.getSerializableExtra("select_notice");

		// 初始化操作
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);

		if (select_notice != null) {
			// Maps region codes 1 to 4 to their display labels; any other code leaves
			// receivename_str unchanged.
			if (select_notice.getRegion().equals("1")) {
				receivename_str = "校公告";
			} else if (select_notice.getRegion().equals("2")) {
				receivename_str = "部门公告";
			} else if (select_notice.getRegion().equals("3")) {
				receivename_str = "小组公告";
			} else if (select_notice.getRegion().equals("4")) {
				receivename_str = "学生公告";
			}
			// 接收部门，标题，内容等赋值
			receivename_tv.setText(receivename_str);
			title_edt.setText(select_notice.getTitle());
			content_edt.setText(select_notice.getContents());
		}

		getNoticeClassData();

	}

	/**
	 * Requests the regions available to the current user; the reply arrives in OnMessageResponse
	 * under noticeClassApiCode.
	 */
	private void getNoticeClassData() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId", homeModel.getUser().getUserid());// 老师Id
		if (select_notice != null) {
			param.put("NoticeId", select_notice.getId());
		}
		homeModel.getNoticeClassBigList(noticeClassApiCode, param);

	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {

		// 接收部门列表
		if (apiCode == noticeClassApiCode) {
			// A null or empty region list means the user has no region to post to, so the screen
			// closes.
			if (homeModel.noticeBigClassList != null
					&& homeModel.noticeBigClassList.size() > 0) {
				noticeClassArray = new String[homeModel.noticeBigClassList.size()];
				for (int i = 0; i < homeModel.noticeBigClassList.size(); i++) {
					noticeClassArray[i] = homeModel.noticeBigClassList.get(i)
							.getRegionname();
				}

				// When editing, the region matching the notice's region is preselected so submit
				// works without reopening the picker, and region 1 switches the button label to
				// confirm. If none matches, select_NoticeClass stays null and submit asks for a
				// region.
				if (select_notice != null) {
					for (int i = 0; i < homeModel.noticeBigClassList.size(); i++) {
						if (homeModel.noticeBigClassList.get(i).getRegion()
								.equals(select_notice.getRegion())) {
							select_NoticeClass = homeModel.noticeBigClassList
									.get(i);

							if (select_NoticeClass.getRegion().equals("1")) {
								title_right_btn.setText("确认");
							}
						}
					}
				}

			} else {
				ToastUtil.showToast(this, "暂无权限！");
				MyNoticeAddActivity.this.finish();
			}

		} else if (apiCode == noticeAddOrUpdataApiCode) {
			// The reply to a region-1 submit closes the screen and passes RESULT_OK back to the
			// caller.
			ToastUtil.showToast(MyNoticeAddActivity.this, "新增成功");// 提示消息
			MyNoticeAddActivity.this.setResult(RESULT_OK);
			MyNoticeAddActivity.this.finish();
		}

	}

	@Event(value = { R.id.noticeadd_receive_rl, R.id.title_back_btn,
			R.id.title_right_btn })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.noticeadd_receive_rl:
			// 接收部门选择
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(noticeClassArray,
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes noticeBigClassList directly because noticeClassArray
							// was built from it in order. The button label follows the chosen
							// region: confirm for 1, next step otherwise.
							select_NoticeClass = homeModel.noticeBigClassList
									.get(which);

							if (select_NoticeClass.getRegion().equals("1")) {
								title_right_btn.setText("确认");
							} else {
								title_right_btn.setText("下一步");
							}
							receivename_str = select_NoticeClass
									.getRegionname();
							receivename_tv.setText(receivename_str);
							dialog.dismiss();
						}
					});
			builder.show();

			break;
		case R.id.title_back_btn:
			finish();
			break;

		case R.id.title_right_btn:

			title_str = title_edt.getText().toString().trim();// 标题
			content_str = content_edt.getText().toString().trim();// 内容

			// Checks run in the order region, title, content, and only the first missing one is
			// reported. Text is trimmed, so whitespace-only input counts as empty.
			if (select_NoticeClass == null || receivename_str == null || receivename_str.length() == 0) {
				ToastUtil.showToast(this, "请选择接收部门");
			} else if (title_str == null || title_str.length() == 0) {
				ToastUtil.showToast(this, "请填写标题");
			} else if (content_str == null || content_str.length() == 0) {
				ToastUtil.showToast(this, "请填写内容");
			} else {

				if (select_NoticeClass.getRegion().equals("1")) {// 校公告，直接提交
					// 提交接口
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("userId", homeModel.getUser().getUserid());// 老师/学生Id
																			// (老师/学生的id
																			// 登录接口返回)
					param.put("SchoolID", homeModel.getUser().getSchoolid());
					param.put("Title", title_str);// 标题
					param.put("Contents", content_str);// 内容
					param.put("Region", select_NoticeClass.getRegion());// 接收部门
					if (select_notice != null) {
						param.put("NoticeId", select_notice.getId());// 修改传
					}

					homeModel.addOrUpdataNotice(noticeAddOrUpdataApiCode, param);

				} else {
					// 跳转页面
					Intent intent = new Intent(this,
							MyNoticeRangeActivity.class);
					intent.putExtra("select_NoticeClass", select_NoticeClass);// 接收部门
					intent.putExtra("title_str", title_str);// 标题
					intent.putExtra("content_str", content_str);// 内容
					if (select_notice != null) {
						intent.putExtra("NoticeId", select_notice.getId());// 修改传
					}
					startActivityForResult(intent, 1000);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When the range screen (request 1000) reports success, this screen also returns RESULT_OK
		// and closes, so both screens leave together.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				MyNoticeAddActivity.this.setResult(RESULT_OK);
				MyNoticeAddActivity.this.finish();
			}
		}

	}
}
