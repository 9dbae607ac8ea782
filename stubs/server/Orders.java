// Part of the stand-in backend (see StandInServer): customers' demands, couriers' services and the
// orders made of them, with the statuses each action moves them through; coupons; shouts' and the
// go-stroll orders with a shop's clerk.
//   demand (customer, side A): 1 published, 5 grabbed by a courier
//   service (courier, side B): 3 published, 7 grabbing a demand
//   order: 21 unpaid, 23 paid, 25 invited (go stroll with a clerk), 27 under way, 29 done,
//          31 refund asked, 41 cancelled, 43 refunded, 45 completed
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {
	static final String[] PLACE_FIELDS = { "fldBegintime", "fldMinutes", "fldAmount", "fldPlacetype", "fldPlaceid",
			"fldPlacename", "fldCityid" };

	private Orders() {
	}

	static void register(StandInServer server) {
		server.route("createDemand", (s, call) -> publish(s, call, "demand", "1", "aId"));
		server.route("createService", (s, call) -> publish(s, call, "service", "3", "bId"));
		server.route("findServices", (s, call) -> {
			Map<String, String> me = Basics.signedIn(call);
			Map<String, String> demand = s.find("order", "id", call.get("fldOrderidReq"));
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> service : s.table("order")) {
				boolean grabbed = demand != null && demand.get("status").equals("5");
				if (grabbed ? robbers(demand).contains(service.get("id"))
						: service.get("status").equals("3") && !me.get("id").equals(service.get("bId"))
								&& sameCity(service, call.get("fldCityid"))) {
					found.add(view(s, service));
				}
			}
			return found;
		});
		server.route("findDemands", (s, call) -> {
			Map<String, String> me = Basics.signedIn(call);
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> demand : s.table("order")) {
				if (demand.get("status").equals("1") && !me.get("id").equals(demand.get("aId"))
						&& sameCity(demand, call.get("fldCityid"))) {
					Map<String, String> row = view(s, demand);
					row.put("fldOrderidSvr", call.get("fldOrderidSvr").isEmpty() ? "0" : call.get("fldOrderidSvr"));
					found.add(row);
				}
			}
			return found;
		});
		server.route("robOrder", (s, call) -> {
			Map<String, String> me = Basics.signedIn(call);
			Map<String, String> demand = order(s, call.get("fldOrderid1"), "1", "5");
			Map<String, String> service = s.find("order", "id", call.get("fldOrderid2"));
			if (service == null) {
				service = publish(s, call, "service", "3", "bId");
			}
			if (!me.get("id").equals(service.get("bId")) || !service.get("status").equals("3")) {
				throw new StandInServer.Failure("该服务不能抢单");
			}
			service.put("status", "7");
			service.put("robbing", demand.get("id"));
			demand.put("status", "5");
			demand.put("robbers", String.join(",", append(robbers(demand), service.get("id"))));
			return null;
		});
		server.route("giveupGetOrder", (s, call) -> {
			Map<String, String> service = mine(s, call, "bId", "7");
			Map<String, String> demand = s.find("order", "id", service.get("robbing"));
			List<String> robbers = robbers(demand);
			robbers.remove(service.get("id"));
			demand.put("robbers", String.join(",", robbers));
			if (robbers.isEmpty()) {
				demand.put("status", "1");
			}
			service.put("status", "3");
			return null;
		});
		server.route("order", (s, call) -> {
			Map<String, String> me = Basics.signedIn(call);
			Map<String, String> service = order(s, call.get("fldOrderid2"), "3", "7");
			Map<String, String> demand = s.find("order", "id", call.get("fldOrderid1"));
			if (demand == null) {
				demand = publish(s, call, "demand", "1", "aId");
			}
			if (!me.get("id").equals(demand.get("aId"))) {
				throw new StandInServer.Failure("订单不存在");
			}
			demand.put("kind", "order");
			demand.put("status", "21");
			demand.put("bId", service.get("bId"));
			demand.put("serviceId", service.get("id"));
			for (String other : robbers(demand)) {
				Map<String, String> robber = s.find("order", "id", other);
				if (robber != null && !other.equals(service.get("id"))) {
					robber.put("status", "3");
				}
			}
			service.put("status", "0");
			return view(s, demand);
		});
		server.route("orderPay", (s, call) -> {
			Map<String, String> order = mine(s, call, "aId", "21");
			Map<String, String> customer = s.find("user", "id", order.get("aId"));
			BigDecimal value = BigDecimal.ZERO;
			Map<String, String> coupon = null;
			if (!call.get("fldCouid").isEmpty()) {
				coupon = coupon(s, customer, call.get("fldCouid"), null);
				value = new BigDecimal(coupon.get("fldValue"));
			}
			BigDecimal total = new BigDecimal(order.get("fldAmount")).subtract(value).max(BigDecimal.ZERO);
			BigDecimal balance = new BigDecimal(customer.get("fldBalance"));
			if (balance.compareTo(total) < 0) {
				throw new StandInServer.Failure("账户余额不足，请先充值");
			}
			customer.put("fldBalance", balance.subtract(total).toPlainString());
			if (coupon != null) {
				coupon.put("used", "1");
				order.put("fldCoucode", coupon.get("fldCoucode"));
				order.put("fldCouValue", coupon.get("fldValue"));
			}
			order.put("total", total.toPlainString());
			order.put("status", "23");
			return null;
		});
		server.route("beginSend", (s, call) -> {
			Map<String, String> me = Basics.signedIn(call);
			Map<String, String> order = s.find("order", "id", call.get("fldOrderid"));
			if (order == null || !(me.get("id").equals(order.get("aId")) || me.get("id").equals(order.get("bId")))) {
				throw new StandInServer.Failure("订单不存在");
			}
			if (call.get("fldState").equals("0")) {
				order(s, order.get("id"), "23", "25", "27").put("status", "27");
			}
			Map<String, String> peer = s.find("user", "id", order.get(me.get("id").equals(order.get("aId")) ? "bId" : "aId"));
			Map<String, String> reply = new LinkedHashMap<>();
			reply.put("fldIMUserName", peer == null ? null : peer.get("fldIMUserName"));
			return reply;
		});
		server.route("taskAccomplish", (s, call) -> move(s, call, "29", "27"));
		server.route("completeOrder", (s, call) -> {
			Map<String, String> order = move(s, call, "45", "29");
			credit(s, order.get("bId"), new BigDecimal(order.get("total")));
			return null;
		});
		server.route("cancelOrder", (s, call) -> {
			Map<String, String> order = mine(s, call, "aId", "21", "23", "25");
			if (!order.get("status").equals("21")) {
				Map<String, String> customer = s.find("user", "id", order.get("aId"));
				customer.put("fldBalance", new BigDecimal(customer.get("fldBalance")).add(new BigDecimal(order.get("total"))).toPlainString());
			}
			order.put("status", "41");
			return null;
		});
		server.route("forRefund", (s, call) -> {
			Map<String, String> order = mine(s, call, "aId", "29");
			order.put("refundWords", call.get("fldRefund"));
			order.put("status", "31");
			return null;
		});
		server.route("getRefund", (s, call) -> {
			Map<String, String> reply = new LinkedHashMap<>();
			reply.put("refundWords", mine(s, call, "bId", "31").get("refundWords"));
			return reply;
		});
		server.route("DealRefund", (s, call) -> {
			Map<String, String> order = mine(s, call, "bId", "31");
			BigDecimal total = new BigDecimal(order.get("total"));
			BigDecimal back = call.get("fldAgree").equals("1") ? total
					: total.multiply(new BigDecimal(call.get("fldPercent"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
			Map<String, String> customer = s.find("user", "id", order.get("aId"));
			customer.put("fldBalance", new BigDecimal(customer.get("fldBalance")).add(back).toPlainString());
			credit(s, order.get("bId"), total.subtract(back));
			order.put("status", "43");
			return null;
		});
		server.route("createMessage", (s, call) -> {
			mine(s, call, "bId", "21");
			Map<String, String> message = new LinkedHashMap<>();
			message.put("fldOrderid", call.get("fldOrderid"));
			message.put("fldType", call.get("fldType"));
			message.put("fldSendernickname", call.get("fldSendernickname"));
			return s.insert("message", message);
		});
		server.route("createComment", (s, call) -> {
			Map<String, String> order = mine(s, call, "aId", "41", "43", "45");
			order.put("fldGrade", call.get("fldGrade"));
			order.put("fldJudge", call.get("fldJudge"));
			return null;
		});
		server.route("removeOrder", (s, call) -> {
			Map<String, String> me = Basics.signedIn(call);
			Map<String, String> order = s.find("order", "id", call.get("fldOrderid"));
			List<String> removable = Arrays.asList(call.get("state").equals("0") ? new String[] { "1", "3" }
					: new String[] { "41", "43", "45" });
			if (order == null || !(me.get("id").equals(order.get("aId")) || me.get("id").equals(order.get("bId")))
					|| !removable.contains(order.get("status"))) {
				throw new StandInServer.Failure("该订单不能删除");
			}
			order.put(me.get("id").equals(order.get("aId")) ? "aRemoved" : "bRemoved", "1");
			return null;
		});
		server.route("getServices", (s, call) -> list(s, call, "aId", "1,5", "demand"));
		server.route("getDemands", (s, call) -> list(s, call, "bId", "3,7", "service"));
		server.route("getCoupons", (s, call) -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> coupon : s.rows("coupon", "userId", Basics.signedIn(call).get("id"))) {
				if (!coupon.get("used").equals("1")) {
					found.add(Accounts.pick(coupon, "fldCoucode", "fldValue"));
				}
			}
			return found;
		});
		server.route("getCou", (s, call) -> Accounts.pick(coupon(s, Basics.signedIn(call), call.get("fldCoucode"),
				call.get("fldPwd")), "fldCoucode", "fldValue"));
		server.route("v2/clerk", (s, call) -> {
			Map<String, String> clerk = s.find("user", "bindMallId", call.get("mallId"));
			Map<String, String> reply = new LinkedHashMap<>();
			reply.put("userId", clerk == null ? "0" : clerk.get("id"));
			return reply;
		});
		server.route("v2/go", (s, call) -> {
			Map<String, String> me = Basics.signedIn(call);
			Map<String, String> shop = Places.shop(s, call.get("mallId"));
			Map<String, String> clerk = s.find("user", "bindMallId", shop.get("id"));
			if (clerk == null) {
				throw new StandInServer.Failure("现在暂无店员在线，请稍后再逛！");
			}
			Map<String, String> order = new LinkedHashMap<>();
			order.put("kind", "order");
			order.put("status", "25");
			order.put("aId", me.get("id"));
			order.put("bId", clerk.get("id"));
			order.put("fldBegintime", call.params.containsKey("fldBegintime") ? call.get("fldBegintime")
					: new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			order.put("fldMinutes", number(call.get("fldMinutes"), "60"));
			order.put("fldAmount", "0");
			order.put("fldPlacetype", "0");
			order.put("fldPlaceid", shop.get("id"));
			order.put("fldPlacename", shop.get("mallName"));
			order.put("fldCityid", shop.get("fldCityid"));
			order.put("total", "0");
			s.insert("order", order);
			Map<String, String> reply = new LinkedHashMap<>();
			reply.put("orderid", order.get("id"));
			reply.put("imUserName", clerk.get("fldIMUserName"));
			return reply;
		});
	}

	/** A new demand or service of the signed-in user, from the call's place and time fields. */
	private static Map<String, String> publish(StandInServer s, StandInServer.Call call, String kind, String status, String side) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("kind", kind);
		row.put("status", status);
		row.put(side, Basics.signedIn(call).get("id"));
		for (String field : PLACE_FIELDS) {
			row.put(field, call.get(field));
		}
		if (call.get("fldBegintime").isEmpty() || call.get("fldPlacename").isEmpty()) {
			throw new StandInServer.Failure("请填写完整的订单信息");
		}
		row.put("fldMinutes", number(call.get("fldMinutes"), "60"));
		row.put("fldAmount", number(call.get("fldAmount"), "0"));
		row.put("fldPlacetype", number(call.get("fldPlacetype"), "5"));
		row.put("total", row.get("fldAmount"));
		return s.insert("order", row);
	}

	/** The order with the id, which must be in one of the statuses. */
	private static Map<String, String> order(StandInServer s, String id, String... statuses) {
		Map<String, String> order = s.find("order", "id", id);
		if (order == null || !Arrays.asList(statuses).contains(order.get("status"))) {
			throw new StandInServer.Failure("订单状态已改变，请刷新");
		}
		return order;
	}

	/** The call's order (fldOrderid) on the signed-in user's side, in one of the statuses. */
	private static Map<String, String> mine(StandInServer s, StandInServer.Call call, String side, String... statuses) {
		Map<String, String> order = order(s, call.get("fldOrderid"), statuses);
		if (!Basics.signedIn(call).get("id").equals(order.get(side))) {
			throw new StandInServer.Failure("订单不存在");
		}
		return order;
	}

	/** Moves the call's order, on either side, from one status to the next. */
	private static Map<String, String> move(StandInServer s, StandInServer.Call call, String to, String from) {
		Map<String, String> me = Basics.signedIn(call);
		Map<String, String> order = order(s, call.get("fldOrderid"), from);
		if (!me.get("id").equals(order.get("aId")) && !me.get("id").equals(order.get("bId"))) {
			throw new StandInServer.Failure("订单不存在");
		}
		order.put("status", to);
		return order;
	}

	static void credit(StandInServer s, String userId, BigDecimal amount) {
		Map<String, String> user = s.find("user", "id", userId);
		user.put("fldBalance", new BigDecimal(user.get("fldBalance")).add(amount).toPlainString());
		user.put("fldCanCashBalance", new BigDecimal(user.get("fldCanCashBalance")).add(amount).toPlainString());
	}

	private static Map<String, String> coupon(StandInServer s, Map<String, String> user, String code, String pwd) {
		for (Map<String, String> coupon : s.rows("coupon", "fldCoucode", code)) {
			if (coupon.get("userId").equals(user.get("id")) && !coupon.get("used").equals("1")
					&& (pwd == null || coupon.get("fldPwd").equals(pwd))) {
				return coupon;
			}
		}
		throw new StandInServer.Failure("优惠券无效");
	}

	/** A tab of my orders: 0 my demands or services, 1 orders under way, 2 closed orders. */
	private static List<Map<String, String>> list(StandInServer s, StandInServer.Call call, String side, String open, String kind) {
		String me = Basics.signedIn(call).get("id");
		String statuses = call.get("state").equals("0") ? open : call.get("state").equals("1") ? "21,23,25,27,29,31" : "41,43,45";
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> order : s.table("order")) {
			if (me.equals(order.get(side)) && Arrays.asList(statuses.split(",")).contains(order.get("status"))
					&& (call.get("state").equals("0") ? kind.equals(order.get("kind")) : "order".equals(order.get("kind")))
					&& order.get(side.charAt(0) + "Removed") == null) {
				found.add(view(s, order));
			}
		}
		return found;
	}

	/** An order as both sides' beans read it: its own fields, and the customer (A) and courier (B). */
	static Map<String, String> view(StandInServer s, Map<String, String> order) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("fldOrderid", order.get("id"));
		for (String field : PLACE_FIELDS) {
			row.put(field, order.get(field));
		}
		row.put("fldStatus", order.get("status"));
		row.put("fldGrade", order.getOrDefault("fldGrade", "-1"));
		row.put("fldJudge", order.get("fldJudge"));
		row.put("fldCoucode", order.get("fldCoucode"));
		row.put("fldCouValue", order.getOrDefault("fldCouValue", "0"));
		row.put("fldTotalamount", order.get("total"));
		row.put("fldTotalAmount", order.get("total"));
		for (String side : new String[] { "A", "B" }) {
			Map<String, String> user = s.find("user", "id", order.get(side.toLowerCase() + "Id"));
			if (user != null) {
				row.put("fld" + side + "name", user.get("fldNickname"));
				row.put("fld" + side + "header", user.get("fldHeader"));
				row.put("fld" + side + "mobile", user.get("mobile"));
				row.put("fldName", user.get("fldNickname"));
				row.put("authB", user.get("authB"));
			}
		}
		return row;
	}

	private static boolean sameCity(Map<String, String> order, String cityId) {
		return cityId.isEmpty() || cityId.equals("null") || order.get("fldCityid").isEmpty()
				|| order.get("fldCityid").equals("null") || cityId.equals(order.get("fldCityid"));
	}

	private static List<String> robbers(Map<String, String> demand) {
		String robbers = demand.get("robbers");
		return new ArrayList<>(robbers == null || robbers.isEmpty() ? List.of() : Arrays.asList(robbers.split(",")));
	}

	private static List<String> append(List<String> list, String item) {
		list.add(item);
		return list;
	}

	static String number(String value, String otherwise) {
		try {
			return new BigDecimal(value).toPlainString();
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
