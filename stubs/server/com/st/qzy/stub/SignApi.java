// Stand-in of the school backend: sign-in (Student/*): a teacher signs in the current sign window of the day,
// a head teacher signs his class's students in afterwards for a student session. Records count for the day.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

class SignApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// SchoolId, teacherId -> {teachersign: the window open now {id, name, ifsign "0"|"1"} (all null outside
		// one), dt: the student sessions [{id, name}] for a head teacher, else none}
		s.register("Student/GetDcSignSets", r -> {
			JSONObject teacher = st.teacher(r.param("teacherId"));
			JSONObject sign = new JSONObject(true).fluentPut("id", null).fluentPut("ifsign", null).fluentPut("name", null);
			JSONObject open = openWindow(st, r.param("SchoolId"));
			if (open != null) {
				sign.put("id", open.getString("id"));
				sign.put("name", open.getString("name"));
				sign.put("ifsign", signedToday(st, "teacherid", teacher.getString("teacherid"), open.getString("id")) ? "1" : "0");
			}
			JSONArray dt = new JSONArray();
			if (!headClasses(teacher).isEmpty()) {
				for (JSONObject set : st.where("signsets", "schoolid", r.param("SchoolId"))) {
					if ("student".equals(set.getString("kind"))) {
						dt.add(new JSONObject(true).fluentPut("id", set.getString("id")).fluentPut("name", set.getString("name")));
					}
				}
			}
			return new JSONObject(true).fluentPut("teachersign", sign).fluentPut("dt", dt);
		});
		// SchoolId, teacherId, DcSignSetsId, mac (the Wi-Fi access point) -> the teacher is signed for today
		s.register("Student/GetTeacherRetroactive", r -> {
			JSONObject teacher = st.teacher(r.param("teacherId"));
			JSONObject open = openWindow(st, r.param("SchoolId"));
			if (open == null || !open.getString("id").equals(r.param("DcSignSetsId"))) {
				throw new Refusal("不在签到或签退时间范围内");
			}
			if (r.param("mac") == null || r.param("mac").isEmpty()) {
				throw new Refusal("请在wifi网络下签到！");
			}
			if (signedToday(st, "teacherid", teacher.getString("teacherid"), open.getString("id"))) {
				throw new Refusal("今天已" + open.getString("name"));
			}
			String now = Store.now();
			st.table("signrecords").add(new JSONObject(true).fluentPut("id", st.nextId("signrecords"))
					.fluentPut("signsetid", open.getString("id")).fluentPut("teacherid", teacher.getString("teacherid"))
					.fluentPut("mac", r.param("mac")).fluentPut("signdate", now));
			r.message(open.getString("name") + "成功（" + now.substring(11, 16) + "）");
			return null;
		});
		// teacherId, DcSignSetsId -> the students of the head teacher's classes not signed today in that session
		s.register("Student/GetRetroactive", r -> {
			List<String> classIds = headClasses(st.teacher(r.param("teacherId")));
			JSONArray unsigned = new JSONArray();
			for (JSONObject student : st.rows("students")) {
				if (classIds.contains(student.getString("classid"))
						&& !signedToday(st, "studentid", student.getString("id"), r.param("DcSignSetsId"))) {
					JSONObject row = Store.copy(student);
					row.put("username", student.getString("code"));
					unsigned.add(row);
				}
			}
			return unsigned;
		});
		// StudentId, teacherId, DcSignSetsId -> the head teacher signs the student in for today
		s.register("Student/GetUpRetroactive", r -> {
			JSONObject teacher = st.teacher(r.param("teacherId"));
			JSONObject student = st.find("students", "id", r.param("StudentId"));
			JSONObject set = st.find("signsets", "id", r.param("DcSignSetsId"));
			if (student == null || set == null || !"student".equals(set.getString("kind"))) {
				throw new Refusal("学生或签到项目不存在");
			}
			if (!headClasses(teacher).contains(student.getString("classid"))) {
				throw new Refusal("只有班主任可以补签");
			}
			if (signedToday(st, "studentid", student.getString("id"), set.getString("id"))) {
				throw new Refusal(student.getString("name") + "今天已签到");
			}
			st.table("signrecords").add(new JSONObject(true).fluentPut("id", st.nextId("signrecords"))
					.fluentPut("signsetid", set.getString("id")).fluentPut("studentid", student.getString("id"))
					.fluentPut("byteacherid", teacher.getString("teacherid")).fluentPut("signdate", Store.now()));
			r.message(student.getString("name") + "补签成功");
			return null;
		});
	}

	/** The classes the teacher is head teacher of (sort "1" in User.classes). */
	private static List<String> headClasses(JSONObject teacher) {
		List<String> ids = new ArrayList<>();
		for (Object c : Store.classesOf(teacher)) {
			if ("1".equals(((JSONObject) c).getString("sort"))) {
				ids.add(((JSONObject) c).getString("classid"));
			}
		}
		return ids;
	}

	/** The school's teacher sign window whose begintime..endtime holds the time of day now, or null. */
	private static JSONObject openWindow(Store st, String schoolId) {
		LocalTime now = LocalTime.now().withNano(0);
		for (JSONObject set : st.where("signsets", "schoolid", schoolId)) {
			if ("teacher".equals(set.getString("kind")) && !now.isBefore(LocalTime.parse(set.getString("begintime")))
					&& !now.isAfter(LocalTime.parse(set.getString("endtime")))) {
				return set;
			}
		}
		return null;
	}

	/** Whether a record of today exists for that teacher or student (key teacherid/studentid) and sign set. */
	private static boolean signedToday(Store st, String key, String id, String signSetId) {
		for (JSONObject record : st.where("signrecords", key, id)) {
			if (record.getString("signsetid").equals(signSetId) && LocalDate.now().equals(Store.day(record.getString("signdate")))) {
				return true;
			}
		}
		return false;
	}
}
