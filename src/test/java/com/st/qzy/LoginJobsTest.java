package com.st.qzy;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeria.core.util.PreferencesUtils;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.BraceletListActivity;
import com.st.qzy.home.ui.HomeFragment;
import com.st.qzy.personal.model.domain.User;
import com.st.qzy.personal.ui.LoginActivity;
import com.st.qzy.personal.ui.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;

/** Issue 3: log in, the main screen, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void setUp() {
		backend();
	}

	@Test
	public void parentLogsInAndSeesLastBraceletRecord() {
		MainActivity main = login("parent", "123456");
		TextView record = main.findViewById(R.id.home_wrist_content_tv);
		waitUntil("last record", () -> record.getText().toString().startsWith("您的孩子于"));
		assertEquals("您的孩子于2016-05-04 07:50:00入校", record.getText().toString());
		assertEquals("S1", SysApplication.getUser_2().getStudentid());
	}

	@Test
	public void wrongPasswordIsRefusedAndFormStays() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, "parent");
		type(login, R.id.login_password_edt, "wrong");
		click(login.findViewById(R.id.login_login_btn));
		waitUntil("refusal", () -> toast() != null);
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		assertEquals("", SysApplication.getUser_2().getUserid());
	}
}
