/*
 * Tests of the teacher sign screen against a fresh stub backend, controlled through the teachers'
 * sign window in the store and Robolectric's Wi-Fi shadows. The sign button's text reports the
 * screen's state, and the tests wait on it before acting. wifi() sets the connection the screen
 * reads when the button is tapped; its BSSID is what the backend stores as the record's mac.
 * Changing the window in the store has no effect until the screen asks again, which a tap on the
 * out-of-window button does.
 */
package com.st.qzy;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.st.qzy.home.ui.TecSignActivity;
import com.st.qzy.home.ui.TecSignProjectStuListActivity;
import com.st.qzy.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A teacher's sign-in over Wi-Fi; a head teacher's make-up sign-in for students. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

	/**
	 * Button text once the teacher has signed in or out for the current window.
	 */
	private static final String SIGNED = "当前已签到或已签退（点击刷新状态）";
	private BackendServer server;

	@Before
	public void setUp() {
		server = backend();
	}

	private static TecSignActivity openSign(String user) {
		return openTile(user, R.id.home_sign_ll, TecSignActivity.class);
	}

	/** The device's Wi-Fi: connected to the access point bssid, or off for null. */
	private static void wifi(Context context, String bssid) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is enabled only when a BSSID is given, and the connection info is replaced in both
		// cases.
		manager.setWifiEnabled(bssid != null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(bssid);
		shadowOf(manager).setConnectionInfo(info);
	}

	private static Button button(TecSignActivity sign) {
		return sign.findViewById(R.id.tecsign_sign_btn);
	}

	@Test
	public void teacherSignsInOverWifiInsideTheWindow() {
		TecSignActivity sign = openSign("teacher");
		waitUntil("window", () -> button(sign).getText().toString().equals("上班签到"));
		wifi(sign, "aa:bb:cc:dd:ee:ff");
		click(button(sign));
		waitUntil("signed", () -> button(sign).getText().toString().equals(SIGNED));
		assertTrue(toast(), toast().startsWith("上班签到成功"));
		// The stored record carries the BSSID of the Wi-Fi the teacher was connected to.
		JSONObject record = server.store().find("signrecords", "teacherid", "T1");
		assertEquals("aa:bb:cc:dd:ee:ff", record.getString("mac"));
	}

	@Test
	public void outsideTheWindowATapRefreshesAndWifiOffSendsNothing() {
		JSONObject window = server.store().find("signsets", "kind", "teacher");
		// A begin time later than the end time gives a window that contains no time of day.
		window.put("begintime", "23:59:59");
		window.put("endtime", "00:00:00");
		TecSignActivity sign = openSign("teacher");
		waitUntil("outside", () -> button(sign).getText().toString().equals("不在签到或签退时间范围内（点击刷新状态）"));
		window.put("begintime", "00:00:00");
		window.put("endtime", "23:59:59");
		// With the window now covering the whole day, tapping the out-of-window button refreshes
		// the state.
		click(button(sign));
		waitUntil("refreshed", () -> button(sign).getText().toString().equals("上班签到"));

		wifi(sign, null);
		// Clearing dialogs means a null latest dialog below shows that no request was made, as no
		// waiting dialog was shown.
		ShadowDialog.reset();
		click(button(sign));
		assertEquals("请在wifi网络下签到！", toast());
		assertNull("no request (its waiting dialog)", ShadowDialog.getLatestDialog());
		assertNull(server.store().find("signrecords", "teacherid", "T1"));
	}

	@Test
	public void headTeacherSignsAStudentInForASession() {
		TecSignActivity sign = openSign("teacher");
		ListView sessions = sign.findViewById(R.id.tecsign_listview);
		waitUntil("sessions", () -> rowOf(sessions, "早上到校") >= 0);
		tapRow(sessions, "早上到校");
		TecSignProjectStuListActivity list = next(sign, TecSignProjectStuListActivity.class);
		ListView students = list.findViewById(R.id.tecsignprojectstulist_listview);
		waitUntil("students", () -> rowOf(students, "李小明") >= 0);
		click(row(students, "李小明").findViewById(R.id.tecsignprojectstulist_item_signedsupplement_tv));
		// A signed-in student drops out of the reloaded list, while the others stay.
		waitUntil("reloaded", () -> rowOf(students, "李小明") < 0);
		assertEquals("李小明补签成功", toast());
		assertTrue(rowOf(students, "赵一鸣") >= 0);
	}

	@Test
	public void teacherWhoIsNotHeadTeacherSeesNoSessions() {
		TecSignActivity sign = openSign("teacher2");
		waitUntil("window", () -> button(sign).getText().toString().equals("上班签到"));
		// A teacher who is not a head teacher gets the sign button, but the session list is
		// hidden.
		assertEquals(View.GONE, sign.findViewById(R.id.tecsign_content_ll).getVisibility());
	}
}
