// Part of the stand-in backend (see StandInServer): an order's shopping list (its shop, goods,
// delivery address, contract pictures and payment steps) and the users' delivery addresses.
//   shopping list status: 0 waiting for the deposit, 1 deposit paid, 2 shipped, 3 received,
//   4 final amount paid
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Goods {
	private Goods() {
	}

	static void register(StandInServer server) {
		server.route("goods/list", (s, call) -> detail(s, list(s, call, null)));
		server.route("goods/mall/bind", (s, call) -> {
			Map<String, String> list = list(s, call, "aId");
			Places.shop(s, call.get("mallId"));
			status(list, "0");
			list.put("mallId", call.get("mallId"));
			return null;
		});
		server.route("goods/send", (s, call) -> step(s, call, "bId", "1", "2"));
		server.route("goods/receive", (s, call) -> step(s, call, "aId", "2", "3"));
		server.route("goods/list/toPay", (s, call) -> {
			Map<String, String> list = list(s, call, "aId");
			Map<String, String> address = s.find("address", "id", call.get("addressId"));
			if (address == null || !address.get("userId").equals(call.user.get("id"))) {
				throw new StandInServer.Failure("收货地址不存在");
			}
			list.put("addressId", address.get("id"));
			return null;
		});
		// Told by the payment service, not by the app, that a step of the order was paid.
		server.route("goods/payment", (s, call) -> {
			Map<String, String> list = s.find("goodslist", "orderId", call.get("orderId"));
			if (list == null) {
				throw new StandInServer.Failure("订单不存在");
			}
			boolean deposit = call.get("step").equals("1");
			status(list, deposit ? "0" : "3");
			list.put("status", deposit ? "1" : "4");
			return null;
		});
		server.route("goods", (s, call) -> product(s, call));
		server.route("goods/save", (s, call) -> {
			Map<String, String> list = list(s, call, "aId");
			status(list, "0");
			if (call.get("name").isEmpty()) {
				throw new StandInServer.Failure("商品名称不能为空");
			}
			Map<String, String> product = call.get("fldId").equals("0") ? new LinkedHashMap<>() : product(s, call);
			product.put("orderId", list.get("orderId"));
			product.put("name", call.get("name"));
			product.put("price", new BigDecimal(call.get("price")).toPlainString());
			product.put("number", call.get("number"));
			if (call.get("fldId").equals("0")) {
				product.put("pic", call.get("pic").isEmpty() ? "" : upload(s, call.get("pic")));
				s.insert("goods", product);
				if (!call.get("mallId").equals("0") && list.get("mallId") == null) {
					list.put("mallId", call.get("mallId"));
				}
				return detail(s, list);
			}
			return null;
		});
		server.route("goods/delete", (s, call) -> {
			Map<String, String> product = product(s, call);
			Map<String, String> list = s.find("goodslist", "orderId", product.get("orderId"));
			status(list, "0");
			s.table("goods").remove(product);
			return null;
		});
		server.route("contract/upload", (s, call) -> {
			list(s, call, "bId");
			Map<String, String> reply = new LinkedHashMap<>();
			reply.put("url", upload(s, call.get("pic")));
			return reply;
		});
		server.route("contract/save", (s, call) -> {
			list(s, call, "bId").put("contract", call.get("pics"));
			return null;
		});
		server.route("address/list", (s, call) -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> address : s.rows("address", "userId", Basics.signedIn(call).get("id"))) {
				found.add(view(s, address));
			}
			return found;
		});
		server.route("address/mydefault", (s, call) -> {
			for (Map<String, String> address : s.rows("address", "userId", Basics.signedIn(call).get("id"))) {
				if (address.get("isDefault").equals("1")) {
					return view(s, address);
				}
			}
			throw new StandInServer.Failure(null);
		});
		server.route("address/default", (s, call) -> {
			Map<String, String> chosen = address(s, call, call.get("id"));
			for (Map<String, String> address : s.rows("address", "userId", chosen.get("userId"))) {
				address.put("isDefault", address == chosen ? "1" : "0");
			}
			return null;
		});
		server.route("address/delete", (s, call) -> {
			s.table("address").remove(address(s, call, call.get("id")));
			return null;
		});
		server.route("address/save", (s, call) -> {
			String me = Basics.signedIn(call).get("id");
			boolean add = call.get("fldId").isEmpty() || call.get("fldId").equals("null") || call.get("fldId").equals("0");
			Map<String, String> address = add ? new LinkedHashMap<>() : address(s, call, call.get("fldId"));
			for (String field : new String[] { "provinceId", "cityId", "districtId", "address", "receiver", "phone" }) {
				if (call.get(field).isEmpty() || call.get(field).equals("null")) {
					throw new StandInServer.Failure("请填写完整的地址信息");
				}
				address.put(field, call.get(field));
			}
			address.put("userId", me);
			address.put("isDefault", "0");
			if (add) {
				s.insert("address", address);
			}
			if (call.get("isDefault").equals("1") || s.rows("address", "userId", me).size() == 1) {
				for (Map<String, String> other : s.rows("address", "userId", me)) {
					other.put("isDefault", other == address ? "1" : "0");
				}
			}
			return view(s, address);
		});
	}

	/** The call's order's shopping list, made on first use; side, when given, must be the caller's. */
	private static Map<String, String> list(StandInServer s, StandInServer.Call call, String side) {
		String me = Basics.signedIn(call).get("id");
		Map<String, String> order = s.find("order", "id", call.get("orderId"));
		if (order == null || !"order".equals(order.get("kind")) || !(side == null ? me.equals(order.get("aId")) || me.equals(order.get("bId"))
				: me.equals(order.get(side)))) {
			throw new StandInServer.Failure("订单不存在");
		}
		Map<String, String> list = s.find("goodslist", "orderId", order.get("id"));
		if (list == null) {
			list = new LinkedHashMap<>();
			list.put("orderId", order.get("id"));
			list.put("status", "0");
			list.put("contract", "");
			s.table("goodslist").add(list);
		}
		return list;
	}

	private static void status(Map<String, String> list, String wanted) {
		if (!list.get("status").equals(wanted)) {
			throw new StandInServer.Failure("购物单状态已改变，请刷新");
		}
	}

	private static Object step(StandInServer s, StandInServer.Call call, String side, String from, String to) {
		Map<String, String> list = list(s, call, side);
		status(list, from);
		list.put("status", to);
		return null;
	}

	private static Map<String, String> product(StandInServer s, StandInServer.Call call) {
		Map<String, String> product = s.find("goods", "id", call.get("fldId"));
		if (product == null) {
			throw new StandInServer.Failure("商品不存在");
		}
		Map<String, String> list = s.find("goodslist", "orderId", product.get("orderId"));
		call.params.put("orderId", list.get("orderId"));
		list(s, call, null);
		return product;
	}

	private static Map<String, String> address(StandInServer s, StandInServer.Call call, String id) {
		Map<String, String> address = s.find("address", "id", id);
		if (address == null || !address.get("userId").equals(Basics.signedIn(call).get("id"))) {
			throw new StandInServer.Failure("收货地址不存在");
		}
		return address;
	}

	/** Keeps an uploaded picture (Base64 text) and gives the address it is served at. */
	private static String upload(StandInServer s, String base64) {
		byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
		synchronized (s.uploads) {
			String path = "/uploads/" + (s.uploads.size() + 1) + ".jpg";
			s.uploads.put(path, bytes);
			return "http://media-host.example" + path;
		}
	}

	private static Map<String, String> view(StandInServer s, Map<String, String> address) {
		Map<String, String> row = new LinkedHashMap<>(address);
		row.put("fldId", address.get("id"));
		row.put("province", Accounts.name(s, "province", "fidID", address.get("provinceId"), "fldProvinceName"));
		row.put("city", Accounts.name(s, "city", "fldId", address.get("cityId"), "fldCityname"));
		row.put("district", Accounts.name(s, "district", "fldId", address.get("districtId"), "fldDisname"));
		return row;
	}

	/** The shopping list as S2cProductListDetail reads it. */
	private static Map<String, Object> detail(StandInServer s, Map<String, String> list) {
		Map<String, Object> row = new LinkedHashMap<>(list);
		List<Map<String, String>> goods = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, String> product : s.rows("goods", "orderId", list.get("orderId"))) {
			Map<String, String> item = new LinkedHashMap<>(product);
			item.put("fldId", product.get("id"));
			goods.add(item);
			total = total.add(new BigDecimal(product.get("price")).multiply(new BigDecimal(product.get("number"))));
		}
		row.put("goods", goods);
		row.put("totalAmount", total.toPlainString());
		BigDecimal deposit = total.multiply(new BigDecimal("0.3")).setScale(2, RoundingMode.HALF_UP);
		row.put("pay1", deposit.toPlainString());
		row.put("pay2", total.subtract(deposit).toPlainString());
		Map<String, String> shop = s.find("shop", "id", list.get("mallId"));
		if (shop != null) {
			row.put("mallName", shop.get("mallName"));
			row.put("mallAddress", shop.get("address"));
		}
		Map<String, String> address = s.find("address", "id", list.get("addressId"));
		if (address != null) {
			row.put("receiver", address.get("receiver"));
			row.put("phone", address.get("phone"));
			Map<String, String> place = view(s, address);
			row.put("address", place.get("province") + place.get("city") + place.get("district") + address.get("address"));
		}
		return row;
	}
}
