/*
 * Lets the user pick a student and returns it to the caller as the "student" result extra. Grades
 * and their classes load into an expandable list; tapping a class requests its students into
 * stu_ListView, while a keyword plus the search button requests matching students into
 * search_listview. Both student requests use the same api code, so isSearch, set just before each
 * request, decides which list the response fills. Typing hides the grade panel, and clearing the
 * text brings it back and hides the search results.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.EvaluationStuSelectExpandableListAdapter;
import com.st.qzy.home.ui.adapter.EvaluationStuSelectListViewAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.Student;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TecEvaluationStuListActivity extends CommonActivity implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupExpandListener,TextWatcher{
	
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	
	@ViewInject(R.id.evaluationstulist_class_ExpandableListView)
	private ExpandableListView grade_ExpandableListView;
	@ViewInject(R.id.evaluationstulist_stu_ListView)
	private ListView stu_ListView;
	@ViewInject(R.id.evaluationstulist_grade_ll)
	private LinearLayout grade_ll;
	
	@ViewInject(R.id.evaluationstulist_search_edt)
	private EditText search_edt;
	@ViewInject(R.id.evaluationstulist_search_btn)
	private Button search_btn;
	@ViewInject(R.id.evaluationstulist_search_listview)
	private ListView search_listview;
	
	/**
	 * Trimmed search text, refreshed on each keystroke and again when the search button is
	 * pressed.
	 */
	private String serachContent_str;
	private EvaluationStuSelectExpandableListAdapter gradeAdapter;
	private EvaluationStuSelectListViewAdapter stuAdapter;
	
	private HomeModel homeModel;
	private String gradeApiInterface="Test/GetGradeClass";
	private String searchStuApiInterface="Test/GetSearchStudent";
	/**
	 * Set by the student request methods and read when the response arrives, to route it to the
	 * class list or the search list.
	 */
	private Boolean isSearch=false;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("选择学生");
		
		if(homeModel==null){
			homeModel=new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		
		search_edt.addTextChangedListener(this);
		grade_ExpandableListView.setOnGroupExpandListener(this);
		grade_ExpandableListView.setOnChildClickListener(this);
		
		getGradeListData();
		
	}
	
	/**
	 * 获得班级数据
	 */
	private void getGradeListData(){
		HashMap<String, String> param = new HashMap<>();
		param.put("SchoolId", homeModel.getUser().getSchoolid());
		homeModel.getEvaStuGradeList(gradeApiInterface, param);
	}
	
	/**
	 * 获得学生数据
	 */
	private void getStudentListData(String classId){
		isSearch=false;
		HashMap<String, String> param = new HashMap<>();
		param.put("SchoolId", homeModel.getUser().getSchoolid());
		param.put("ClassId", classId);
		homeModel.getEvaStudentList(searchStuApiInterface, param);
	}
	
	/**
	 * 获得学生搜索数据
	 */
	private void getStudentListSearchData(){
		isSearch=true;
		HashMap<String, String> param = new HashMap<>();
		param.put("SchoolId", homeModel.getUser().getSchoolid());
		param.put("Key", serachContent_str);
		homeModel.getEvaStudentList(searchStuApiInterface, param);
	}
	
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		// The grade adapter is built only for a non-empty grade list, so with no grades the
		// expandable list has no adapter and no class can be tapped.
		if(apiCode==gradeApiInterface){
			if(homeModel.gradeList!=null && homeModel.gradeList.size()!=0){
				gradeAdapter=new EvaluationStuSelectExpandableListAdapter(homeModel.gradeList,this);
				grade_ExpandableListView.setAdapter(gradeAdapter);
			}
		}
		if(apiCode==searchStuApiInterface){
			// A fresh adapter over homeModel.studentList is made for every student response, so
			// each list keeps the students of its own latest response.
			stuAdapter=new EvaluationStuSelectListViewAdapter(this, homeModel.studentList);
			if(isSearch){
				search_listview.setAdapter(stuAdapter);
				// The search list becomes visible only here, once results arrive; typing alone
				// just hides the grade panel.
				search_listview.setVisibility(View.VISIBLE);
			}else{
				stu_ListView.setAdapter(stuAdapter);
			}
		}
	}

	@Event(type = View.OnClickListener.class,value = {2131296286, 2131296860, 2131296834})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.evaluationstulist_search_btn:
			serachContent_str=search_edt.getText().toString().trim();
			// A blank or whitespace-only keyword shows a toast and sends no request.
			if(serachContent_str==null || serachContent_str.length()==0){
				ToastUtil.showToast(this, "请输入搜索内容!");
			}else{
				getStudentListSearchData();
			}
			break;
		default:
			break;
		}
	}
	
	@Event(type = AdapterView.OnItemClickListener.class,value = {R.id.evaluationstulist_stu_ListView,R.id.evaluationstulist_search_listview})
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each list's adapter holds the students of its own response.
		Student student=(Student) parent.getItemAtPosition(position);
		// Both lists end the same way: the tapped student goes back to the caller and the screen
		// closes.
		if(parent.getId()==R.id.evaluationstulist_stu_ListView){
			Intent intent=new Intent();
			intent.putExtra("student", student);
			setResult(RESULT_OK, intent);
			finish();
		}else if(parent.getId()==R.id.evaluationstulist_search_listview){
			Intent intent=new Intent();
			intent.putExtra("student", student);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Marks the tapped class as selected and loads its students; the group and child positions
		// index homeModel.gradeList and its classes directly. Returning false leaves the click
		// unconsumed.
		gradeAdapter.setSelectedItem(groupPosition, childPosition);
		gradeAdapter.notifyDataSetChanged();
		isSearch=false;
		getStudentListData(homeModel.gradeList.get(groupPosition).getClasses().get(childPosition).getClassId());
		return false;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses every other group so at most one grade is open at a time; expanding group 2 of
		// 4, for example, collapses groups 0, 1 and 3.
		for (int i = 0; i < gradeAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				grade_ExpandableListView.collapseGroup(i);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Non-empty trimmed text hides the grade panel; empty text, for example after deleting the
		// keyword or typing only spaces, shows the panel again and hides the search results.
		serachContent_str=search_edt.getText().toString().trim();
		if(serachContent_str!=null & serachContent_str.length()!=0){
			grade_ll.setVisibility(View.GONE);
		}else{
			grade_ll.setVisibility(View.VISIBLE);
			search_listview.setVisibility(View.GONE);
		}
	}
}
