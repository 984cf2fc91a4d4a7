/*
 * Robolectric tests of the homework tab and the exam results. The parent reads and pages the class
 * list, the teacher switches classes and sets homework, and the add screen's checks are walked
 * through in order. The helper homework(user, ...) logs in and sets main, so later steps and
 * openAdd act on the latest main screen. The overload homework(day, content) only writes rows into
 * the backend's homeworks table; the screen sees those rows after a login or a refresh.
 */
package com.st.qzy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.home.ui.PhotoViewPagerActivity;
import com.st.qzy.homework.ui.ClassListActivity;
import com.st.qzy.homework.ui.HomeWorkAddActivity;
import com.st.qzy.homework.ui.SubjectListActivity;
import com.st.qzy.homework.ui.model.domain.HomeWork;
import com.st.qzy.stub.BackendServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Homework, read by the parent, read and set by the teacher; the exam results. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {
	private static final String SPRING = "背诵课文《春晓》，明天检查。";
	/**
	 * Replaced on every login through homework(user, ...).
	 */
	private MainActivity main;
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = backend();
	}

	/** Logs in and opens the homework tab; its list, once it shows the text. */
	private ListView homework(String user, int listId, String shown) {
		main = login(user, "123456");
		click(main.findViewById(R.id.main_homework_btn));
		ListView list = list(main, listId);
		// Waiting for a known text ensures the first page has loaded before callers read the list.
		waitUntil("homework list", () -> texts(list).contains(shown));
		return list;
	}

	@Test
	public void parentReadsClassHomeworkNewestFirstAndOpensAPicture() {
		ListView list = homework("parent", R.id.stuhomework_homeworklistview, SPRING);
		// Four texts per row (subject, class, send time, content), with the newest row first.
		assertEquals(Arrays.asList("英语", "一年级(1)班", "2016-05-04 15:30:00", "听录音跟读第三单元单词。",
				"语文", "一年级(1)班", "2016-05-03 16:00:00", SPRING), texts(list));
		click(list.findViewById(R.id.classcircleimage_item_iv));
		Intent photos = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(Arrays.asList("http://203.0.113.10:8088/files/circle1.png"), photos.getStringArrayListExtra("photos"));
	}

	@Test
	public void parentPullsDownToRefreshAndUpForTheNextPage() {
		// Twenty-one extra homeworks for the parent's class, one per day.
		for (int i = 10; i <= 30; i++) {
			homework("2016-04-" + i, "练习" + i);
		}
		ListView list = homework("parent", R.id.stuhomework_homeworklistview, SPRING);
		// getCount is one more than the rows, so 20 here means exactly one full page.
		assertEquals(20, list.getCount() - 1);
		homework("2016-05-05", "新作业");
		PullToRefreshListView pullable = main.findViewById(R.id.stuhomework_homeworklistview);
		// Passing false pulls down from the top, which refreshes.
		pull(pullable, false);
		waitUntil("refreshed", () -> texts(list).indexOf("新作业") == 1);
		// Selecting position 20 scrolls to the end so that the pull up starts from the bottom.
		list.setSelection(20);
		idle();
		pull(pullable, true);
		// The two seeded homeworks, the twenty-one added above and the one added before the
		// refresh make 24 rows after page two.
		waitUntil("page 2", () -> list.getCount() - 1 == 24);
	}

	/** Stores a homework of the parent's class, sent on that day, in the backend. */
	private void homework(String day, String content) {
		// Only classid, content and sendtime are set; classid 3 is the class the parent's list
		// shows.
		backend.store().table("homeworks").add(new JSONObject().fluentPut("classid", "3").fluentPut("content", content)
				.fluentPut("sendtime", day + " 08:00:00"));
	}

	@Test
	public void parentSeesExamResultsWithTrendsAndTheHistoryScore() {
		homework("parent", R.id.stuhomework_homeworklistview, SPRING);
		click(main.findViewById(R.id.stuhomework_title_leave_rb));
		ListView results = main.findViewById(R.id.stuhomework_leavelistview);
		waitUntil("results", () -> results.getChildCount() == 2);
		View midterm = results.getChildAt(0);
		assertEquals(Arrays.asList("2016年春季期中考试", "91", "80"), Arrays.asList(text(midterm, R.id.leavestu_item_title_tv),
				text(midterm, R.id.leavestu_item_yuwen), text(midterm, R.id.leavestu_item_lishi)));
		ImageView down = midterm.findViewById(R.id.leavestu_item_lishi_iv);
		// getCreatedFromResId shows which drawable resource the arrow was built from, here the
		// down arrow.
		assertEquals(R.drawable.leave_down, shadowOf(down.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, midterm.findViewById(R.id.leavestu_item_waiyu_iv).getVisibility());
		assertEquals("82", text(results.getChildAt(1), R.id.leavestu_item_lishi));
	}

	@Test
	public void teacherSwitchesClassAndTheListReloads() {
		ListView list = homework("teacher", R.id.techomeworklist_listview, SPRING);
		TextView title = main.findViewById(R.id.techomework_title_classname_tv);
		assertEquals("一年级(1)班", title.getText().toString());
		click(title);
		pickClass(main, "一年级(2)班");
		waitUntil("class 7 homework", () -> texts(list).contains("完成练习册第12页。"));
		assertEquals("一年级(2)班", title.getText().toString());
		assertFalse(texts(list).contains(SPRING));
	}

	@Test
	public void teacherSetsHomeworkWithAPictureAndTheParentSeesItFirst() throws Exception {
		ListView list = homework("teacher", R.id.techomeworklist_listview, SPRING);
		HomeWorkAddActivity add = openAdd();
		type(add, R.id.homeworkadd_content_edt, "抄写生字两遍。");
		click(add.findViewById(R.id.homeworkadd_class_rl));
		pickClass(add, "一年级(1)班");
		// Subjects can be chosen only after a class; missingFieldsAreToldInOrder checks the
		// refusal.
		SubjectListActivity subjects = open(add, R.id.homeworkadd_subject_rl, SubjectListActivity.class);
		ListView subjectList = subjects.findViewById(R.id.subjects_listview);
		waitUntil("subjects", () -> texts(subjectList).equals(Arrays.asList("语文", "品德")));
		tapRow(subjectList, "品德");
		returnResult(subjects, add);
		tap((GridView) add.findViewById(R.id.homeworkadd_gridView), 0);
		pickPicture(add, "circle1.png");
		click(add.findViewById(R.id.title_right_btn));
		waitUntil("sent", add::isFinishing);
		returnResult(add, main);
		// Index 3 is the content slot of the first row, so the new homework is at the top.
		waitUntil("new homework first", () -> texts(list).indexOf("抄写生字两遍。") == 3);

		ListView parentList = homework("parent", R.id.stuhomework_homeworklistview, "抄写生字两遍。");
		assertEquals(Arrays.asList("品德", "一年级(1)班"), texts(parentList).subList(0, 2));
		// Position 1 is the first homework, which keeps its one picture.
		assertEquals(1, ((HomeWork) parentList.getItemAtPosition(1)).getImages().size());
	}

	@Test
	public void missingFieldsAreToldInOrder() {
		homework("teacher", R.id.techomeworklist_listview, SPRING);
		HomeWorkAddActivity add = openAdd();
		View send = add.findViewById(R.id.title_right_btn);
		click(send);
		assertEquals("请填写内容", toast());
		type(add, R.id.homeworkadd_content_edt, "预习第五课。");
		click(send);
		assertEquals("请选择班级", toast());
		click(add.findViewById(R.id.homeworkadd_subject_rl));
		// Choosing a subject before a class is refused with its own toast.
		assertEquals("请先选择接收班级", toast());
		click(add.findViewById(R.id.homeworkadd_class_rl));
		pickClass(add, "一年级(2)班");
		click(send);
		assertEquals("请选科目", toast());
		// After every refused send the add screen stays open.
		assertFalse(add.isFinishing());
	}

	private HomeWorkAddActivity openAdd() {
		return open(main, R.id.techomework_title_add_tv, HomeWorkAddActivity.class);
	}

	/** Picks the class in the class list the screen opened. */
	private static void pickClass(Activity from, String name) {
		ClassListActivity classes = next(from, ClassListActivity.class);
		tapRow((ListView) classes.findViewById(R.id.class_listview), name);
		// returnResult hands the picked class back to the screen that opened the list.
		returnResult(classes, from);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
