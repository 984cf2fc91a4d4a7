/*
 * Shows the Student passed in the "student" extra: head picture, name, class, head-teacher name
 * and bed number. It sends no requests, so OnMessageResponse does nothing, and the back button
 * just finishes the screen.
 */
package com.st.qzy.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.model.domain.Student;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TecEvaluationStuInfoActivity extends CommonActivity{
	
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.evaluationstuinfo_head_iv)
	private ImageView head_iv;
	@ViewInject(R.id.evaluationstuinfo_name_tv)
	private TextView name_tv;
	@ViewInject(R.id.evaluationstuinfo_classname_tv)
	private TextView classname_tv;
	@ViewInject(R.id.evaluationstuinfo_teachername_tv)
	private TextView teachername_tv;
	@ViewInject(R.id.evaluationstuinfo_bednum_tv)
	private TextView bednum_tv;
	
	private Student model;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("学生信息");
		
		// The extra must be present, because model is dereferenced right after this line with no
		// null check.
		model=(Student) getIntent().getSerializableExtra("student");
		
		x.image().bind(head_iv, model.getPicture(),SysApplication.getXImageBigHeadOptions());
		
		name_tv.setText("姓名："+model.getDisplayname());
		classname_tv.setText("班级："+model.getGradeclassname());
		teachername_tv.setText("班主任："+model.getName());
		
		// A null or empty bed number hides its row instead of showing the label with no value.
		if(model.getBedNum()==null || model.getBedNum().length()==0){
			bednum_tv.setVisibility(View.GONE);
		}else{
			bednum_tv.setText("床位号："+model.getBedNum());
		}
		
	}
	
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		
	}
	
	@Event(type = View.OnClickListener.class,value = {R.id.title_back_btn})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
