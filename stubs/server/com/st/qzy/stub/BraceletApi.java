// Stand-in of the school backend: home banners and the bracelet (school gate) records.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class BraceletApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// type (BannerT|BannerS)[, StudentId] -> {adList:[{picurl}], last_Bracelet}
		s.register("Bracelet/GetBannerAndLastClock", r -> {
			JSONArray ads = new JSONArray();
			for (JSONObject banner : st.where("banners", "type", r.param("type"))) {
				ads.add(new JSONObject().fluentPut("picurl", banner.getString("picurl")));
			}
			return new JSONObject().fluentPut("adList", ads).fluentPut("last_Bracelet", last(st, r.param("StudentId")));
		});
		// StudentId -> the newest record or null
		s.register("Bracelet/GetLastClock", r -> last(st, r.param("StudentId")));
		// StudentId, Senddate ("2016-05-03" or "2016-5-3") -> that day's records, newest first
		s.register("Bracelet/GetBraceletList", r -> {
			LocalDate day = Store.day(r.param("Senddate"));
			if (day == null) {
				throw new Refusal("日期格式不正确");
			}
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject b : st.where("bracelets", "studentid", r.param("StudentId"))) {
				if (day.equals(Store.day(b.getString("senddate")))) {
					found.add(b);
				}
			}
			return new JSONArray(new ArrayList<>(Store.newestFirst(found, "senddate")));
		});
	}

	private static JSONObject last(Store st, String studentId) {
		List<JSONObject> records = Store.newestFirst(st.where("bracelets", "studentid", studentId), "senddate");
		return records.isEmpty() ? null : records.get(0);
	}
}
