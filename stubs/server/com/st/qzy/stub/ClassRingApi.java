// Stand-in of the school backend: the class circle (ClassRing/*): posts with pictures.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ClassRingApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// ClassId, PageIndex, Size -> the class's posts, newest first
		s.register("ClassRing/GetClassRing", r ->
				Store.page(Store.newestFirst(st.where("classrings", "classid", r.param("ClassId")), "createdate"), r));
		// multipart: ClassId, UserId, DisplayName, Content, files Image1..N -> a post; the pictures are stored and
		// listed by URL in images
		s.register("ClassRing/PostFrient", r -> {
			if (st.find("classes", "classid", r.param("ClassId")) == null) {
				throw new Refusal("班级不存在");
			}
			JSONObject user = st.user(r.param("UserId"));
			if ((r.param("Content") == null || r.param("Content").trim().isEmpty()) && r.files().isEmpty()) {
				throw new Refusal("请填写内容");
			}
			JSONArray images = st.saveFiles(r);
			JSONObject post = new JSONObject(true);
			post.put("id", st.nextId("classrings"));
			post.put("classid", r.param("ClassId"));
			post.put("userid", user.getString("userid"));
			post.put("displayname", r.param("DisplayName") == null ? user.getString("displayname") : r.param("DisplayName"));
			post.put("picture", user.getString("picture"));
			post.put("content", r.param("Content") == null ? "" : r.param("Content"));
			post.put("createdate", Store.now());
			post.put("images", images);
			st.table("classrings").add(post);
			r.message("发布成功");
			return null;
		});
	}
}
