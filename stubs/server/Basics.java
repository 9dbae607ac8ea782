// Part of the stand-in backend (see StandInServer): feedback and the session's user.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Basics {
	private Basics() {
	}

	static void register(StandInServer server) {
		server.route("createFeedBack", (s, call) -> {
			if (call.get("content").trim().isEmpty()) {
				throw new StandInServer.Failure("反馈内容不能为空");
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("content", call.get("content"));
			row.put("email", call.get("email"));
			row.put("userId", call.user == null ? "" : call.user.get("id"));
			return s.insert("feedback", row);
		});
	}

	/** The session's user; a call without one fails. */
	static Map<String, String> signedIn(StandInServer.Call call) {
		if (call.user == null) {
			throw new StandInServer.Failure("请先登录");
		}
		return call.user;
	}

	/** A user as replies show it: everything but the password. */
	static Map<String, String> publicUser(Map<String, String> user) {
		Map<String, String> copy = new LinkedHashMap<>(user);
		copy.remove("pwd");
		return copy;
	}
}
