// Stand-in of the school backend: the personal centre: head picture, password, the teacher's phone switch, the
// version check, a parent's address, bracelet binding and the student's family contacts.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONObject;

class PersonalApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// multipart: UserId, file Picture -> {picture: the stored file's URL}, now the user's picture
		s.register("PersonalCenter/PostHeadPortait", r -> {
			JSONObject user = st.user(r.param("UserId"));
			Request.Upload picture = r.files().get("Picture");
			if (picture == null || picture.data.length == 0) {
				throw new Refusal("请选择图片");
			}
			user.put("picture", st.saveFile(picture.ext(), picture.data));
			return new JSONObject(true).fluentPut("picture", user.getString("picture"));
		});
		// UserId, Password (the old one), NewPassword
		s.register("PersonalCenter/GetUpdatePwd", r -> {
			JSONObject user = st.user(r.param("UserId"));
			if (!user.getString("password").equals(r.param("Password"))) {
				throw new Refusal("原密码错误");
			}
			if (r.param("NewPassword") == null || r.param("NewPassword").trim().isEmpty()) {
				throw new Refusal("新密码不能为空");
			}
			user.put("password", r.param("NewPassword"));
			r.message("修改成功");
			return null;
		});
		// TeacherId, IsMPS "1"/"0": whether parents see the teacher's phone in the address book
		s.register("Login/GetIsMPS", r -> {
			JSONObject teacher = st.find("users", "teacherid", r.param("TeacherId"));
			if (teacher == null || !("1".equals(r.param("IsMPS")) || "0".equals(r.param("IsMPS")))) {
				throw new Refusal("修改失败");
			}
			teacher.put("ismps", r.param("IsMPS"));
			return null;
		});
		// Type, Version -> the download URL of the newest version of that type when it is newer; else refused
		// with a message (the profile screen shows either)
		s.register("SysVersion/GetSysVersion", r -> {
			JSONObject newest = null;
			for (JSONObject v : st.where("sysversions", "type", r.param("Type"))) {
				newest = newest == null || compare(v.getString("version"), newest.getString("version")) > 0 ? v : newest;
			}
			if (newest == null || compare(newest.getString("version"), r.param("Version")) <= 0) {
				throw new Refusal("当前已是最新版本");
			}
			r.message("有新版本" + newest.getString("version"));
			return newest.getString("url");
		});
		// StudentId, Address -> the home address of the student and the student's account
		s.register("AddressBook/GetStuAddress", r -> {
			JSONObject student = st.student(r.param("StudentId"));
			if (r.param("Address") == null || r.param("Address").trim().isEmpty()) {
				throw new Refusal("地址不能为空");
			}
			student.put("address", r.param("Address"));
			for (JSONObject user : st.where("users", "studentid", student.getString("id"))) {
				user.put("address", r.param("Address"));
			}
			return null;
		});
		// StudentId, PakCode -> the bracelet is the student's; the student's account shows it bound (isenable "1")
		s.register("Bracelet/GetBindingBracelet", r -> {
			JSONObject student = st.student(r.param("StudentId"));
			String code = r.param("PakCode") == null ? "" : r.param("PakCode").trim();
			if (code.isEmpty()) {
				throw new Refusal("请输入要绑定的号码！");
			}
			JSONObject owner = st.find("students", "pakcode", code);
			if (owner != null && owner != student) {
				throw new Refusal("该手环已被绑定");
			}
			student.put("pakcode", code);
			for (JSONObject user : st.where("users", "studentid", student.getString("id"))) {
				user.put("isenable", "1");
			}
			r.message("绑定成功");
			return null;
		});
		// AddressBook/GetIsEnables/<relation id>: StudentId, IsEnable "1"/"0"
		s.register("AddressBook/GetIsEnables", r -> {
			JSONObject relation = st.find("socialrelations", "id", r.tail());
			if (relation == null || !relation.getString("studentid").equals(r.param("StudentId"))
					|| !("1".equals(r.param("IsEnable")) || "0".equals(r.param("IsEnable")))) {
				throw new Refusal("设置失败");
			}
			relation.put("isenable", r.param("IsEnable"));
			return null;
		});
		// Id -> the relation is deleted
		s.register("AddressBook/GetDelSocialRelations", r -> {
			JSONObject relation = st.find("socialrelations", "id", r.param("Id"));
			if (relation == null) {
				throw new Refusal("联系人不存在");
			}
			st.table("socialrelations").remove(relation);
			return null;
		});
		// StudentId, RelationName, Name, Mobile, SchoolId, UserId -> an enabled relation of the student
		s.register("AddressBook/GetAddSocialRelations", r -> {
			JSONObject student = st.student(r.param("StudentId"));
			for (String key : new String[]{"RelationName", "Name", "Mobile"}) {
				if (r.param(key) == null || r.param(key).trim().isEmpty()) {
					throw new Refusal("输入不完整,请检查");
				}
			}
			JSONObject relation = new JSONObject(true);
			relation.put("id", st.nextId("socialrelations"));
			relation.put("studentid", student.getString("id"));
			relation.put("relationname", r.param("RelationName").trim());
			relation.put("name", r.param("Name").trim());
			relation.put("mobile", r.param("Mobile").trim());
			relation.put("isenable", "1");
			relation.put("schoolid", r.param("SchoolId"));
			relation.put("userid", r.param("UserId"));
			st.table("socialrelations").add(relation);
			r.message("添加成功");
			return null;
		});
	}

	/** Compares dotted versions ("1.10" > "1.9"); a part that is not a number counts as 0. */
	private static int compare(String a, String b) {
		String[] x = String.valueOf(a).split("\\.");
		String[] y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(part(x, i), part(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
