// Stand-in of the school backend: evaluations (Test/*): projects, the grade/class/student pickers, the records
// a teacher gives and the student's scores.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EvaluationApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// Schoolid -> the top-level projects {id, testname}
		s.register("Test/GetDcTests", r -> {
			JSONArray big = new JSONArray();
			for (JSONObject test : tests(st, r.param("Schoolid"), "")) {
				big.add(new JSONObject(true).fluentPut("id", test.getString("id")).fluentPut("testname", test.getString("testname")));
			}
			return big;
		});
		// ParentId, PageIndex, Size, Schoolid -> the project's sub-projects {id, testname, kf}
		s.register("Test/GetDcTestDetails", r -> Store.page(tests(st, r.param("Schoolid"), r.param("ParentId")), r));
		// Key, PageIndex, Size, Schoolid -> the sub-projects whose name holds the key
		s.register("Test/GetSearchTests", r -> {
			String key = r.param("Key") == null ? "" : r.param("Key");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject test : tests(st, r.param("Schoolid"), null)) {
				if (!test.getString("parentid").isEmpty() && test.getString("testname").contains(key)) {
					found.add(test);
				}
			}
			return Store.page(found, r);
		});
		// SchoolId -> the grades, each {gradename, classes:[{classId, classname}]}
		s.register("Test/GetGradeClass", r -> {
			Map<String, JSONObject> grades = new LinkedHashMap<>();
			for (JSONObject c : st.where("classes", "schoolid", r.param("SchoolId"))) {
				grades.computeIfAbsent(c.getString("gradeid"), k -> new JSONObject(true)
						.fluentPut("gradename", c.getString("gradename")).fluentPut("classes", new JSONArray()))
						.getJSONArray("classes").add(new JSONObject(true).fluentPut("classId", c.getString("classid"))
						.fluentPut("classname", c.getString("classname")));
			}
			return new JSONArray(new ArrayList<>(grades.values()));
		});
		// SchoolId and ClassId (a class's students) or Key (name or number holds it) -> students; name carries
		// the head teacher, as the student card shows it ("班主任：")
		s.register("Test/GetSearchStudent", r -> {
			String key = r.param("Key");
			JSONArray found = new JSONArray();
			for (JSONObject student : st.rows("students")) {
				JSONObject c = st.find("classes", "classid", student.getString("classid"));
				boolean wanted = key == null ? student.getString("classid").equals(r.param("ClassId"))
						: student.getString("name").contains(key) || student.getString("code").contains(key);
				if (wanted && c != null && c.getString("schoolid").equals(r.param("SchoolId"))) {
					JSONObject row = Store.copy(student);
					row.put("name", headTeacher(st, student.getString("classid")));
					row.put("picture", student.getString("picture") == null ? "" : student.getString("picture"));
					found.add(row);
				}
			}
			return found;
		});
		// multipart: Type, TestDetailId "a,b", ObjectId (students' userid) "2,6", SchoolId, Remark, UserId (the
		// teacher), files PicUrl1..N -> one record per student and project with the project's score
		s.register("Test/PostDcTestRecordsAndDcTestPic", r -> {
			JSONObject teacher = st.find("users", "userid", r.param("UserId"));
			if (teacher == null || teacher.getIntValue("type") != 1) {
				throw new Refusal("暂无权限！");
			}
			List<JSONObject> students = new ArrayList<>();
			for (String id : Store.ids(r.param("ObjectId"))) {
				students.add(student(st, id));
			}
			List<JSONObject> projects = new ArrayList<>();
			for (String id : Store.ids(r.param("TestDetailId"))) {
				JSONObject test = st.find("tests", "id", id);
				if (test == null || test.getString("parentid").isEmpty()) {
					throw new Refusal("测评项目不存在");
				}
				projects.add(test);
			}
			if (students.isEmpty() || projects.isEmpty()) {
				throw new Refusal("请选择学生和测评项目");
			}
			JSONArray pics = st.saveFiles(r);
			String now = Store.now();
			for (JSONObject student : students) {
				for (JSONObject test : projects) {
					JSONObject record = new JSONObject(true);
					record.put("id", st.nextId("testrecords"));
					record.put("objectid", student.getString("id"));
					record.put("testid", test.getString("id"));
					record.put("parentid", test.getString("parentid"));
					record.put("testname", test.getString("testname"));
					record.put("kf", test.getIntValue("kf"));
					record.put("createddate", now);
					record.put("userid", teacher.getString("userid"));
					record.put("displayname", teacher.getString("displayname"));
					record.put("remark", r.param("Remark") == null ? "" : r.param("Remark"));
					record.put("pics", pics);
					st.table("testrecords").add(record);
				}
			}
			r.message("提交成功");
			return null;
		});
		// objectId (student id), startTime, endTime ("2015-9-1") -> per top-level project of the student's school
		// the sum of its scores in the range, then the total row
		s.register("Test/GetDcTestsKF", r -> {
			JSONObject student = student(st, r.param("objectId"));
			JSONObject c = st.find("classes", "classid", student.getString("classid"));
			List<JSONObject> records = records(st, r, student);
			JSONArray rows = new JSONArray();
			int total = 0;
			for (JSONObject big : tests(st, c == null ? null : c.getString("schoolid"), "")) {
				int sum = 0;
				for (JSONObject record : records) {
					sum += big.getString("id").equals(record.getString("parentid")) ? record.getIntValue("kf") : 0;
				}
				total += sum;
				rows.add(new JSONObject(true).fluentPut("id", big.getString("id")).fluentPut("testname", big.getString("testname"))
						.fluentPut("kf", sum));
			}
			rows.add(new JSONObject(true).fluentPut("id", "").fluentPut("testname", "总分").fluentPut("kf", total));
			return rows;
		});
		// objectId, startTime, endTime, testId (top-level project), PageIndex, Size -> the student's records of
		// that project in the range, newest first
		s.register("Test/GetDcTestDetailsKF", r -> {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject record : records(st, r, student(st, r.param("objectId")))) {
				if (record.getString("parentid").equals(r.param("testId"))) {
					found.add(record);
				}
			}
			return Store.page(Store.newestFirst(found, "createddate"), r);
		});
	}

	/** The school's projects under parentId ("" = top-level, null = all), by id. */
	private static List<JSONObject> tests(Store st, String schoolId, String parentId) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject test : st.where("tests", "schoolid", schoolId)) {
			if (parentId == null || parentId.equals(test.getString("parentid"))) {
				found.add(test);
			}
		}
		found.sort((a, b) -> Long.compare(a.getLongValue("id"), b.getLongValue("id")));
		return found;
	}

	/** The student named by its id (as a parent's User.studentid) or by its account (Student.userid, as the
	 *  teacher's picker gives it): both name the same student. */
	private static JSONObject student(Store st, String id) throws Refusal {
		JSONObject student = st.find("students", "id", id);
		student = student == null ? st.find("students", "userid", id) : student;
		if (student == null) {
			throw new Refusal("学生不存在");
		}
		return student;
	}

	/** The student's records from startTime to endTime, both days included. */
	private static List<JSONObject> records(Store st, Request r, JSONObject student) throws Refusal {
		LocalDate start = Store.day(r.param("startTime"));
		LocalDate end = Store.day(r.param("endTime"));
		if (start == null || end == null) {
			throw new Refusal("日期格式不正确");
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject record : st.where("testrecords", "objectid", student.getString("id"))) {
			LocalDate day = Store.day(record.getString("createddate"));
			if (!day.isBefore(start) && !day.isAfter(end)) {
				found.add(record);
			}
		}
		return found;
	}

	/** The display name of the class's head teacher (sort "1" in User.classes), or "". */
	private static String headTeacher(Store st, String classId) {
		for (JSONObject user : st.where("users", "type", 1)) {
			for (Object c : Store.classesOf(user)) {
				if (classId.equals(((JSONObject) c).getString("classid")) && "1".equals(((JSONObject) c).getString("sort"))) {
					return user.getString("displayname");
				}
			}
		}
		return "";
	}
}
