// Stand-in of the school backend: homework (Homework/*) and the exam results shown beside it (Leave/GetQueryResults).
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class HomeworkApi {
	/** The subject keys of an exam row: 语文 数学 外语 政治 地理 历史 物理 化学 生物 品德 音乐 美术 体育. */
	private static final String[] SUBJECTS = {"yw", "sx", "wy", "zz", "dl", "ls", "wl", "hx", "sw", "pd", "yy", "mx", "ty"};

	static void register(BackendServer s) {
		Store st = s.store();
		// ClassId, PageIndex, Size -> the class's homework, newest first; content URL-encoded, as the list decodes it
		s.register("Homework/GetHomeword", r -> {
			JSONArray page = Store.page(Store.newestFirst(st.where("homeworks", "classid", r.param("ClassId")), "sendtime"), r);
			for (int i = 0; i < page.size(); i++) {
				JSONObject row = Store.copy(page.getJSONObject(i));
				try {
					row.put("content", URLEncoder.encode(row.getString("content"), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				page.set(i, row);
			}
			return page;
		});
		// TeacherId, ClassId -> the subjects the teacher teaches in that class [{coursecode, coursename}]
		s.register("Homework/GetSubjects", r -> {
			JSONArray subjects = new JSONArray();
			for (JSONObject course : st.where("teachercourses", "teacherid", r.param("TeacherId"))) {
				if (course.getString("classid").equals(r.param("ClassId"))) {
					subjects.add(new JSONObject(true).fluentPut("coursecode", course.getString("coursecode"))
							.fluentPut("coursename", course.getString("coursename")));
				}
			}
			return subjects;
		});
		// multipart: CourseCode, CourseName, BackTime, Title, Content, TeacherId, TeacherName, ClassId, files
		// Image1..N -> homework of that class, its pictures stored and listed by URL in images
		s.register("Homework/PostHome", r -> {
			JSONObject schoolClass = st.find("classes", "classid", r.param("ClassId"));
			if (schoolClass == null) {
				throw new Refusal("请选择班级");
			}
			boolean teaches = false;
			for (JSONObject course : st.where("teachercourses", "teacherid", r.param("TeacherId"))) {
				teaches |= course.getString("classid").equals(r.param("ClassId")) && course.getString("coursecode").equals(r.param("CourseCode"));
			}
			if (!teaches) {
				throw new Refusal("您不是该班级该科目的任课教师");
			}
			if (r.param("Content") == null || r.param("Content").trim().isEmpty()) {
				throw new Refusal("请填写内容");
			}
			JSONArray images = st.saveFiles(r);
			JSONObject homework = new JSONObject(true);
			homework.put("id", st.nextId("homeworks"));
			homework.put("classid", schoolClass.getString("classid"));
			homework.put("classname", schoolClass.getString("gradeclassname"));
			homework.put("teacherid", r.param("TeacherId"));
			homework.put("teachername", r.param("TeacherName"));
			homework.put("coursecode", r.param("CourseCode"));
			homework.put("coursename", r.param("CourseName"));
			homework.put("title", r.param("Title"));
			homework.put("content", r.param("Content"));
			homework.put("backtime", r.param("BackTime"));
			homework.put("sendtime", Store.now());
			homework.put("images", images);
			st.table("homeworks").add(homework);
			r.message("发布成功");
			return null;
		});
		// StudentId -> one row per exam, newest first: title and each subject's score followed by "+", "-" or "="
		// against the student's exam before it ("/" where there is no score)
		s.register("Leave/GetQueryResults", r -> {
			List<JSONObject> exams = st.where("examresults", "studentid", r.param("StudentId"));
			exams.sort((a, b) -> a.getString("examdate").compareTo(b.getString("examdate")));
			List<JSONObject> rows = new ArrayList<>();
			for (int i = 0; i < exams.size(); i++) {
				JSONObject row = new JSONObject(true).fluentPut("title", exams.get(i).getString("title"));
				for (String subject : SUBJECTS) {
					String score = exams.get(i).getString(subject);
					String before = i == 0 ? null : exams.get(i - 1).getString(subject);
					row.put(subject, score == null || score.isEmpty() ? "/=" : score + trend(score, before));
				}
				rows.add(0, row);
			}
			return new JSONArray(new ArrayList<>(rows));
		});
	}

	private static String trend(String score, String before) {
		try {
			int diff = Double.compare(Double.parseDouble(score), Double.parseDouble(before));
			return diff > 0 ? "+" : diff < 0 ? "-" : "=";
		} catch (RuntimeException e) {
			return "=";
		}
	}
}
