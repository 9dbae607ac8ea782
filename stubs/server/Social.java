// Part of the stand-in backend (see StandInServer): the dynamic feed, made of what users have
// published, and the shouts users post and answer.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Social {
	private Social() {
	}

	static void register(StandInServer server) {
		// The newest published demands and services, each shown with its shop or place.
		server.route("v2/dynamic", (s, call) -> {
			List<Map<String, String>> feed = new ArrayList<>();
			List<Map<String, String>> orders = s.table("order");
			for (int i = orders.size() - 1; i >= 0 && feed.size() < 20; i--) {
				Map<String, String> order = orders.get(i);
				boolean demand = "demand".equals(order.get("kind"));
				if (!(demand && order.get("status").equals("1")) && !("service".equals(order.get("kind")) && order.get("status").equals("3"))) {
					continue;
				}
				Map<String, String> user = s.find("user", "id", order.get(demand ? "aId" : "bId"));
				Map<String, String> shop = order.get("fldPlacetype").equals("0") ? s.find("shop", "id", order.get("fldPlaceid")) : null;
				Map<String, String> item = new LinkedHashMap<>();
				item.put("id", order.get("id"));
				item.put("mallId", shop == null ? "-1" : shop.get("id"));
				item.put("mallName", shop == null ? order.get("fldPlacename") : shop.get("mallName"));
				item.put("mallPhoto", shop == null ? user.get("fldHeader") : shop.get("photo"));
				item.put("content", user.get("fldNickname") + (demand ? " 想请替身去" : " 可以替人去") + order.get("fldPlacename")
						+ "逛" + order.get("fldMinutes") + "分钟，报酬" + order.get("fldAmount") + "元");
				item.put("placeName", order.get("fldPlacename"));
				item.put("pic1", shop == null ? "" : shop.get("photo"));
				item.put("getTime", order.get("fldBegintime"));
				item.put("beginTime", order.get("fldBegintime"));
				item.put("minutes", order.get("fldMinutes"));
				item.put("ticketAmount", order.get("fldAmount"));
				item.put("placeType", order.get("fldPlacetype"));
				item.put("placeId", order.get("fldPlaceid"));
				item.put("cityId", order.get("fldCityid"));
				feed.add(item);
			}
			return feed;
		});
		server.route("msg/create", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			if (call.get("content").trim().isEmpty()) {
				throw new StandInServer.Failure("请输入内容");
			}
			Map<String, String> shout = new LinkedHashMap<>();
			shout.put("userId", user.get("id"));
			shout.put("userName", user.get("fldNickname"));
			shout.put("content", call.get("content"));
			shout.put("type", call.get("type"));
			return s.insert("shout", shout);
		});
		// A customer (type 1) hears the couriers' shouts (type 2) and a courier the customers';
		// without a type, every shout.
		server.route("msg/list", (s, call) -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> shout : s.table("shout")) {
				if (call.get("type").isEmpty() || !shout.get("type").equals(call.get("type"))) {
					found.add(shout);
				}
			}
			return found;
		});
		server.route("msg/order", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			Map<String, String> shouter = s.find("user", "id", call.get("userId"));
			if (shouter == null || shouter == user) {
				throw new StandInServer.Failure("不能应答这条吆喝");
			}
			Map<String, String> answer = new LinkedHashMap<>();
			answer.put("fromId", user.get("id"));
			answer.put("toId", shouter.get("id"));
			answer.put("cityId", call.get("cityId"));
			answer.put("type", call.get("type"));
			return s.insert("shoutanswer", answer);
		});
	}
}
