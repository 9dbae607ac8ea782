// Part of the stand-in backend (see StandInServer): shops, regions, metro lines, categories, the
// shop pages the app asks for, and binding a clerk to a shop.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Places {
	static final int PAGE_SIZE = 10;

	private Places() {
	}

	static void register(StandInServer server) {
		server.route("v2/mall", (s, call) -> page(shops(s, call), call.get("pageNum")));
		server.route("v2/mall/detail", (s, call) -> {
			Map<String, String> detail = Accounts.pick(shop(s, call.get("mallId")), "id", "introduction1", "introduction2", "video");
			// A shop without a video sends none, as the detail screen checks for.
			if (detail.get("video").isEmpty()) {
				detail.remove("video");
			}
			return detail;
		});
		server.route("v2/mall/bind", (s, call) -> {
			Map<String, String> user = Basics.signedIn(call);
			user.put("bindMallId", shop(s, call.get("mallId")).get("id"));
			return null;
		});
		server.route("getRegion", (s, call) -> regions(s, call));
		server.route("getMetroLine", (s, call) -> call.params.containsKey("fldRegionType") ? regions(s, call)
				: s.rows("metroline", "fldCityid",
						call.params.containsKey("fldCityID") ? call.get("fldCityID") : call.get("fldOrderid")));
		server.route("getCatalog", (s, call) -> s.table("catalog"));
	}

	static Map<String, String> shop(StandInServer s, String id) {
		Map<String, String> shop = s.find("shop", "id", id);
		if (shop == null) {
			throw new StandInServer.Failure("商家不存在");
		}
		return shop;
	}

	private static List<Map<String, String>> regions(StandInServer s, StandInServer.Call call) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> region : s.rows("region", "fldCityid", call.get("fldCityID"))) {
			if (region.get("fldRegiontype").equals(call.get("fldRegionType"))) {
				found.add(region);
			}
		}
		return found;
	}

	/** The shops of the city that the call's shape asks for: hot or not, in a region, or by name. */
	private static List<Map<String, String>> shops(StandInServer s, StandInServer.Call call) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> shop : s.rows("shop", "fldCityid", call.get("cityId"))) {
			boolean match;
			if (call.params.containsKey("mallName")) {
				match = shop.get("mallName").contains(call.get("mallName"));
			} else if (call.params.containsKey("regionID")) {
				match = Arrays.asList(shop.get("regionIds").split(",")).contains(call.get("regionID"));
			} else {
				match = shop.get("hot").equals(call.get("hot").equals("1") ? "1" : "0");
			}
			if (match && inCatalog(s, shop.get("catalogId"), call.get("catalogID"))) {
				found.add(shop);
			}
		}
		return found;
	}

	/** Whether a shop's category is the one asked for or lies under it; 0 or none asks for all. */
	private static boolean inCatalog(StandInServer s, String shopCatalog, String wanted) {
		if (wanted.isEmpty() || wanted.equals("0") || wanted.equals("null") || wanted.equals("-1")) {
			return true;
		}
		for (String id = shopCatalog; id != null && !id.equals("0");) {
			if (id.equals(wanted)) {
				return true;
			}
			Map<String, String> catalog = s.find("catalog", "fldId", id);
			id = catalog == null ? null : catalog.get("fldParentid");
		}
		return false;
	}

	static <T> List<T> page(List<T> rows, String pageNum) {
		int page = pageNum.isEmpty() || pageNum.equals("null") ? 1 : Math.max(1, Integer.parseInt(pageNum));
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}
}
