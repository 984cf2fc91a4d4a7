/*
 * Changes the signed-in user's password. The three fields are trimmed and checked before UserModel
 * sends the user id, old password and new password. When the response for this request arrives,
 * the new password replaces the remembered login password only if one was stored, and the screen
 * closes.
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

public class EditPassWordActivity extends CommonActivity {
	
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.editpassword_oldpwd_edt)
	private EditText oldpwd_edt;
	@ViewInject(R.id.editpassword_newpwd_edt)
	private EditText newpwd_edt;
	@ViewInject(R.id.editpassword_newpwdsure_edt)
	private EditText newpwdsure_edt;
	@ViewInject(R.id.editpassword_apply_btn)
	private Button apply_btn;
	
	private String oldpwd;
	private String newpwd;
	private String newpwdsure;
	
	private UserModel userModel;
	/**
	 * Matched by reference in OnMessageResponse, so the same instance must go to editUserPwd.
	 */
	private String editPwdApiCode = "PersonalCenter/GetUpdatePwd";
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("修改密码");
		if(userModel == null){
			userModel = new UserModel(this);
		}
		userModel.addResponseListener(this);
	}
	
	@Event(type = View.OnClickListener.class, value = {R.id.title_back_btn, R.id.editpassword_apply_btn })
	private void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.editpassword_apply_btn:
				editUserPwd();
				break;
		}
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == editPwdApiCode) {
			PreferencesUtils preferencesUtils = new PreferencesUtils(this);
			// LoginActivity stores an empty password when "remember me" is off, so this check
			// leaves it blank in that case instead of remembering a password the user chose not to
			// keep.
			if (!"".equals(preferencesUtils.getParam("useraccount", "password", ""))) {
				// newpwd still holds the trimmed value from the last editUserPwd call that sent
				// this request.
				preferencesUtils.setParam("useraccount", "password", newpwd);
			}
			finish();
		}
	}

	private void editUserPwd() {
		oldpwd = oldpwd_edt.getText().toString().trim();
		newpwd = newpwd_edt.getText().toString().trim();
		newpwdsure = newpwdsure_edt.getText().toString().trim();
		
		// All three values must be non-empty after trimming; "  " counts as empty and gives the
		// "incomplete" toast.
		if(!oldpwd.equals("") && !newpwd.equals("") && !newpwdsure.equals("")){
			// For example, new "abc" with confirmation "abd" fails here and nothing is sent.
			if(newpwd.equals(newpwdsure)){
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("UserId", userModel.getUser().getUserid());
				params.put("Password", oldpwd);
				params.put("NewPassword", newpwd);
				userModel.editUserPwd(editPwdApiCode, params);
			}else{
				ToastUtil.showToast(EditPassWordActivity.this, "新密码和确认密码不相同，请检查");
			}
		}else{
			ToastUtil.showToast(EditPassWordActivity.this, "输入不完整,请检查");
		}
	}
}
