// Stand-in of the school backend: school notices (SchoolBulletin/*): writing, sending and reading them.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NoticeApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// UserId, PageIndex, Size -> the sent notices that reach the user, newest first
		s.register("SchoolBulletin/GetDcNoticesList", r -> {
			JSONObject user = st.user(r.param("UserId"));
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject n : st.where("notices", "status", "1")) {
				if (n.getString("schoolid").equals(user.getString("schoolid")) && reaches(n, user)) {
					found.add(n);
				}
			}
			return Store.page(Store.newestFirst(found, "createddate"), r);
		});
		// userId, PageIndex, Size -> the notices the user wrote, newest first
		s.register("SchoolBulletin/GetDcNoticesUser", r ->
				Store.page(Store.newestFirst(st.where("notices", "userid", st.user(r.param("userId")).getString("userid")), "createddate"), r));
		// userId[, NoticeId] -> the regions the user may write to, each with its small regions; those chosen for
		// the notice carry an objectid
		s.register("SchoolBulletin/GetDcNoticesOne", r -> {
			JSONObject user = st.user(r.param("userId"));
			JSONObject notice = r.param("NoticeId") == null ? null : own(st, user, r.param("NoticeId"));
			JSONArray regions = regions(st, user);
			for (Object o : regions) {
				JSONObject region = (JSONObject) o;
				for (Object small : region.getJSONArray("smallregions")) {
					JSONObject sr = (JSONObject) small;
					boolean chosen = notice != null && notice.getString("region").equals(region.getString("region"))
							&& Store.ids(notice.getString("classid")).contains(sr.getString("classid"));
					sr.put("objectid", chosen ? notice.getString("id") : null);
				}
			}
			return regions;
		});
		// userId, SchoolID, Title, Contents, Region[, ClassId "3,7"][, NoticeId when editing] -> saved as a draft
		s.register("SchoolBulletin/GetAddUpdate", r -> {
			JSONObject user = st.user(r.param("userId"));
			JSONObject region = null;
			for (Object o : regions(st, user)) {
				if (((JSONObject) o).getString("region").equals(r.param("Region"))) {
					region = (JSONObject) o;
				}
			}
			if (region == null) {
				throw new Refusal("暂无权限！");
			}
			if (isEmpty(r.param("Title")) || isEmpty(r.param("Contents"))) {
				throw new Refusal("标题和内容不能为空");
			}
			List<String> chosen = Store.ids(r.param("ClassId"));
			List<String> offered = new ArrayList<>();
			for (Object small : region.getJSONArray("smallregions")) {
				offered.add(((JSONObject) small).getString("classid"));
			}
			if (!"1".equals(r.param("Region")) && (chosen.isEmpty() || !offered.containsAll(chosen))) {
				throw new Refusal("请选择发送范围");
			}
			JSONObject notice;
			if (r.param("NoticeId") != null) {
				notice = own(st, user, r.param("NoticeId"));
				if ("1".equals(notice.getString("status"))) {
					throw new Refusal("公告已发送，不能修改");
				}
				r.message("修改成功");
			} else {
				notice = new JSONObject(true);
				notice.put("id", st.nextId("notices"));
				notice.put("userid", user.getString("userid"));
				notice.put("schoolid", isEmpty(r.param("SchoolID")) ? user.getString("schoolid") : r.param("SchoolID"));
				notice.put("status", "0");
				notice.put("createddate", Store.now());
				st.table("notices").add(notice);
				r.message("新增成功");
			}
			notice.put("region", r.param("Region"));
			notice.put("classid", "1".equals(r.param("Region")) ? "" : String.join(",", chosen));
			notice.put("title", r.param("Title"));
			notice.put("contents", r.param("Contents"));
			return null;
		});
		// userId, Id -> the user's notice is deleted
		s.register("SchoolBulletin/GetDelDcNotices", r -> {
			st.table("notices").remove(own(st, st.user(r.param("userId")), r.param("Id")));
			r.message("删除成功");
			return null;
		});
		// userId, Id -> the user's notice is sent
		s.register("SchoolBulletin/GetReleaseDcNotices", r -> {
			own(st, st.user(r.param("userId")), r.param("Id")).put("status", "1");
			r.message("发送成功");
			return null;
		});
	}

	/** Region 1 reaches the school; 2 the listed department; 3 the listed groups; 4 the listed classes. */
	private static boolean reaches(JSONObject notice, JSONObject user) {
		List<String> targets = Store.ids(notice.getString("classid"));
		switch (notice.getString("region")) {
			case "1":
				return true;
			case "2":
				return targets.contains(user.getString("departmentId"));
			case "3":
				return !Collections.disjoint(targets, Store.ids(user.getString("groupIds")));
			case "4":
				return !Collections.disjoint(targets, Store.classIdsOf(user));
			default:
				return false;
		}
	}

	/** What a teacher may write to: a department member writes school and department notices, a group member
	 *  group notices, a teacher with classes class notices. Fresh objects (callers may change them). */
	private static JSONArray regions(Store st, JSONObject user) {
		JSONArray regions = new JSONArray();
		if (user.getIntValue("type") != 1) {
			return regions;
		}
		JSONObject department = st.find("departments", "id", user.getString("departmentId"));
		if (department != null) {
			regions.add(region("1", "校公告", new JSONArray()));
			regions.add(region("2", "部门公告", new JSONArray().fluentAdd(small(department.getString("id"), department.getString("name")))));
		}
		JSONArray groups = new JSONArray();
		for (String id : Store.ids(user.getString("groupIds"))) {
			JSONObject group = st.find("groups", "id", id);
			if (group != null) {
				groups.add(small(id, group.getString("name")));
			}
		}
		if (!groups.isEmpty()) {
			regions.add(region("3", "小组公告", groups));
		}
		JSONArray classes = new JSONArray();
		for (Object c : Store.classesOf(user)) {
			classes.add(small(((JSONObject) c).getString("classid"), ((JSONObject) c).getString("gradeclassname")));
		}
		if (!classes.isEmpty()) {
			regions.add(region("4", "学生公告", classes));
		}
		return regions;
	}

	private static JSONObject region(String region, String name, JSONArray smallregions) {
		return new JSONObject(true).fluentPut("region", region).fluentPut("regionname", name).fluentPut("smallregions", smallregions);
	}

	private static JSONObject small(String id, String name) {
		return new JSONObject(true).fluentPut("classid", id).fluentPut("classname", name);
	}

	private static JSONObject own(Store st, JSONObject user, String noticeId) throws Refusal {
		JSONObject notice = st.find("notices", "id", noticeId);
		if (notice == null || !notice.getString("userid").equals(user.getString("userid"))) {
			throw new Refusal("公告不存在");
		}
		return notice;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
