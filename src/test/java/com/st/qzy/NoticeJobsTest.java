/*
 * Tests for the school and teacher notice lists, the notice form and its range screen, education
 * thoughts and the timetable, each against a fresh stub backend. The private helpers chain the
 * navigation: schoolNotices opens the home tile, myNotices goes on from it through the title
 * button, and newNotice opens the form from that list. Each helper calls settle before returning,
 * so callers can count rows that have loaded. Tests change backend rows directly through the store
 * and check the effect both on screen and in the store, passing results back between screens with
 * returnResult.
 */
package com.st.qzy;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.st.qzy.home.ui.*;
import com.st.qzy.stub.BackendServer;
import com.st.qzy.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** School notices, a teacher's own notices, education thoughts, the timetable. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = backend();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The school notices the user sees from the home tile. */
	private static SchoolNoticeListActivity schoolNotices(String user) {
		SchoolNoticeListActivity notices = openTile(user, R.id.home_school_notice_ll, SchoolNoticeListActivity.class);
		// settle lets the list's first load finish before callers read its rows.
		settle();
		return notices;
	}

	/** The teacher's own notices, through 公告管理. */
	private static MyNoticeListActivity myNotices() {
		SchoolNoticeListActivity notices = schoolNotices("teacher");
		// This title button is visible only to teachers; parents see it gone, as
		// parentReadsSchoolNoticesPageByPage checks.
		click(notices.findViewById(R.id.title_right_btn));
		MyNoticeListActivity mine = next(notices, MyNoticeListActivity.class);
		settle();
		return mine;
	}

	/** The form for a new notice (新增公告), its regions loaded. */
	private static MyNoticeAddActivity newNotice(MyNoticeListActivity mine) {
		click(mine.findViewById(R.id.title_right_btn));
		MyNoticeAddActivity add = next(mine, MyNoticeAddActivity.class);
		settle();
		return add;
	}

	private static void chooseRegion(MyNoticeAddActivity add, int item) {
		click(add.findViewById(R.id.noticeadd_receive_rl));
		// item indexes the receiver dialog; the tests show that 3 gives a student notice that goes
		// on to a class range, and 0 a notice saved straight from the form.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void rowAction(ListView rows, String title, int action) {
		// Finds the row by its title and clicks the action view inside that row, such as edit,
		// send or delete.
		click(row(rows, title).findViewById(action));
	}

	@Test
	public void parentReadsSchoolNoticesPageByPage() {
		JSONObject notice = server.store().find("notices", "id", "1");
		// Adds twenty copies of notice 1, days 10 to 29 of April, each with its own id, so the
		// list needs more than one page.
		for (int day = 10; day < 30; day++) {
			server.store().table("notices").add(Store.copy(notice).fluentPut("id", "old" + day)
					.fluentPut("createddate", "2016-04-" + day + " 08:00:00"));
		}
		SchoolNoticeListActivity notices = schoolNotices("parent");
		ListView rows = list(notices, R.id.schoolnoticelist_listview);
		// The first page shows 21 rows although the store holds more; pulling up below brings the
		// count to 23.
		assertEquals(21, rows.getCount());
		assertEquals(View.GONE, notices.findViewById(R.id.title_right_btn).getVisibility());
		// texts alternates title and date, and the newest notice comes first: the May 3 notice
		// before the May 2 one.
		assertEquals("[一年级(1)班家长会, 2016-05-03 10:00:00, 春季运动会通知, 2016-05-02 09:00:00]",
				texts(rows).subList(0, 4).toString());
		ImageView icon = row(rows, "一年级(1)班家长会").findViewById(R.id.schoolnoticelist_item_iv);
		// A class notice shows the class icon resource.
		assertEquals(R.drawable.schoolnoticelist_icon_class, shadowOf(icon.getDrawable()).getCreatedFromResId());

		pull(notices.findViewById(R.id.schoolnoticelist_listview), true);
		settle();
		assertEquals(23, rows.getCount());

		server.store().table("notices").add(Store.copy(notice).fluentPut("id", "new").fluentPut("title", "新图片通知")
				.fluentPut("createddate", "2016-05-05 08:00:00")
				.fluentPut("contents", "&lt;p&gt;见下图&lt;/p&gt;&lt;img src=\"http://203.0.113.10:8088/files/banner_s1.png\"&gt;"));
		// Pulling down reloads from the first page, so the count drops back to 21 with the new
		// notice among them.
		pull(notices.findViewById(R.id.schoolnoticelist_listview), false);
		settle();
		assertEquals(21, rows.getCount());
		// The new notice's contents are escaped HTML with a picture; the detail screen renders the
		// text and turns the picture into an ImageSpan.
		tapRow(rows, "新图片通知");
		TextInfoActivity info = next(notices, TextInfoActivity.class);
		assertEquals("公告", text(info, R.id.title_title_tv));
		assertEquals("新图片通知", text(info, R.id.textinfo_title_tv));
		TextView content = info.findViewById(R.id.textinfo_content_tv);
		assertTrue(content.getText().toString().startsWith("见下图"));
		ImageSpan image = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
		// The test treats the span drawable reaching level 1 as the sign that the picture has
		// loaded.
		waitUntil("picture", () -> image.getDrawable().getLevel() == 1);
	}

	@Test
	public void teacherWritesClassNoticeAndSendsItToThatClass() {
		MyNoticeListActivity mine = myNotices();
		MyNoticeAddActivity add = newNotice(mine);
		// Item 3 is a student notice, which must be given a class on the range screen before it is
		// saved.
		chooseRegion(add, 3);
		assertEquals("学生公告", text(add, R.id.noticeadd_receivename_tv));
		type(add, R.id.noticeadd_title_edt, "秋游通知");
		type(add, R.id.noticeadd_content_edt, "周五秋游。");
		click(add.findViewById(R.id.title_right_btn));
		MyNoticeRangeActivity range = next(add, MyNoticeRangeActivity.class);
		tapRow(range.findViewById(R.id.noticerange_listview), "一年级(1)班");
		click(range.findViewById(R.id.title_right_btn));
		// The range screen finishes once the backend has saved the notice.
		waitUntil("saved", range::isFinishing);
		assertEquals("新增成功", toast());
		// The range screen's result is handed to the form, which finishes, and the form's result
		// to the list, which then shows the new notice.
		returnResult(range, add);
		assertTrue(add.isFinishing());
		returnResult(add, mine);
		settle();
		ListView rows = list(mine, R.id.mynoticelist_listview);
		rowAction(rows, "秋游通知", R.id.mynoticelist_item_send_tv);
		// Sending asks for confirmation in a dialog before the request is made.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.agreeitemtask_dialog_ok_btn));
		settle();
		assertEquals(View.VISIBLE, row(rows, "秋游通知").findViewById(R.id.mynoticelist_item_alreadysend_tv).getVisibility());

		// The notice was sent only to the first class, so parent sees it and parent2 does not.
		assertTrue(rowOf(list(schoolNotices("parent"), R.id.schoolnoticelist_listview), "秋游通知") >= 0);
		assertTrue(rowOf(list(schoolNotices("parent2"), R.id.schoolnoticelist_listview), "秋游通知") < 0);
	}

	/** The teacher's unsent notice to both classes: edited to one class, then deleted. */
	@Test
	public void teacherEditsAndDeletesUnsentNotice() {
		MyNoticeListActivity mine = myNotices();
		ListView rows = list(mine, R.id.mynoticelist_listview);
		// This unsent notice goes to both classes, so the form and range screen open with both
		// ticked.
		rowAction(rows, "防溺水安全提醒", R.id.mynoticelist_item_edit_tv);
		MyNoticeAddActivity edit = next(mine, MyNoticeAddActivity.class);
		settle();
		assertEquals("请家长提醒孩子注意防溺水安全。", text(edit, R.id.noticeadd_content_edt));
		click(edit.findViewById(R.id.title_right_btn));
		MyNoticeRangeActivity range = next(edit, MyNoticeRangeActivity.class);
		ListView classes = range.findViewById(R.id.noticerange_listview);
		assertTrue(((CheckBox) row(classes, "一年级(1)班").findViewById(R.id.noticerange_item_ckb)).isChecked());
		// Tapping the second class unticks it, leaving the first class, whose id is 3 in the
		// store.
		tapRow(classes, "一年级(2)班");
		click(range.findViewById(R.id.title_right_btn));
		waitUntil("saved", range::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("3", server.store().find("notices", "id", "5").getString("classid"));

		// A copy of notice 5 made into a group notice (region 3, class id G1) for the last step.
		server.store().table("notices").add(Store.copy(server.store().find("notices", "id", "5")).fluentPut("id", "6")
				.fluentPut("region", "3").fluentPut("classid", "G1").fluentPut("title", "教研组通知"));
		// Deleting removes only that row, and other notices by the teacher stay listed.
		rowAction(rows, "防溺水安全提醒", R.id.mynoticelist_item_del_tv);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.agreeitemtask_dialog_ok_btn));
		settle();
		assertTrue(rowOf(rows, "防溺水安全提醒") < 0);
		assertTrue(rowOf(rows, "一年级(1)班家长会") >= 0);

		// the teacher has left the group of a group notice: confirm asks for a department
		server.store().find("users", "userid", "1").put("groupIds", "");
		// With the group removed from the teacher, the edit form cannot fill the receiver, so
		// confirming is refused as for an empty form.
		rowAction(rows, "教研组通知", R.id.mynoticelist_item_edit_tv);
		edit = next(mine, MyNoticeAddActivity.class);
		settle();
		click(edit.findViewById(R.id.title_right_btn));
		assertEquals("请选择接收部门", toast());
	}

	/** Missing receiver, title, content or classes are refused on screen; a school notice is saved at once. */
	@Test
	public void noticeFormChecksAndSchoolNotice() {
		MyNoticeListActivity mine = myNotices();
		MyNoticeAddActivity add = newNotice(mine);
		View submit = add.findViewById(R.id.title_right_btn);
		// The form checks receiver, title and content in that order, one refusal per tap, before
		// it moves on to the range screen.
		click(submit);
		assertEquals("请选择接收部门", toast());
		chooseRegion(add, 2);
		click(submit);
		assertEquals("请填写标题", toast());
		type(add, R.id.noticeadd_title_edt, "教研活动");
		click(submit);
		assertEquals("请填写内容", toast());
		type(add, R.id.noticeadd_content_edt, "周三下午教研。");
		click(submit);
		MyNoticeRangeActivity range = next(add, MyNoticeRangeActivity.class);
		// Confirming the range with no class ticked is refused.
		click(range.findViewById(R.id.title_right_btn));
		assertEquals("请选择发送范围", toast());

		// Choosing item 0 turns the title button into a confirm button, and the form saves without
		// opening the range screen.
		chooseRegion(add, 0);
		assertEquals("确认", text(add, R.id.title_right_btn));
		click(submit);
		waitUntil("saved", add::isFinishing);
		assertEquals("新增成功", toast());
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void teacherReadsEducationThoughts() {
		// For a teacher, the wrist tile opens education thoughts, as tilesOpenTheirScreens also
		// shows.
		EducationThoughtListActivity thoughts = openTile("teacher", R.id.home_wrist_ll, EducationThoughtListActivity.class);
		settle();
		ListView rows = list(thoughts, R.id.educationthoughtlist_listview);
		assertEquals(4, rows.getCount());
		tapRow(rows, "课堂提问的小方法");
		TextInfoActivity info = next(thoughts, TextInfoActivity.class);
		assertEquals("教育心得", text(info, R.id.title_title_tv));
		assertEquals("先给思考时间再点名，鼓励不同答案。", text(info, R.id.textinfo_content_tv));
	}

	@Test
	public void timetableLoadsThePageOfClassOrTeacher() {
		// Each case pairs a user with the page expected: the parent's is built from the class id,
		// the teacher's from the teacher id.
		String[][] cases = { { "parent", "http://www.school-portal.example/LessonTable/3.html" },
				{ "teacher", "http://www.school-portal.example/Educational/DcLessonTeacherSet/AppQueryLesson?TeacherId=T1" } };
		for (String[] c : cases) {
			MainActivity main = login(c[0], "123456");
			click(main.findViewById(R.id.home_timetable_ll));
			WebView web = next(main, WebViewActivity.class).findViewById(R.id.webView);
			// The WebView loads its URL after the screen has opened, so the test waits for the
			// first load.
			waitUntil("page", () -> shadowOf(web).getLastLoadedUrl() != null);
			assertEquals(c[1], shadowOf(web).getLastLoadedUrl());
		}
	}
}
