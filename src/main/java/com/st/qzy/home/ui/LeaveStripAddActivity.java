/*
 * Lets the user fill in a leave request: pick start and end dates through date pickers, type the
 * reason, then submit. onCreateAfter sets the title, creates the HomeModel, registers for
 * responses and shows the user's display name. Submission is refused until the content and both
 * dates are set; leaveAddTask then sends student id, class id, content and dates to the model, and
 * the matching reply closes the screen with RESULT_OK.
 */
package com.st.qzy.home.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.model.HomeModel;

import java.util.Calendar;
import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 请假条界面
 */
public class LeaveStripAddActivity extends CommonActivity {

	private HomeModel homeModel;

	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;

	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;

	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;

	@ViewInject(R.id.leavetripadd_name_tv)
	private TextView name_tv;

	@ViewInject(R.id.leavetripadd_starttime_tv)
	private TextView starttime_tv;

	@ViewInject(R.id.leavetripadd_endtime_tv)
	private TextView endtime_tv;

	@ViewInject(R.id.leavetripadd_content_edt)
	private EditText content_edt;

	@ViewInject(R.id.leavetripadd_add_btn)
	private Button add_btn;

	private String addLeaveApiInterface = "Leave/GetAddLeave";

	/**
	 * Both stay null until a date is picked, which is what the submit check tests for.
	 */
	private String startData_str;
	private String endData_str;

	private String content_str;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);

		title_title_tv.setText("请假条");
		title_right_btn.setVisibility(View.GONE);
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);

		name_tv.setText(homeModel.getUser().getDisplayname());

	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {

		// Matched by identity against the code sent in leaveAddTask; on a match the screen shows
		// success, returns RESULT_OK to its caller and closes.
		if (apiCode == addLeaveApiInterface) {
			ToastUtil.showToast(this, "请假成功");
			setResult(RESULT_OK);
			finish();
		}

	}

	// 点击
	@Event(type = View.OnClickListener.class, value = { R.id.title_back_btn, R.id.leavetripadd_starttime_tv,
			R.id.leavetripadd_endtime_tv, R.id.leavetripadd_add_btn })
	private void onViewClick(View view) {
		// Both pickers open on the current date, not on a date picked earlier.
		Calendar cal = Calendar.getInstance();

		switch (view.getId()) {

		case R.id.title_back_btn:
			finish();
			break;

		case R.id.leavetripadd_starttime_tv:

			DatePickerDialog datePickerDialog_start = new DatePickerDialog(LeaveStripAddActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based, hence the +1; parts are not zero-padded,
							// so month index 2 and day 5 end in "-3-5".
							startData_str = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
							starttime_tv.setText(startData_str);
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog_start.show();

			break;
		case R.id.leavetripadd_endtime_tv:

			DatePickerDialog datePickerDialog_end = new DatePickerDialog(LeaveStripAddActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							endData_str = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
							endtime_tv.setText(endData_str);
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog_end.show();

			break;

		case R.id.leavetripadd_add_btn:

			content_str = content_edt.getText().toString();
			// Whitespace-only content passes this check, since only the exact empty string is
			// refused.
			if (content_str.equals("") || startData_str == null || endData_str == null) {
				ToastUtil.showToast(this, "信息填写不完整");
			} else {
				leaveAddTask();
			}

			break;
		}

	}

	private void leaveAddTask() {

		HashMap<String, String> param = new HashMap<>();
		// Student and class ids come from the user held by HomeModel; the date strings go out
		// exactly as built by the pickers.
		param.put("StudentId", homeModel.getUser().getStudentid());
		param.put("ClassId", homeModel.getUser().getClassid());
		param.put("Content", content_str);
		param.put("BeginDate", startData_str);
		param.put("EndDate", endData_str);
		homeModel.leaveAddTask(addLeaveApiInterface, param);

	}

}
