/*
 * Robolectric tests of leave requests and the bracelet log. They log in as parents or teachers,
 * open the leave list, and act on rows picked by their text. A teacher's approve, reject or return
 * is then checked from the parent's list, which is reopened after a fresh login. rowText joins a
 * row's texts with a bar so tests can check a row's ending status and reply. requests counts
 * adapter items without header and footer views, so paging checks see request rows only.
 */
package com.st.qzy;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.st.qzy.home.ui.BraceletListActivity;
import com.st.qzy.home.ui.LeaveStripAddActivity;
import com.st.qzy.home.ui.LeaveStripListActivity;
import com.st.qzy.stub.BackendServer;
import com.st.qzy.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;

/** Leave requests (apply, approve, reject, return) and the bracelet day log. */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {

	@Before
	public void setUp() {
		backend();
	}

	private static LeaveStripListActivity leaveList(String user) {
		LeaveStripListActivity list = openTile(user, R.id.home_leavestrip_ll, LeaveStripListActivity.class);
		// Waiting for more than one laid-out child ensures the list has loaded before a row is
		// searched.
		waitUntil("leave list", () -> list(list, R.id.leavestriplist_listview).getChildCount() > 1);
		return list;
	}

	private static String rowText(LeaveStripListActivity list, String text) {
		return String.join("|", texts(row(list(list, R.id.leavestriplist_listview), text)));
	}

	/**
	 * Header and footer views are subtracted, so only request rows count toward the page size.
	 */
	private static int requests(ListView rows) {
		return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	@Test
	public void parentAppliesForLeave() {
		LeaveStripListActivity list = leaveList("parent");
		assertTrue(rowText(list, "家中有事").contains("不同意|老师回复：当天有考试，请改日"));
		click(list.findViewById(R.id.leavestriplist_apply_btn));
		LeaveStripAddActivity add = next(list, LeaveStripAddActivity.class);
		type(add, R.id.leavetripadd_content_edt, "去外婆家");
		click(add.findViewById(R.id.leavetripadd_add_btn));
		// With the content typed but no dates picked, sending is refused with a toast.
		assertTrue(ShadowToast.showedToast("信息填写不完整"));

		click(add.findViewById(R.id.leavetripadd_starttime_tv));
		pickDate(2016, 5, 10);
		click(add.findViewById(R.id.leavetripadd_endtime_tv));
		pickDate(2016, 5, 11);
		click(add.findViewById(R.id.leavetripadd_add_btn));
		waitUntil("leave sent", add::isFinishing);
		assertTrue(ShadowToast.showedToast("请假成功"));
		returnResult(add, list);
		waitUntil("new request", () -> screenText(list).contains("去外婆家"));
		assertTrue(rowText(list, "去外婆家").startsWith("李小明|"));
		// The new row ends with the picked range, the reason and the pending status.
		assertTrue(rowText(list, "去外婆家").endsWith("2016-05-10至2016-05-11|去外婆家|待处理"));
	}

	@Test
	public void headTeacherApprovesThenReturnsAndParentSeesDone() {
		LeaveStripListActivity list = leaveList("teacher");
		click(row(list(list, R.id.leavestriplist_listview), "发烧").findViewById(R.id.leavestriplist_item_tec_agree_tv));
		// The ok button of the confirm dialog sends the approval.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.agreeitemtask_dialog_ok_btn));
		// An approved request leaves the pending list.
		waitUntil("pending emptied", () -> !screenText(list).contains("发烧"));

		click(list.findViewById(R.id.leavestriplist_complete_btn));
		waitUntil("handled list", () -> screenText(list).contains("发烧"));
		// In the handled list, the approved request now offers the return action.
		assertTrue(rowText(list, "发烧").endsWith("|销假"));
		click(row(list(list, R.id.leavestriplist_listview), "发烧").findViewById(R.id.leavestriplist_item_tec_leaveback_tv));
		waitUntil("returned", () -> rowText(list, "发烧").endsWith("|已完成"));

		assertTrue(rowText(leaveList("parent"), "发烧").endsWith("|已完成"));
	}

	@Test
	public void pendingTabAfterTheSecondHandledPageListsEachRequestOnce() {
		// Twenty copies of a handled request, with ids 10 to 29, fill a first page of twenty and
		// spill onto a second page.
		JSONObject handled = BackendServer.start().store().find("leaves", "id", "3");
		for (int i = 10; i < 30; i++) {
			BackendServer.start().store().table("leaves").add(Store.copy(handled).fluentPut("id", "" + i));
		}
		LeaveStripListActivity list = leaveList("teacher");
		ListView rows = list(list, R.id.leavestriplist_listview);
		click(list.findViewById(R.id.leavestriplist_complete_btn));
		waitUntil("handled list", () -> requests(rows) == 20);
		pull(list.findViewById(R.id.leavestriplist_listview), true);
		waitUntil("second page", () -> requests(rows) > 20);
		click(list.findViewById(R.id.leavestriplist_todo_btn));
		waitUntil("pending list", () -> screenText(list).contains("发烧"));
		// Exactly one pending row shows, so switching tabs after paging does not keep or repeat
		// handled rows.
		assertEquals(1, requests(rows));
	}

	@Test
	public void headTeacherRejectsWithReasonAndOtherClassHidesActions() {
		LeaveStripListActivity list = leaveList("teacher3");
		assertEquals("一年级(2)班", ((TextView) list.findViewById(R.id.title_title_tv)).getText().toString());
		click(row(list(list, R.id.leavestriplist_listview), "感冒").findViewById(R.id.leavestriplist_item_tec_agreeno_tv));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sending the dialog with an empty reason toasts and leaves the dialog showing.
		click(dialog.findViewById(R.id.agreenoitemtask_dialog_ok_btn));
		assertTrue(ShadowToast.showedToast("请输入内容"));
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.agreenoitemtask_dialog_content_edt)).setText("请附上病历");
		click(dialog.findViewById(R.id.agreenoitemtask_dialog_ok_btn));
		waitUntil("pending emptied", () -> !screenText(list).contains("感冒"));

		switchClass(list, "一年级(1)班");
		waitUntil("class 3 pending", () -> screenText(list).contains("发烧"));
		assertEquals("一年级(1)班", ((TextView) list.findViewById(R.id.title_title_tv)).getText().toString());
		View row = row(list(list, R.id.leavestriplist_listview), "发烧");
		// For the other class's request the approve and reject controls are hidden.
		assertEquals(View.GONE, row.findViewById(R.id.leavestriplist_item_tec_agree_ll).getVisibility());

		assertTrue(rowText(leaveList("parent2"), "感冒").endsWith("|不同意|老师回复：请附上病历"));
	}

	@Test
	public void braceletLogShowsOnlyThePickedDay() {
		MainActivity main = login("parent", "123456");
		TextView record = main.findViewById(R.id.home_wrist_content_tv);
		waitUntil("last record", () -> record.getText().toString().startsWith("您的孩子于"));
		click(main.findViewById(R.id.home_wrist_ll));
		BraceletListActivity log = next(main, BraceletListActivity.class);
		ListView records = list(log, R.id.braceletlist_listview);
		idle();
		// The header shows the most recent record.
		assertEquals("于2016-05-04 07:50:00入校", ((TextView) log.findViewById(R.id.braceletlist_contentfrist_tv)).getText().toString());

		click(log.findViewById(R.id.braceletlist_selectdate_tv));
		pickDate(2016, 5, 3);
		// The picked day has exactly two records.
		waitUntil("day records", () -> records.getChildCount() == 2);
		assertEquals("于2016-05-03 16:30:00出校", ((TextView) row(records, "16:30").findViewById(R.id.bracelet_item_content_tv)).getText().toString());
		// row fails when no row shows this text, so the call itself is the check.
		row(records, "于2016-05-03 07:45:00入校");

		click(log.findViewById(R.id.braceletlist_selectdate_tv));
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 picks the fifth month.
		dialog.updateDate(2016, 4, 5);
		// The positive button is pressed directly here instead of going through pickDate.
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		// the screen comes back to touch mode, and the list lays out again, before the day's answer is in
		records.onTouchModeChanged(true);
		// A day with no records must clear the rows left from the previous day.
		waitUntil("empty day", () -> records.getChildCount() == 0);
	}
}
