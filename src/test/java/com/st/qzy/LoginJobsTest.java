/*
 * Robolectric tests that drive logging in, the home screen and logging out against a stub backend,
 * asserting on views, toasts, started intents and the user held by SysApplication. setUp gives
 * each test a fresh BackendServer, and some tests edit its store before or during the run to
 * change what the app then loads. Results that arrive later are awaited with waitUntil polling a
 * condition, so the exact assertions run only after the view has changed. Navigation from the home
 * tiles is checked through the activity's Robolectric shadow, which queues the intents the app
 * starts.
 */
package com.st.qzy;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmeria.core.util.PreferencesUtils;
import com.kevin.loopview.AdLoopView;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.*;
import com.st.qzy.homework.ui.StuHomeWorkFragment;
import com.st.qzy.homework.ui.TecHomeWorkFragment;
import com.st.qzy.personal.ui.LoginActivity;
import com.st.qzy.personal.ui.ProfileActivity;
import com.st.qzy.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, the main screen, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * Kept so a test can reach the backend's store and add or change rows while the app is
	 * running.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = backend();
	}

	@Test
	public void parentLogsInAndSeesLastBraceletRecord() {
		MainActivity main = login("parent", "123456");
		TextView record = main.findViewById(R.id.home_wrist_content_tv);
		// Waiting on the prefix alone means a wrong date or suffix fails in the assertEquals below
		// with both texts shown, not as a timeout.
		waitUntil("last record", () -> record.getText().toString().startsWith("您的孩子于"));
		assertEquals("您的孩子于2016-05-04 07:50:00入校", record.getText().toString());
		// This is the student id that the bracelet row added in wristIconShowsNewestRecord uses,
		// so the record shown belongs to the parent's child.
		assertEquals("S1", SysApplication.getLoginUser().getStudentid());
	}

	@Test
	public void wrongPasswordIsRefusedAndFormStays() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, "parent");
		type(login, R.id.login_password_edt, "wrong");
		click(login.findViewById(R.id.login_login_btn));
		// toast() is null until a toast has been shown, so this waits for the backend's answer
		// before reading its text.
		waitUntil("refusal", () -> toast() != null);
		assertEquals("用户名或密码错误", toast());
		// The form stays open, and the login user is an empty user rather than null, so
		// getUserid() can be called and reads as empty.
		assertFalse(login.isFinishing());
		assertEquals("", SysApplication.getLoginUser().getUserid());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void teacherSeesTeacherTilesAndBannerPictures() {
		MainActivity main = login("teacher", "123456");
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_four_ll).getVisibility());
		assertEquals("教育心得", ((TextView) main.findViewById(R.id.home_wrist_name_tv)).getText().toString());
		AdLoopView ads = main.findViewById(R.id.home_adloopview);
		// The banner height scales 340 by the screen width over 480 and is truncated by the cast:
		// a 480-pixel-wide screen gives 340, a 720-pixel one gives 510.
		assertEquals((int) (340 * (main.getResources().getDisplayMetrics().widthPixels / 480f)), ads.getLayoutParams().height);
		// The loop data stays null until the banner list has loaded.
		waitUntil("banners", () -> ads.getLoopData() != null);
		assertEquals("http://203.0.113.10:8088/files/banner_t1.png", ads.getLoopData().get(0).picurl);
		// banner_t1's #1e88e5, within the rounding of the RGB_565 bitmap that xUtils decodes
		waitUntil("banner picture", () -> views(ads, ImageView.class).size() == 1
				&& views(ads, ImageView.class).get(0).getDrawable() instanceof BitmapDrawable
				&& near(((BitmapDrawable) views(ads, ImageView.class).get(0).getDrawable()).getBitmap().getPixel(0, 0), 0xff1e88e5));
	}

	/**
	 * Compares two ARGB colours byte by byte and allows each of the four channels to differ by at
	 * most 8; for example, cutting the red 0x1e to five bits gives 0x18, 6 away, which still
	 * passes.
	 */
	private static boolean near(int colour, int expected) {
		for (int shift = 0; shift < 32; shift += 8) {
			// The unsigned shift followed by the 0xff mask takes one channel as 0 to 255,
			// including the alpha byte at shift 24.
			if (Math.abs((colour >>> shift & 0xff) - (expected >>> shift & 0xff)) > 8) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void wristIconShowsNewestRecord() {
		MainActivity main = login("parent", "123456");
		TextView record = main.findViewById(R.id.home_wrist_content_tv);
		waitUntil("last record", () -> record.getText().toString().endsWith("入校"));
		// A later exit record (type 2) is added only after the first record has shown, so the
		// screen keeps the older one until it asks again.
		server.store().table("bracelets").add(new JSONObject().fluentPut("studentid", "S1").fluentPut("type", "2")
				.fluentPut("senddate", "2016-05-04T16:40:00"));
		// Tapping the wrist icon makes the screen fetch the newest record; the assertion also
		// shows the stored T-separated time displayed with a space.
		click(main.findViewById(R.id.home_wrist_iv));
		waitUntil("newest record", () -> record.getText().toString().endsWith("出校"));
		assertEquals("您的孩子于2016-05-04 16:40:00出校", record.getText().toString());
	}

	@Test
	public void tilesOpenTheirScreens() {
		MainActivity main = login("teacher", "123456");
		// The two arrays run in parallel, tile i opening screens[i], so an entry added to one must
		// be added to the other at the same index.
		int[] tiles = { R.id.homefragment_title_head_iv, R.id.home_school_notice_ll, R.id.home_leavestrip_ll,
				R.id.home_classcircle_ll, R.id.home_addressbook_ll, R.id.home_timetable_ll, R.id.home_evaluation_ll,
				R.id.home_sign_ll, R.id.home_wrist_ll };
		Class<?>[] screens = { ProfileActivity.class, SchoolNoticeListActivity.class, LeaveStripListActivity.class,
				ClassCircleListActivity.class, AddressBookListActivity.class, WebViewActivity.class,
				TecEvaluationActivity.class, TecSignActivity.class, EducationThoughtListActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main.findViewById(tiles[i]));
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent started by its own click.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// This tile starts no screen and only shows the not-yet-available toast.
		click(main.findViewById(R.id.home_answering_ll));
		assertEquals("正在开发中！", toast());
	}

	@Test
	public void userWithoutClassIdHasNoPermission() {
		// The class id of parent2 is blanked in the store before logging in, so the logged-in user
		// has no class.
		server.store().find("users", "username", "parent2").put("classid", "");
		MainActivity main = login("parent2", "123456");
		for (int tile : new int[] { R.id.home_leavestrip_ll, R.id.home_timetable_ll, R.id.home_evaluation_ll }) {
			// The reset keeps toasts from earlier tiles out of showedToast, so each tile must show
			// the refusal itself.
			ShadowToast.reset();
			click(main.findViewById(tile));
			assertTrue(ShadowToast.showedToast("暂无权限!"));
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// School notices do not depend on a class, so this tile still starts a screen for the same
		// user.
		click(main.findViewById(R.id.home_school_notice_ll));
		assertNotNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void homeworkTabShowsFragmentOfUserType() {
		MainActivity main = login("teacher", "123456");
		click(main.findViewById(R.id.main_homework_btn));
		assertTrue(visibleFragment(main) instanceof TecHomeWorkFragment);
		// Logging in again in the same test replaces the user, and the homework tab then picks the
		// fragment for the parent's user type.
		main = login("parent", "123456");
		click(main.findViewById(R.id.main_homework_btn));
		assertTrue(visibleFragment(main) instanceof StuHomeWorkFragment);
	}

	@Test
	public void rememberMeFillsTheFormOnNextStartUntilUnticked() {
		// The third argument is the remember-me box; ticked, the next login form opens filled with
		// the saved name and password.
		login("parent", "123456", true);
		LoginActivity again = launch(LoginActivity.class);
		assertEquals("parent", ((EditText) again.findViewById(R.id.login_username_edt)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.login_password_edt)).getText().toString());

		// Logging in with the box unticked clears the saved values, so a later form opens empty.
		login("parent", "123456", false);
		LoginActivity unticked = launch(LoginActivity.class);
		assertEquals("", ((EditText) unticked.findViewById(R.id.login_username_edt)).getText().toString());
		assertEquals("", ((EditText) unticked.findViewById(R.id.login_password_edt)).getText().toString());
	}

	@Test
	public void logoutClearsUserAndShowsLoginForm() {
		// The login is remembered first, so the logout has a saved password to clear.
		MainActivity main = login("parent", "123456", true);
		click(main.findViewById(R.id.homefragment_title_head_iv));
		ProfileActivity profile = next(main, ProfileActivity.class);
		click(profile.findViewById(R.id.profile_logout_btn));
		// Logout finishes both the profile and the main screen before the login form is shown.
		waitUntil("logout", () -> profile.isFinishing() && main.isFinishing());
		assertEquals("", SysApplication.getLoginUser().getUserid());
		assertEquals("", new PreferencesUtils(main).getParam("useraccount", "password", ""));
		LoginActivity login = next(profile, LoginActivity.class);
		assertEquals("", ((EditText) login.findViewById(R.id.login_username_edt)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.login_password_edt)).getText().toString());
	}
}
