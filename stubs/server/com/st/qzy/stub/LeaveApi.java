// Stand-in of the school backend: leave requests (Leave/*): a student asks, the head teacher decides.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class LeaveApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// StudentId, PageIndex, Size -> the student's requests, newest first
		s.register("Leave/GetMissingList", r ->
				Store.page(Store.newestFirst(st.where("leaves", "studentid", r.param("StudentId")), "createddate"), r));
		// StudentId, ClassId, Content, BeginDate, EndDate ("2016-5-3") -> a pending request
		s.register("Leave/GetAddLeave", r -> {
			JSONObject student = st.student(r.param("StudentId"));
			LocalDate begin = Store.day(r.param("BeginDate"));
			LocalDate end = Store.day(r.param("EndDate"));
			if (begin == null || end == null || r.param("Content") == null || r.param("Content").trim().isEmpty()) {
				throw new Refusal("信息填写不完整");
			}
			if (end.isBefore(begin)) {
				throw new Refusal("结束日期不能早于开始日期");
			}
			String classId = r.param("ClassId") == null ? student.getString("classid") : r.param("ClassId");
			JSONObject schoolClass = st.find("classes", "classid", classId);
			JSONObject leave = new JSONObject(true);
			leave.put("id", st.nextId("leaves"));
			leave.put("studentid", student.getString("id"));
			leave.put("classid", classId);
			leave.put("studentname", student.getString("name"));
			leave.put("displayname", student.getString("name"));
			leave.put("gradeclassname", schoolClass == null ? "" : schoolClass.getString("gradeclassname"));
			leave.put("content", r.param("Content"));
			leave.put("begindate", Store.dateTime(begin));
			leave.put("enddate", Store.dateTime(end));
			leave.put("createddate", Store.now());
			leave.put("status", "0");
			leave.put("rrmark", "");
			st.table("leaves").add(leave);
			r.message("请假成功");
			return null;
		});
		// ClassId -> the class's pending requests, newest first (not paged)
		s.register("Leave/GetUNLeaveList", r -> {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject leave : st.where("leaves", "classid", r.param("ClassId"))) {
				if ("0".equals(leave.getString("status"))) {
					found.add(leave);
				}
			}
			return new JSONArray(new ArrayList<>(Store.newestFirst(found, "createddate")));
		});
		// TeacherId, PageIndex, Size -> the decided requests of the teacher's classes, newest first
		s.register("Leave/GetLeaveList", r -> {
			JSONObject teacher = st.teacher(r.param("TeacherId"));
			List<String> classIds = Store.classIdsOf(teacher);
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject leave : st.rows("leaves")) {
				if (!"0".equals(leave.getString("status")) && classIds.contains(leave.getString("classid"))) {
					found.add(leave);
				}
			}
			return Store.page(Store.newestFirst(found, "createddate"), r);
		});
		// Id, Status[, Rrmark]: on a pending request 1 approves, 2 rejects with the reason; 1 on an approved one
		// marks the student back (status 3)
		s.register("Leave/GetYesOrNo", r -> {
			JSONObject leave = st.find("leaves", "id", r.param("Id"));
			if (leave == null) {
				throw new Refusal("请假条不存在");
			}
			String status = leave.getString("status");
			String wanted = r.param("Status");
			if ("0".equals(status) && "1".equals(wanted)) {
				leave.put("status", "1");
			} else if ("0".equals(status) && "2".equals(wanted)) {
				if (r.param("Rrmark") == null || r.param("Rrmark").trim().isEmpty()) {
					throw new Refusal("请输入内容");
				}
				leave.put("status", "2");
				leave.put("rrmark", r.param("Rrmark"));
			} else if ("1".equals(status) && "1".equals(wanted)) {
				leave.put("status", "3");
			} else {
				throw new Refusal("该请假条已处理");
			}
			return null;
		});
	}
}
