/*
 * Shows the students for one sign-in date and lets a teacher submit a make-up sign-in for a chosen
 * student. On creation it reads the date id from the intent, registers itself as a listener on a
 * HomeModel and requests the list. The model fills its studentSignedSupplementList and reports
 * back through OnMessageResponse, which builds an adapter over that list. signedSupplementTask
 * posts a make-up request for the student at a given row. Its response shows the returned status
 * as a toast and reloads the list so the rows reflect the change.
 */
package com.st.qzy.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.TecSignProjectStuListAdapter;
import com.st.qzy.home.ui.model.HomeModel;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TecSignProjectStuListActivity extends CommonActivity {
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
 
	@ViewInject(R.id.tecsignprojectstulist_listview)
	private ListView listView;
	private TecSignProjectStuListAdapter adapter;
	
	private HomeModel homeModel;
	/**
	 * Each request carries one of these codes, and OnMessageResponse uses the code it gets back to
	 * decide which branch handles the reply.
	 */
	private String listApiCode = "Student/GetRetroactive";
	private String signedSupplementTaskApiCode = "Student/GetUpRetroactive";
	/**
	 * Sign-set id read from the "dateId" extra; it is sent as DcSignSetsId in both the list
	 * request and the make-up request.
	 */
	private String dateId;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("补签");
		dateId = getIntent().getStringExtra("dateId");
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		// Registration comes before getListData so the list response has a receiver.
		homeModel.addResponseListener(this);
		getListData();
	}

	private void getListData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("teacherId", homeModel.getUser().getTeacherid());
		param.put("DcSignSetsId", dateId);
		homeModel.getSignedSupplementStudentList(listApiCode, param);
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == listApiCode) {
			// A new adapter is built over the model's current list on every list response, so a
			// reload after a make-up replaces the rows shown.
			adapter = new TecSignProjectStuListAdapter(
					TecSignProjectStuListActivity.this,
					homeModel.studentSignedSupplementList);
			listView.setAdapter(adapter);
		}
		if (apiCode == signedSupplementTaskApiCode) {
			ToastUtil.showToast(TecSignProjectStuListActivity.this, status);
			getListData();
		}
	}

	@Event(value = { R.id.title_back_btn }, type = Button.OnClickListener.class)
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Event(value = { R.id.tecsignprojectstulist_listview }, type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * position indexes homeModel.studentSignedSupplementList, so it must be within the list loaded
	 * last.
	 */
	public void signedSupplementTask(int position) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("StudentId", homeModel.studentSignedSupplementList.get(position).getId());
		param.put("teacherId", homeModel.getUser().getTeacherid());
		param.put("DcSignSetsId", dateId);
		homeModel.tecSignedSupplementForStu(signedSupplementTaskApiCode, param);
	}
}
