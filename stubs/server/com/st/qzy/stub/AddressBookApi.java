// Stand-in of the school backend: the class address book and a student's family contacts (AddressBook/*).
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AddressBookApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// ClassId -> {teachers (head teacher first), students}
		s.register("AddressBook/GetList", r -> {
			String classId = r.param("ClassId");
			JSONObject schoolClass = st.find("classes", "classid", classId);
			if (schoolClass == null) {
				throw new Refusal("班级不存在");
			}
			JSONObject school = st.find("schools", "schoolid", schoolClass.getString("schoolid"));
			List<JSONObject> teachers = new ArrayList<>();
			for (JSONObject user : st.where("users", "type", 1)) {
				for (Object c : Store.classesOf(user)) {
					if (classId.equals(((JSONObject) c).getString("classid"))) {
						teachers.add(teacher(user, school, ((JSONObject) c).getString("sort")));
					}
				}
			}
			teachers.sort((a, b) -> b.getString("isban").compareTo(a.getString("isban")));
			return new JSONObject(true).fluentPut("teachers", new JSONArray(new ArrayList<>(teachers)))
					.fluentPut("students", new JSONArray(new ArrayList<>(st.where("students", "classid", classId))));
		});
		// StudentId -> the student's family contacts
		s.register("AddressBook/GetSocialRelations", r ->
				new JSONArray(new ArrayList<>(st.where("socialrelations", "studentid", r.param("StudentId")))));
	}

	/** A teacher as the address book shows one; isban "1" = head teacher of the class asked for. */
	private static JSONObject teacher(JSONObject user, JSONObject school, String sort) {
		JSONObject t = new JSONObject(true);
		t.put("teacherid", user.getString("teacherid"));
		t.put("userid", user.getString("userid"));
		t.put("name", user.getString("displayname"));
		t.put("coursename", user.getString("coursename"));
		t.put("mobile", user.getString("mobilephone"));
		t.put("ismps", user.getString("ismps"));
		t.put("picture", user.getString("picture"));
		t.put("hxuser", user.getString("hxuser"));
		t.put("schoolshortname", school == null ? "" : school.getString("schoolshortname"));
		t.put("isban", sort);
		return t;
	}
}
