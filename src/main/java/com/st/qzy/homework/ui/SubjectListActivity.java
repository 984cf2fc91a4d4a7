/*
 * Lists the subjects a teacher has for one class and returns the tapped subject to the caller. The
 * class id arrives as the classId extra, and a request goes through HomeWorkModel when the screen
 * is created. The response handler builds the list from the model's subject list. A row tap puts
 * its course code and name in the result Intent and closes the screen.
 */
package com.st.qzy.homework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.homework.ui.adapter.SubjectListAdapter;
import com.st.qzy.homework.ui.model.HomeWorkModel;
import com.st.qzy.homework.ui.model.domain.TecSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SubjectListActivity extends CommonActivity
{
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.subjects_listview)
	private ListView listView;

	private SubjectListAdapter adapter;
	private HomeWorkModel homeWorkModel;
	private String classId;
	private String tecSubjectListApiCode = "Homework/GetSubjects";

	private List<TecSubject> datas = new ArrayList<TecSubject>();

	@Override
	protected void onCreateAfter(Bundle savedInstanceState)
	{
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("选择科目");
		title_right_btn.setVisibility(View.GONE);
		if (homeWorkModel == null)
			homeWorkModel = new HomeWorkModel(this);
		homeWorkModel.addResponseListener(this);
		classId = getIntent().getStringExtra("classId");
		getSubjectList();
	}

	private void getSubjectList()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("TeacherId", homeWorkModel.getUser().getTeacherid());
		// String concatenation turns a missing classId into the text "null" rather than a null
		// value.
		param.put("ClassId", classId + "");
		homeWorkModel.getTecSubjectList(tecSubjectListApiCode, param);
	}

	@Override
	public void OnMessageResponse(String apiCode, String status)
	{
		if (apiCode == tecSubjectListApiCode)
		{
			// datas now refers to the model's list, so OnItemClick indexes the same rows the
			// adapter shows.
			datas = homeWorkModel.tecSubjectList;
			adapter = new SubjectListAdapter(this, datas);
			listView.setAdapter(adapter);
		}
	}

	@Event(value = R.id.title_back_btn, type = Button.OnClickListener.class)
	private void onViewClick(View view)
	{
		switch (view.getId())
		{
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Event(value = R.id.subjects_listview, type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		// HomeWorkAddActivity reads these courseCode and courseName extras when it handles
		// REQUEST_SUBJECT.
		intent.putExtra("courseCode", datas.get(position).getCoursecode());
		intent.putExtra("courseName", datas.get(position).getCoursename());
		setResult(RESULT_OK, intent);
		finish();
	}
}
