// Stand-in of the school backend: login (Login/Get).
package com.st.qzy.stub;

import com.alibaba.fastjson.JSONObject;

class LoginApi {
	static void register(BackendServer s) {
		Store st = s.store();
		// UserName, Password (ChannelId is the push id; nothing here pushes) -> the User
		s.register("Login/Get", r -> {
			JSONObject user = st.find("users", "username", r.param("UserName"));
			if (user == null || !user.getString("password").equals(r.param("Password"))) {
				throw new Refusal("用户名或密码错误");
			}
			JSONObject answer = Store.copy(user);
			answer.remove("username");
			answer.remove("password");
			r.message("登录成功");
			return answer;
		});
	}
}
