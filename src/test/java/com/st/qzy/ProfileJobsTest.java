/*
 * Tests of the profile screen and the screens it opens, each starting from a logged-in user
 * against a fresh stub backend. profile() builds ProfileActivity with a Robolectric
 * ActivityController from the intent the home head image started, so a test can pause and resume
 * it later. Other screens are reached with open and next. Several tests check effects elsewhere:
 * the address book a parent sees, the logged-in user in SysApplication, saved preferences and a
 * later login.
 */
package com.st.qzy;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.PreferencesUtils;
import com.st.qzy.common.SysApplication;
import com.st.qzy.personal.ui.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile and its settings, the home address, the bracelet, the password, social relations. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Before
	public void setUp() {
		// The backend is only set up here; these tests do not edit the store.
		backend();
	}

	/** Logs in and opens the profile from the home tab's head image; kept running so it can resume. */
	private static ActivityController<ProfileActivity> profile(String user) {
		MainActivity main = login(user, "123456");
		click(main.findViewById(R.id.homefragment_title_head_iv));
		// setup() runs create, start, resume and visible on the screen built from the captured
		// intent.
		return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	@Test
	public void teacherChangesHeadPictureAndParentsLoseHisPhone() throws Exception {
		ProfileActivity profile = profile("teacher").get();
		// The profile heading shows the teacher's name and school on two lines.
		assertTrue(screenText(profile).contains("王芳\n青藤实验小学"));
		assertEquals("1.0", ((TextView) profile.findViewById(R.id.profile_version_code_tv)).getText().toString());
		click(profile.findViewById(R.id.profile_head_iv));
		File picture = pickPicture(profile, "head_student.png");
		waitUntil("upload", () -> "更新成功".equals(toast()));
		// The logged-in user's new picture URL is fetched and compared byte for byte with the
		// picked file, so the upload must have been stored unchanged.
		try (InputStream served = new URL(SysApplication.getLoginUser().getPicture()).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
		}

		// Ticking the phone box hides the teacher's phone on the card that parents open in the
		// address book.
		click(profile.findViewById(R.id.profile_phone_ckb));
		waitUntil("switch", () -> "修改成功".equals(toast()));
		View phone = card(addressBook("parent"), R.id.addressbooklist_tec_listview, "王芳").findViewById(R.id.addressbookinfo_tec_rl);
		assertEquals(View.GONE, phone.getVisibility());
	}

	@Test
	public void versionCheckOffersTheUpgradeOrSaysItIsCurrent() throws Exception {
		ProfileActivity profile = profile("parent").get();
		click(profile.findViewById(R.id.profile_version_rl));
		waitUntil("upgrade dialog", () -> ShadowDialog.getLatestDialog() != null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.agreeitemtask_dialog_ok_btn));
		// Confirming the upgrade starts a view intent for the newer package, and opening the
		// stream checks that the backend serves it.
		Intent download = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://203.0.113.10:8088/files/qzy-1.1.apk", download.getDataString());
		new URL(download.getDataString()).openStream().close();

		// Raising the installed version name to the offered one makes the same check report that
		// the version is current.
		shadowOf(profile.getPackageManager()).getInternalMutablePackageInfo(profile.getPackageName()).versionName = "1.1";
		click(profile.findViewById(R.id.profile_version_rl));
		waitUntil("message", () -> "当前已是最新版本".equals(toast()));
	}

	@Test
	public void clearCacheAndHelp() {
		ProfileActivity profile = profile("parent").get();
		click(profile.findViewById(R.id.profile_clear_rl));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.agreeitemtask_dialog_ok_btn));
		assertEquals("清除成功", toast());
		String help = screenText(open(profile, R.id.profile_help_rl, HelpActivity.class));
		// The help text is also the assertion message, so a failure prints what the screen showed.
		assertTrue(help, help.contains("关于帮助\n家校是学校、老师与家长之间的沟通工具。"));
	}

	@Test
	public void parentSetsHomeAddressOnTheMap() {
		ProfileActivity profile = profile("parent").get();
		SettingActivity setting = open(profile, R.id.profile_setting_rl, SettingActivity.class);
		TextView shown = setting.findViewById(R.id.setting_address_edt);
		assertEquals("青藤路1号", shown.getText().toString());
		click(setting.findViewById(R.id.setting_address_rl));
		// Only create() is run at first, so the touches reach the map before the screen is started
		// and resumed.
		ActivityController<SelectAddressActivity> opening = Robolectric.buildActivity(SelectAddressActivity.class,
				shadowOf(setting).getNextStartedActivity()).create();
		SelectAddressActivity map = opening.get();
		// the user drags the map before the first fix is in
		View mapView = map.findViewById(R.id.park_address_mapView);
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 30, 30, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 30, 30, 0));
		// The rest of the lifecycle runs only after the drag, and the label must still be filled
		// in from the device location afterwards.
		opening.start().postCreate(null).resume().visible();
		String here = "北纬39.91500°，东经116.40400°附近";
		TextView label = map.findViewById(R.id.park_address_mapAddress);
		waitUntil("address", () -> label.getText().toString().equals(here));
		click(map.findViewById(R.id.title_right_btn));
		// Returning to the setting screen makes it send the chosen address, which then shows in
		// the field.
		returnResult(map, setting);
		waitUntil("sent", () -> shown.getText().toString().equals(here));
		assertEquals(here, SysApplication.getLoginUser().getAddress());
		// A fresh login reads the user from the backend again, proving the address was saved
		// there.
		login("parent", "123456");
		assertEquals(here, SysApplication.getLoginUser().getAddress());
	}

	@Test
	public void parentBindsTheBraceletAndTheBindRowHides() {
		// parent2 has no bracelet bound, so the bind row is visible at first.
		ActivityController<ProfileActivity> profile = profile("parent2");
		View bindRow = profile.get().findViewById(R.id.profile_bind_rl);
		assertEquals(View.VISIBLE, bindRow.getVisibility());
		click(bindRow);
		BindActivity bind = next(profile.get(), BindActivity.class);
		click(bind.findViewById(R.id.bind_sure_btn));
		// An empty code is refused on screen before any request.
		assertEquals("请输入要绑定的号码！", toast());
		type(bind, R.id.bind_code_edt, "PAK2002");
		click(bind.findViewById(R.id.bind_sure_btn));
		waitUntil("bound", bind::isFinishing);
		// Pausing and resuming makes the profile refresh, and the bind row is hidden once a
		// bracelet is bound.
		profile.pause().resume();
		assertEquals(View.GONE, bindRow.getVisibility());
	}

	@Test
	public void passwordChangeRefusesBadInputAndTheNextLoginNeedsTheNewOne() {
		ProfileActivity profile = profile("teacher").get();
		EditPassWordActivity edit = open(profile, R.id.profile_editpwd_rl, EditPassWordActivity.class);
		View apply = edit.findViewById(R.id.editpassword_apply_btn);
		// The old password is still empty, so the completeness check fails first; then the
		// mismatch, then the backend's wrong-old-password answer.
		type(edit, R.id.editpassword_newpwd_edt, "654321");
		type(edit, R.id.editpassword_newpwdsure_edt, "654320");
		click(apply);
		assertEquals("输入不完整,请检查", toast());
		type(edit, R.id.editpassword_oldpwd_edt, "111111");
		click(apply);
		assertEquals("新密码和确认密码不相同，请检查", toast());
		type(edit, R.id.editpassword_newpwdsure_edt, "654321");
		click(apply);
		waitUntil("refusal", () -> "原密码错误".equals(toast()));
		type(edit, R.id.editpassword_oldpwd_edt, "123456");
		click(apply);
		waitUntil("changed", edit::isFinishing);
		// Changing the password clears the saved password.
		assertEquals("", new PreferencesUtils(edit).getParam("useraccount", "password", ""));

		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, "teacher");
		type(login, R.id.login_password_edt, "123456");
		click(login.findViewById(R.id.login_login_btn));
		// The old password is refused, and the login with the new one must succeed.
		waitUntil("old one refused", () -> "用户名或密码错误".equals(toast()));
		login("teacher", "654321");
	}

	@Test
	public void parentManagesSocialRelationsAndTheCardShowsTheEnabledOnes() {
		ProfileActivity profile = profile("parent").get();
		SocialRelationsActivity relations = open(profile, R.id.profile_link_rl, SocialRelationsActivity.class);
		ListView list = relations.findViewById(R.id.socialrelations_listview);
		waitUntil("relations", () -> list.getChildCount() == 2);
		// texts flattens each row as label, name, phone and status, two rows here.
		assertEquals(Arrays.asList("父亲：", "李建国", "13700000001", "启用", "母亲：", "王丽", "13700000002", "启用"), texts(list));
		CheckBox father = list.getChildAt(0).findViewById(R.id.socialrelation_item_isenadle_ckb);
		assertTrue(father.isChecked());
		SocialRelationAddActivity add = open(relations, R.id.title_right_btn, SocialRelationAddActivity.class);
		type(add, R.id.socialrelationadd_label_edt, "爷爷");
		type(add, R.id.socialrelationadd_name_edt, "李长生");
		type(add, R.id.socialrelationadd_phone_edt, "13700000009");
		click(add.findViewById(R.id.socialrelationadd_apply_btn));
		waitUntil("added", add::isFinishing);
		assertEquals("添加成功", toast());
		returnResult(add, relations);
		waitUntil("reloaded", () -> list.getChildCount() == 3);
		click(father);
		waitUntil("disabled", () -> "设置成功".equals(toast()));
		// The card then lists only enabled relations: the father is disabled and the second row
		// deleted, leaving the new one.
		click(list.getChildAt(1).findViewById(R.id.socialrelation_item_del_iv));
		waitUntil("deleted", () -> list.getChildCount() == 2);
		assertEquals("删除成功", toast());

		ListView card = card(addressBook("parent"), R.id.addressbooklist_stu_listview, "李小明").findViewById(R.id.addressbookinfo_listview);
		waitUntil("card", () -> card.getChildCount() > 0);
		assertEquals(Arrays.asList("爷爷：", "李长生", "13700000009"), texts(card));
	}
}
