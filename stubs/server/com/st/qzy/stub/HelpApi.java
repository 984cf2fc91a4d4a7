// Stand-in of the school backend: education-experience articles (Help/GetEducationExperience).
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HelpApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// Title (part of the title, "" for all), PageIndex, Size -> newest first
		s.register("Help/GetEducationExperience", r -> {
			String title = r.param("Title") == null ? "" : r.param("Title");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject row : st.rows("educationthoughts")) {
				if (row.getString("title").contains(title)) {
					found.add(row);
				}
			}
			return Store.page(Store.newestFirst(found, "createddate"), r);
		});
	}
}
