/*
 * Lets a student bind a bracelet by entering a code. Pressing the confirm button sends the student
 * id and trimmed code through UserModel. When the matching response arrives, the screen records
 * "isenable" as "1" in the "user" preferences and closes.
 */
package com.st.qzy.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeria.core.util.PreferencesUtils;
import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.personal.model.UserModel;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BindActivity extends CommonActivity {
	
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.bind_code_edt)
	private EditText code_edt;
	@ViewInject(R.id.bind_sure_btn)
	private Button sure_btn;
	
	private String code_str;
	
	private UserModel userModel;
	/**
	 * This same String instance is passed to bandBracelet and then compared with == in
	 * OnMessageResponse, so the response matches only when the model hands this instance back.
	 */
	private String bindBraceletApiCode = "Bracelet/GetBindingBracelet";
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("绑定手环");
		if(userModel == null){
			userModel = new UserModel(this);
		}
		// Registering here is what lets UserModel call OnMessageResponse on this screen.
		userModel.addResponseListener(this);
	}
	
	@Event(type = View.OnClickListener.class, value = {R.id.title_back_btn, R.id.bind_sure_btn })
	private void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.bind_sure_btn:
				bindBracelet();
				break;
		}
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == bindBraceletApiCode) {
			PreferencesUtils preferencesUtils = new PreferencesUtils(this);
			// Written before finish() so that later screens reading this preference see the bound
			// state.
			preferencesUtils.setParam("user", "isenable", "1");
			finish();
		}
	}

	private void bindBracelet() {
		// Trimming means a code of only spaces counts as empty and shows the toast instead of
		// sending a request.
		code_str = code_edt.getText().toString().trim();
		
		if(!code_str.equals("")){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("StudentId", userModel.getUser().getStudentid());
			params.put("PakCode", code_str);
			userModel.bandBracelet(bindBraceletApiCode, params);
		}else{
			ToastUtil.showToast(BindActivity.this, "请输入要绑定的号码！");
		}
	}
}
