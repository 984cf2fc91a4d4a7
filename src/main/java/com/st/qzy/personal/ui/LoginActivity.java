/*
 * Signs the user in, first to the app's own server and then to the EMClient chat service.
 * loginSystem sends the trimmed credentials and the stored push channel id through UserModel.
 * OnMessageResponse saves the returned user info, keeps or clears the remembered credentials, and
 * starts the chat login. That login reads the saved User back, and on success it loads groups and
 * conversations, caches the chat profile and opens MainActivity; on failure it shows a toast and
 * stays on this screen.
 */
package com.st.qzy.personal.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeria.core.util.PreferencesUtils;
import com.elmeria.core.util.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.cache.UserInfoCacheSvc;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.st.qzy.MainActivity;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.SysApplication;
import com.st.qzy.common.view.ProgressView;
import com.st.qzy.personal.model.UserModel;
import com.st.qzy.personal.model.domain.User;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends CommonActivity {
	
	@ViewInject(R.id.login_username_edt)
	private EditText usernameEdt;
	@ViewInject(R.id.login_password_edt)
	private EditText passwordEdt;
	@ViewInject(R.id.login_rememberme_ckb)
	private CheckBox rememberme_ckb;
	@ViewInject(R.id.login_forgetpassword_tv)
	private TextView forgetpassword_tv;
	@ViewInject(R.id.login_login_btn)
	private Button loginBtn;
	
	private String username;
	private String password;
	private PreferencesUtils preferencesUtils;
	private UserModel userModel;
	
	private String loginApiCode = "Login/Get";
	
	private ProgressView progressView;
	

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		if(userModel == null){
			userModel = new UserModel(this);
		}
		userModel.addResponseListener(this);
		preferencesUtils = new PreferencesUtils(this);
		
		// Remembered credentials default to "", so fields are pre-filled only when a username was
		// kept by an earlier "remember me" login.
		username = (String)preferencesUtils.getParam("useraccount", "username", "");
		password = (String)preferencesUtils.getParam("useraccount", "password", "");
		if(username != null && username.length() >0){
			usernameEdt.setText(username);
			passwordEdt.setText(password);
		}
	}
	
	@Event(type = View.OnClickListener.class, value = {R.id.login_forgetpassword_tv, R.id.login_login_btn})
	private void onViewClick(View view) {
		
		switch (view.getId()) {
			case R.id.login_login_btn:
				// Hides the soft keyboard before the request so it does not cover the progress
				// view or toasts.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		         if (imm != null) {
		            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				loginSystem();
				break;
		}
	}
	
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == loginApiCode) {
			// Must run before loginEMSystem, which reads the User back from preferences with
			// getObjectFromSp.
			preferencesUtils.save(userModel.userInfo);
			if (rememberme_ckb.isChecked()) {
				preferencesUtils.setParam("useraccount", "username", username);
				preferencesUtils.setParam("useraccount", "password", password);
			} else {
				// Blank values both stop pre-filling on the next launch and make
				// EditPassWordActivity skip updating the remembered password.
				preferencesUtils.setParam("useraccount", "username", "");
				preferencesUtils.setParam("useraccount", "password", "");
			}
			loginEMSystem();
		}
	}

	private void loginSystem(){
		username = usernameEdt.getText().toString().trim();
		password = passwordEdt.getText().toString().trim();
		// Defaults to "" when no push channel id has been stored, and is sent as is.
		String channelId = (String)preferencesUtils.getParam("push", "channelId", "");
		
		if(!username.equals("") && !password.equals("")){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("UserName", username);
			params.put("Password", password);
			params.put("ChannelId", channelId);
			userModel.userLogin(loginApiCode, params);
		}else{
			ToastUtil.showToast(LoginActivity.this, "用户名和密码不能为空");
		}
	}
	
	private void loginEMSystem(){
		// Shown here and dismissed in both onSuccess and onError, so each outcome removes it.
		userModel.getProgressView().show();
		
		User user = (User) preferencesUtils.getObjectFromSp(User.class);
		// Closed before the current user name is switched, so that user's local data is opened
		// anew.
		DemoDBManager.getInstance().closeDB();
		DemoHelper.getInstance().setCurrentUserName(user.getHxuser());
		EMClient.getInstance().login(user.getHxuser(), user.getHxpass(), new EMCallBack() { 
            @Override 
            public void onSuccess() { 
                userModel.getProgressView().dismiss();
                LogUtil.d("login: onSuccess"); 
               
    		   // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话 
    		   EMClient.getInstance().groupManager().loadAllGroups();
    		   EMClient.getInstance().chatManager().loadAllConversations();
                  
    		   // A failed nickname update is only logged; login still continues to the main
    		   // screen.
    		   boolean updatenick = EMClient.getInstance().updateCurrentUserNick(SysApplication.currentUserNick.trim());
    		   if (!updatenick) {
    		        Log.e("LoginActivity", "update current user nick fail");
    		   }
    		  
    		   // Caches the user's own chat id, name and picture and mirrors them under "EmChat"
    		   // for later chat screens.
    		   UserInfoCacheSvc.createOrUpdate(user.getHxuser(),user.getDisplayname(),user.getPicture());
    		   preferencesUtils.setParam("EmChat", "ChatUserId", user.getHxuser());
    		   preferencesUtils.setParam("EmChat", "ChatUserNick", user.getDisplayname());
    		   preferencesUtils.setParam("EmChat", "ChatUserPic", user.getPicture());
    		   
    		   // MainActivity opens only after chat login succeeds; a server login alone never
    		   // leaves this screen.
    		   startActivity(MainActivity.class);
    		   finish();
            }
      
            @Override 
            public void onProgress(int progress, String status) { 
            	LogUtil.d("login: onProgress"); 
            } 
      
            @Override 
            public void onError(final int code, final String message) { 
            	userModel.getProgressView().dismiss();
            	LogUtil.d("login: onError: " + code); 
            	// runOnUiThread shows the toast on the main thread whichever thread calls onError.
            	runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                    	Toast.makeText(getApplicationContext(), "即时聊天服务登录失败！", Toast.LENGTH_SHORT).show();
                    }
                });  
            } 
        }); 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
