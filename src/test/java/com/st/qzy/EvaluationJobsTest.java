/*
 * Robolectric tests of the evaluation screens. A parent reads per-project scores for a picked date
 * range and pages through one project's records. A teacher picks students, photos and projects,
 * and submits; the parent then sees the new record. setUp keeps the backend in server so tests can
 * seed or clear store tables before or during a flow. seedRange is the shared entry point for the
 * parent side: it waits for the first load's total, then picks dates, searches, and waits for the
 * range's total.
 */
package com.st.qzy;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.st.qzy.home.ui.StuEvaluationActivity;
import com.st.qzy.home.ui.StuEvaluationDetailsActivity;
import com.st.qzy.home.ui.TecEvaluationActivity;
import com.st.qzy.home.ui.TecEvaluationProjectListActivity;
import com.st.qzy.home.ui.TecEvaluationStuInfoActivity;
import com.st.qzy.home.ui.TecEvaluationStuListActivity;
import com.st.qzy.home.ui.TextInfoActivity;
import com.st.qzy.stub.BackendServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A parent's evaluation scores and their details; a teacher's evaluation of students. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationJobsTest {

	/**
	 * Kept from setUp so tests can add to or clear store tables directly.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = backend();
	}

	/**
	 * Java lets this member method shadow the statically imported pickDate, so the inner call has
	 * to name AppDriver explicitly.
	 */
	private static void pickDate(Activity activity, int id, int year, int month, int day) {
		click(activity.findViewById(id));
		AppDriver.pickDate(year, month, day);
	}

	private static TextView total(Activity scores) {
		return scores.findViewById(R.id.stuevaluation_totalscore_tv);
	}

	/** The parent's scores screen showing 2016-4-1 to 2016-5-31, the seed's records. */
	private static StuEvaluationActivity seedRange() {
		StuEvaluationActivity scores = openTile("parent", R.id.home_evaluation_ll, StuEvaluationActivity.class);
		// A zero total marks the end of the first load, before any dates are changed.
		waitUntil("this year's scores", () -> total(scores).getText().toString().equals("总分：0"));
		pickDate(scores, R.id.stuevaluation_startdate_tv, 2016, 4, 1);
		pickDate(scores, R.id.stuevaluation_enddate_tv, 2016, 5, 31);
		click(scores.findViewById(R.id.stuevaluation_search_btn));
		// A total of 3 marks that the search result for the picked range has arrived.
		waitUntil("range", () -> total(scores).getText().toString().equals("总分：3"));
		return scores;
	}

	@Test
	public void parentSeesScoresOfAPickedRange() {
		StuEvaluationActivity scores = seedRange();
		ListView list = scores.findViewById(R.id.stuevaluation_listview);
		// rowOf gives the index of the row holding the text; indexes 0 and 1 pin the order of the
		// first two projects.
		assertEquals(0, rowOf(list, "品德表现\n3分"));
		assertEquals(1, rowOf(list, "学习习惯\n0分"));
		// The adapter holds three projects, counted whether or not they are laid out.
		assertEquals(3, list.getAdapter().getCount());

		// The start date now falls after the end date, so the search is refused with a toast.
		pickDate(scores, R.id.stuevaluation_startdate_tv, 2016, 6, 1);
		click(scores.findViewById(R.id.stuevaluation_search_btn));
		assertEquals("结束日期必须大于开始日期", toast());

		// the school's projects are gone: a later search shows no total and no rows
		server.store().table("tests").clear();
		// Restoring the start date makes the range valid again, so the search runs against the
		// emptied project table.
		pickDate(scores, R.id.stuevaluation_startdate_tv, 2016, 4, 1);
		click(scores.findViewById(R.id.stuevaluation_search_btn));
		waitUntil("no projects", () -> "暂无数据".equals(toast()));
		// Only the label's prefix remains and the adapter is emptied, instead of the earlier
		// scores staying on screen.
		assertEquals("总分：", total(scores).getText().toString());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void parentSeesTheRecordsOfAProjectTwentyAPage() {
		// Nineteen extra records for the same student and project, one per day with ids 101 to
		// 1019, so the earliest day falls beyond the first page of twenty.
		for (int day = 1; day <= 19; day++) {
			server.store().table("testrecords").add(new JSONObject().fluentPut("id", "10" + day).fluentPut("objectid", "S1")
					.fluentPut("testid", "22").fluentPut("parentid", "2").fluentPut("testname", "旧记录").fluentPut("kf", 0)
					.fluentPut("createddate", String.format("2016-04-%02d 08:00:00", day)).fluentPut("displayname", "王芳"));
		}
		StuEvaluationActivity scores = seedRange();
		tapRow(scores.findViewById(R.id.stuevaluation_listview), "学习习惯");
		StuEvaluationDetailsActivity details = next(scores, StuEvaluationDetailsActivity.class);
		ListView list = list(details, R.id.stuevaluationdetails_listview);
		waitUntil("records", () -> rowOf(list, "按时完成作业") >= 0);
		assertEquals(1, rowOf(list, "-2分\n作业未交\n2016-05-04 09:00:00\n陈静"));
		assertEquals(2, rowOf(list, "2分\n按时完成作业\n2016-04-28 10:00:00\n王芳"));
		// The oldest extra record is not on the first page.
		assertEquals(-1, rowOf(list, "2016-04-01"));
		// Passing true pulls up, which asks for the next page.
		pull(details.findViewById(R.id.stuevaluationdetails_listview), true);
		// The oldest record is expected at index 21, after the first page's rows.
		waitUntil("next page", () -> rowOf(list, "2016-04-01") == 21);
	}

	@Test
	public void teacherEvaluatesAStudentWhoseParentThenSeesIt() throws Exception {
		TecEvaluationActivity eva = openTile("teacher", R.id.home_evaluation_ll, TecEvaluationActivity.class);

		// a student from the grade tree (and his card), deleted with its icon; then one by a name search
		AdapterView<?> students = eva.findViewById(R.id.evaluation_students_gridView);
		// Tile 0 of the student grid opens the student picker.
		tap(students, 0);
		TecEvaluationStuListActivity pick = next(eva, TecEvaluationStuListActivity.class);
		AdapterView<?> tree = pick.findViewById(R.id.evaluationstulist_class_ExpandableListView);
		waitUntil("grades", () -> rowOf(tree, "一年级") >= 0);
		tapRow(tree, "一年级");
		tapRow(tree, "(1)班");
		ListView classList = pick.findViewById(R.id.evaluationstulist_stu_ListView);
		waitUntil("class", () -> rowOf(classList, "孙悦") >= 0);
		// Clicking the head image, not the row, opens the student's card instead of selecting the
		// student.
		click(row(classList, "李小明").findViewById(R.id.evaluationstulist_stusearch_item_head_iv));
		String card = screenText(next(pick, TecEvaluationStuInfoActivity.class));
		assertTrue(card, card.contains("姓名：李小明\n班级：一年级(1)班\n班主任：王芳\n床位号：101"));
		type(pick, R.id.evaluationstulist_search_edt, "孙");
		click(pick.findViewById(R.id.evaluationstulist_search_btn));
		ListView sought = pick.findViewById(R.id.evaluationstulist_search_listview);
		waitUntil("search", () -> rowOf(sought, "孙悦") >= 0);
		type(pick, R.id.evaluationstulist_search_edt, "");
		tapRow(classList, "李小明");
		returnResult(pick, eva);
		// The picked student now fills tile 0.
		assertEquals(0, rowOf(students, "李小明"));
		// getView renders position 0 afresh so its delete icon can be clicked; with no student
		// left, submitting fails on the student check first.
		click(students.getAdapter().getView(0, null, students).findViewById(R.id.evasubstu_item_del_iv));
		click(eva.findViewById(R.id.evaluation_sure_btn));
		assertEquals("未添加学生!", toast());
		tap(students, 0);
		pick = next(eva, TecEvaluationStuListActivity.class);
		type(pick, R.id.evaluationstulist_search_edt, "李");
		click(pick.findViewById(R.id.evaluationstulist_search_btn));
		ListView found = pick.findViewById(R.id.evaluationstulist_search_listview);
		waitUntil("search", () -> rowOf(found, "编号：2016001") >= 0);
		tapRow(found, "李小明");
		returnResult(pick, eva);
		click(eva.findViewById(R.id.evaluation_sure_btn));
		// With a student chosen, the next missing item reported is the photo, so the checks run
		// students, then photos, then projects.
		assertEquals("未添加照片凭证!", toast());

		// photos through the image selector; one deleted with its icon
		AdapterView<?> pics = eva.findViewById(R.id.evaluation_pics_gridView);
		tap(pics, 0);
		pickPicture(eva, "circle1.png", "banner_s1.png");
		// Two pictures plus the add tile make three items.
		assertEquals(3, pics.getCount());
		// Deleting one picture leaves one, which the stored record's pics array is checked against
		// at the end.
		click(pics.getAdapter().getView(0, null, pics).findViewById(R.id.certificates_item_del_iv));
		click(eva.findViewById(R.id.evaluation_sure_btn));
		assertEquals("未添加考核项目!", toast());

		// projects: the drop-down, a keyword search, a project's text; one deleted with its icon
		click(eva.findViewById(R.id.evaluation_selectProject_btn));
		TecEvaluationProjectListActivity projects = next(eva, TecEvaluationProjectListActivity.class);
		ListView projectList = list(projects, R.id.evaluationprojectList_listview);
		waitUntil("sub-projects", () -> rowOf(projectList, "帮助同学") >= 0);
		click(projects.findViewById(R.id.title_title_mid_ll));
		// The project drop-down is a popup window, reached through the application's latest popup.
		ListView drop = shadowOf(projects.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_menu_evapro_big_listview);
		tapRow(drop, "学习习惯");
		waitUntil("other sub-projects", () -> rowOf(projectList, "按时完成作业") >= 0);
		click(row(projectList, "按时完成作业").findViewById(R.id.evaluationprojectlist_item_seecontent_tv));
		assertTrue(screenText(next(projects, TextInfoActivity.class)).contains("按时完成作业"));
		tapRow(projectList, "按时完成作业");
		returnResult(projects, eva);

		click(eva.findViewById(R.id.evaluation_selectProject_btn));
		projects = next(eva, TecEvaluationProjectListActivity.class);
		ListView searched = list(projects, R.id.evaluationprojectList_listview);
		waitUntil("sub-projects", () -> rowOf(searched, "帮助同学") >= 0);
		type(projects, R.id.evaluationprojectList_search_edt, "晨跑");
		click(projects.findViewById(R.id.evaluationprojectList_search_btn));
		waitUntil("found", () -> rowOf(searched, "坚持晨跑") >= 0 && rowOf(searched, "帮助同学") < 0);
		tapRow(searched, "坚持晨跑");
		returnResult(projects, eva);
		ListView chosen = eva.findViewById(R.id.evaluation_project_listview);
		// The searched project is removed again, so only the drop-down's project is submitted, and
		// its testid is what the stored record must carry.
		click(row(chosen, "坚持晨跑").findViewById(R.id.evaluationprojectselectlist_item_del_tv));

		click(eva.findViewById(R.id.evaluation_sure_btn));
		waitUntil("posted", eva::isFinishing);
		assertEquals("提交成功", toast());
		List<JSONObject> records = server.store().where("testrecords", "objectid", "S1");
		// The last record in the store that matches the student is taken as the one just
		// submitted.
		JSONObject record = records.get(records.size() - 1);
		assertEquals("21", record.getString("testid"));
		assertEquals(1, record.getJSONArray("pics").size());

		StuEvaluationActivity scores = openTile("parent", R.id.home_evaluation_ll, StuEvaluationActivity.class);
		// The parent's default range now totals 2, from the newly submitted record.
		waitUntil("scores", () -> total(scores).getText().toString().equals("总分：2"));
		tapRow(scores.findViewById(R.id.stuevaluation_listview), "学习习惯");
		StuEvaluationDetailsActivity details = next(scores, StuEvaluationDetailsActivity.class);
		ListView list = list(details, R.id.stuevaluationdetails_listview);
		// The row is matched on the stored createddate, so the check does not depend on the
		// current time.
		waitUntil("record", () -> rowOf(list, "2分\n按时完成作业\n" + record.getString("createddate") + "\n王芳") >= 0);
	}
}
