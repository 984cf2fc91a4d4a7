/*
 * Shows the signed-in user's classes as a picker and returns the tapped one to the caller. The
 * list is parsed once from the user record held by HomeWorkModel and no network request is made,
 * so the response callback has nothing to handle. Choosing a row packs its id, name and sort value
 * into the result Intent and closes the screen.
 */
package com.st.qzy.homework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.homework.ui.adapter.ClassListAdapter;
import com.st.qzy.homework.ui.model.HomeWorkModel;
import com.st.qzy.homework.ui.model.domain.TecClass;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ClassListActivity extends CommonActivity
{
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.class_listview)
	private ListView listView;

	private ClassListAdapter adapter;
	private HomeWorkModel homeWorkModel;
	private String tecClassListApiCode = "ClassRing/GetSubstituteClass";
	private List<TecClass> datas = new ArrayList<TecClass>();

	@Override
	protected void onCreateAfter(Bundle savedInstanceState)
	{
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("选择班级");
		title_right_btn.setVisibility(View.GONE);
		if (homeWorkModel == null)
			homeWorkModel = new HomeWorkModel(this);
		// The user's classes value is turned into text and parsed as a JSON array of TecClass. The
		// adapter shows this same list, which OnItemClick indexes by position.
		datas = JSON.parseArray(homeWorkModel.getUser().getClasses() + "", TecClass.class);
		adapter = new ClassListAdapter(ClassListActivity.this, datas);
		listView.setAdapter(adapter);
	}

	/**
	 * Left empty because this screen sends no requests and never registers itself with the model.
	 */
	@Override
	public void OnMessageResponse(String apiCode, String status)
	{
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

	@Event(value = R.id.class_listview, type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		// HomeWorkAddActivity reads back classid and classname, and isBan carries the row's sort
		// value.
		intent.putExtra("classid", datas.get(position).getClassid());
		intent.putExtra("classname", datas.get(position).getGradeclassname());
		intent.putExtra("isBan", datas.get(position).getSort());
		setResult(RESULT_OK, intent);
		finish();
	}
}
