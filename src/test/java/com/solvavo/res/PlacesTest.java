/*
 * Drives the shop and place screens against the stub backend's shops, districts, regions and
 * categories. rowText reads one view from a list row, rows joins those texts with ';' so a whole
 * list can be compared in one string, and tap clicks a row by its text. picker opens the place
 * picker the way the republish screen does. The tests cover the hot-shop tab, the results the
 * picker returns, narrowing by category, city or keyword, region lists, binding a clerk to a shop,
 * and the cache age for districts.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.ui.BdShopActivity;
import com.solvavo.res.ui.CatalogActivity;
import com.solvavo.res.ui.CitySelectActivity;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.MallQueryActivity;
import com.solvavo.res.ui.ShowRegionsActivity;
import com.solvavo.res.ui.ShopDetailActivity;
import com.solvavo.res.ui.SiteSelectionActivity;
import com.solvavo.res.ui.fragment.SiteSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends AppTest {

	/** The text of the given view in the list's row at the position, or null for a row without it. */
	static String rowText(ListView list, int position, int textId) {
		// Builds a new view for the position instead of reading one on screen, so this works for
		// rows that are not laid out.
		View row = list.getAdapter().getView(position, null, list);
		return row == null || row.findViewById(textId) == null ? null
				: ((android.widget.TextView) row.findViewById(textId)).getText().toString();
	}

	/** The rows a list shows under its header, as text of the given view in each row. */
	static String rows(ListView list, int textId) {
		StringBuilder text = new StringBuilder();
		// Adapter is checked on each pass, so this gives "" until a list has one. Rows without the
		// view, such as headers or footers, add nothing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			String row = rowText(list, i, textId);
			if (row != null) {
				text.append(row).append(';');
			}
		}
		return text.toString();
	}

	/** The user taps the row that shows the text, at the position the list shows it in. */
	static void tap(ListView list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(rowText(list, i, textId))) {
				// The position serves as the id too. The first row showing the text wins, and a
				// missing text fails the test.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void goWhereTabListsHotShopsAndOpensTheirDetails() {
		MainActivity main = Ui.settings();
		main.findViewById(R.id.bottom_tabbar_gowhere).performClick();
		// Idling the main looper lets the fragment transaction from the tab click finish before
		// the fragment is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_gowhere);
		assertTrue(tab instanceof SiteSelectionFragment);
		ListView shops = main.findViewById(R.id.hotshop_list);
		Waits.until("hot shops", () -> rows(shops, R.id.item_hotshop_shopname).contains("朝阳时装城"));
		assertEquals("朝阳时装城;国贸数码港;", rows(shops, R.id.item_hotshop_shopname));

		// Position 2 later opens the second shop, so position 1 is the first shop.
		shops.performItemClick(null, 1, 1);
		ShopDetailActivity detail = Ui.started(main, ShopDetailActivity.class);
		Waits.until("shop detail", () -> Ui.text(detail, R.id.shopdetail_shopdesc).equals("三层服装卖场"));
		detail.findViewById(R.id.shopdetail_tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the shop's number as a tel: URI. Dialing is left to the system,
		// not done by the app.
		assertEquals("tel:01060000001", dial.getDataString());

		// A category and then all categories again reload the rows; a tap still opens the row tapped.
		main.findViewById(R.id.siteselection_tv_fenlei).performClick();
		ListView right = main.findViewById(R.id.siteselection_ll_lv_menu_r);
		Waits.until("categories", () -> rows(right, R.id.item_sitehot_tv_name).equals("服装;数码;"));
		// Position 1 in the category list is its first entry, and picking it leaves one shop.
		right.performItemClick(null, 1, 1);
		Waits.until("digital shops", () -> rows(shops, R.id.item_hotshop_shopname).equals("国贸数码港;"));
		main.findViewById(R.id.siteselection_tv_fenlei).performClick();
		// The all-categories entry loads the full list again.
		main.findViewById(R.id.siteselection_ll_all_fenlei).performClick();
		Waits.until("all shops", () -> rows(shops, R.id.item_hotshop_shopname).equals("朝阳时装城;国贸数码港;"));
		tap(shops, R.id.item_hotshop_shopname, "国贸数码港");
		ShopDetailActivity noVideo = Ui.started(main, ShopDetailActivity.class);
		Waits.until("shop detail", () -> Ui.text(noVideo, R.id.shopdetail_shopdesc).equals("手机电脑配件"));
		noVideo.findViewById(R.id.iv_play).performClick();
		// A shop without a video answers the play control with a toast instead of starting
		// playback.
		assertEquals("此商家暂未上传视频", ShadowToast.getTextOfLatestToast());
	}

	/** The "go where" picker the republish screen opens for its place. */
	private static SiteSelectionActivity picker(MainActivity main) {
		// Builds the republish screen, opens its location picker for a result, and builds the
		// picker from that request. The idle lets the picker's fragment attach.
		CustomerRePublishOrderActivity.startActivity(main, false);
		CustomerRePublishOrderActivity publish = Ui.started(main, CustomerRePublishOrderActivity.class);
		publish.findViewById(R.id.customer_ll_location).performClick();
		ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(SiteSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
		SiteSelectionActivity picker = Ui.build(SiteSelectionActivity.class, request.intent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return picker;
	}

	@Test
	public void pickerReturnsAHotShopARegionShopOrAnyPlace() {
		MainActivity main = Ui.settings();
		SiteSelectionActivity picker = picker(main);
		ListView shops = picker.findViewById(R.id.hotshop_list);
		Waits.until("hot shops", () -> rows(shops, R.id.item_hotshop_shopname).contains("国贸数码港"));
		// Picking a hot shop finishes the picker with its name, its id and place type 0.
		shops.performItemClick(null, 2, 2);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("国贸数码港", result.getStringExtra("fldPlacename"));
		assertEquals("2", result.getStringExtra("fldPlaceid"));
		assertEquals("0", result.getStringExtra("fldPlacetype"));

		picker = picker(main);
		picker.findViewById(R.id.siteselection_tv_quyu).performClick();
		ListView left = picker.findViewById(R.id.siteselection_ll_lv_menu_l);
		ListView right = picker.findViewById(R.id.siteselection_ll_lv_menu_r);
		// The district menu starts with a hot-areas entry followed by the city's districts, and
		// the right menu starts with the hot areas.
		Waits.until("districts", () -> rows(left, R.id.item_sitehot_tv_name).startsWith("热门商区;朝阳区;海淀区;"));
		Waits.until("hot regions", () -> rows(right, R.id.item_sitehot_tv_name).equals("三里屯;中关村;"));
		left.performItemClick(null, 1, 1);
		// Choosing a district swaps the right menu without a wait, so its regions are already
		// local.
		assertEquals("三里屯;国贸;", rows(right, R.id.item_sitehot_tv_name));
		// Choosing a region loads its shops into a fragment with the tag found below.
		right.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Turned, the picker comes back with its one picker fragment, the region's list among its
		// views.
		picker = Ui.recreate(picker);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// One child in this container after the recreation means no second picker fragment was
		// added.
		assertEquals(1, ((android.view.ViewGroup) picker.findViewById(6768999)).getChildCount());
		ListView regionShops = picker.getSupportFragmentManager().findFragmentByTag("ShopList4GoWhereFragment").getView()
				.findViewById(R.id.hotshop_list);
		Waits.until("region shops", () -> rows(regionShops, R.id.item_hotshop_shopname).equals("国贸数码港;"));
		regionShops.performItemClick(null, 1, 1);
		assertEquals("国贸数码港", shadowOf(picker).getResultIntent().getStringExtra("fldPlacename"));

		picker = picker(main);
		picker.findViewById(R.id.siteselection_et_goSuiyi).performClick();
		// The any-place control returns place type 5 and no shop.
		assertEquals("5", shadowOf(picker).getResultIntent().getStringExtra("fldPlacetype"));
	}

	@Test
	public void categoryCityAndKeywordNarrowThePicker() {
		MainActivity main = Ui.settings();
		SiteSelectionActivity picker = picker(main);
		picker.findViewById(R.id.siteselection_tv_fenlei).performClick();
		ListView left = picker.findViewById(R.id.siteselection_ll_lv_menu_l);
		ListView right = picker.findViewById(R.id.siteselection_ll_lv_menu_r);
		Waits.until("categories", () -> rows(right, R.id.item_sitehot_tv_name).equals("服装;数码;"));
		// The left menu holds the top-level categories and the right menu the first one's
		// subcategories.
		assertEquals("购物;美食;", rows(left, R.id.item_sitehot_tv_name));
		right.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView shops = picker.findViewById(R.id.hotshop_list);
		Waits.until("digital shops", () -> rows(shops, R.id.item_hotshop_shopname).equals("国贸数码港;"));

		// A city with no shops: after the hot phase, loading more shows the empty view.
		Ui.pick(picker, R.id.siteselection_tv_cityName, CitySelectActivity.class, R.id.country_lvcountry, 1);
		assertEquals("杭州", Ui.text(picker, R.id.siteselection_tv_cityName));
		Ui.untilToast("热门商家已加载完毕，继续上拉加载非热门商家！");
		shops.getAdapter().getView(shops.getAdapter().getCount() - 1, null, shops).performClick();
		View noData = ((View) shops.getParent()).findViewById(R.id.ll_nodatapoint);
		Waits.until("empty view", () -> noData.getVisibility() == View.VISIBLE);
		// With no shops, the list itself is hidden behind the empty view.
		assertEquals(View.GONE, shops.getVisibility());

		Ui.pick(picker, R.id.siteselection_tv_cityName, CitySelectActivity.class, R.id.country_lvcountry, 2);
		assertEquals("上海", Ui.text(picker, R.id.siteselection_tv_cityName));
		// City row 2 sets the app's current city to id 3, and row 0 sets it back to id 1.
		assertEquals("3", SolvavoApplication.getInstance().getCurCity());
		Ui.pick(picker, R.id.siteselection_tv_cityName, CitySelectActivity.class, R.id.country_lvcountry, 0);
		assertEquals("1", SolvavoApplication.getInstance().getCurCity());

		picker.findViewById(R.id.siteselection_ib_searchBtn).performClick();
		// An empty keyword is refused on the picker.
		assertEquals("请输入您要搜索的商家!!", ShadowToast.getTextOfLatestToast());
		Ui.type(picker, R.id.siteselection_et_searchKey, "城");
		picker.findViewById(R.id.siteselection_ib_searchBtn).performClick();
		ShadowActivity.IntentForResult search = shadowOf(picker).getNextStartedActivityForResult();
		MallQueryActivity query = Ui.build(MallQueryActivity.class, search.intent);
		ListView found = query.findViewById(R.id.merchants_lv_merchantsList);
		Waits.until("search results", () -> rows(found, R.id.item_hotshop_shopname).equals("朝阳时装城;中关村电子城;"));
		// Position 2 is the second result, since position 1 is the first.
		found.performItemClick(null, 2, 2);
		// Passes the search screen's result back to the picker, which finishes with the chosen
		// shop as its own result.
		shadowOf(picker).receiveResult(search.intent, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
		assertEquals("中关村电子城", shadowOf(picker).getResultIntent().getStringExtra("fldPlacename"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void regionListOpensItsShopsFilteredByCategory() {
		MainActivity main = Ui.settings();
		// Opens the region list straight for one district of city 1, without going through the
		// picker.
		Intent intent = new Intent(main, ShowRegionsActivity.class).putExtra("RegionType", 1).putExtra("ParentName", "朝阳区")
				.putExtra("CITYID", "1").putExtra("ParentId", "1").putExtra("ISFROMHOME", true);
		ShowRegionsActivity regions = Ui.build(ShowRegionsActivity.class, intent);
		ListView list = regions.findViewById(R.id.showregion_lv_regionList);
		Waits.until("regions", () -> rows(list, R.id.item_sitehot_tv_name).equals("三里屯;国贸;"));
		// Position 0 here opens the first region's shops, so this list has no header row before
		// it.
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult open = shadowOf(regions).getNextStartedActivityForResult();
		MallQueryActivity query = Ui.build(MallQueryActivity.class, open.intent);
		ListView shops = query.findViewById(R.id.merchants_lv_merchantsList);
		Waits.until("region shops", () -> rows(shops, R.id.item_hotshop_shopname).equals("朝阳时装城;"));

		query.findViewById(R.id.include_titlebar_iv_more).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(query).getNextStartedActivityForResult();
		CatalogActivity catalog = Ui.build(CatalogActivity.class, pick.intent);
		ExpandableListView groups = catalog.findViewById(R.id.catalog_elv_catalogList);
		// The catalog holds two top-level groups. The first is expanded so that its children get
		// flat positions.
		Waits.until("catalog", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2);
		groups.expandGroup(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		groups.performItemClick(null, 2, 2);
		shadowOf(query).receiveResult(pick.intent, shadowOf(catalog).getResultCode(), shadowOf(catalog).getResultIntent());
		// The chosen category has no shop in this region, so the list becomes empty.
		Waits.until("no digital shop there", () -> rows(shops, R.id.item_hotshop_shopname).isEmpty());
	}

	@Test
	public void bindRowMakesACourierTheShopsClerk() {
		MainActivity main = Ui.settings();
		Ui.login(main, "13800000002", "654321");
		// Binding is offered in the other role, so the login is switched out of the customer role
		// first.
		if (UserHelper.isCustomer()) {
			main.findViewById(R.id.bt_cut).performClick();
		}
		Ui.type(main, R.id.setting_et_bangding, "火锅");
		main.findViewById(R.id.setting_bt_bangding).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		BdShopActivity bind = Ui.build(BdShopActivity.class, request.intent);
		ListView shops = bind.findViewById(R.id.merchants_lv_merchantsList);
		Waits.until("shops", () -> rows(shops, R.id.item_hotshop_shopname).equals("老北京火锅;"));
		Ui.type(bind, R.id.siteselection_et_searchKey, "茶馆");
		bind.findViewById(R.id.siteselection_ib_searchBtn).performClick();
		Ui.untilToast("无相关数据");
		assertEquals("", rows(shops, R.id.item_hotshop_shopname));
		Ui.type(bind, R.id.siteselection_et_searchKey, "火锅");
		bind.findViewById(R.id.siteselection_ib_searchBtn).performClick();
		Waits.until("shops again", () -> rows(shops, R.id.item_hotshop_shopname).equals("老北京火锅;"));
		// Past the last page the list stops loading and says there is no more.
		TextView footer = (TextView) shops.getAdapter().getView(shops.getAdapter().getCount() - 1, null, shops);
		footer.performClick();
		Waits.until("no more", () -> footer.getText().toString().equals("没有更多了"));
		tap(shops, R.id.item_hotshop_shopname, "老北京火锅");
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until("bound", bind::isFinishing);
		// The bind screen finishes with result code 8888, which main must receive to update its
		// role tag.
		assertEquals(8888, shadowOf(bind).getResultCode());
		shadowOf(main).receiveResult(request.intent, 8888, shadowOf(bind).getResultIntent());
		assertEquals("店员", Ui.text(main, R.id.seting_tv_role_tag));
		// The courier's user row now points at the bound shop.
		assertEquals("4", Backend.server().find("user", "id", "2").get("bindMallId"));
		// Switches the role back and clears the stored clerk data, so the other tests log in as
		// before.
		main.findViewById(R.id.bt_cut).performClick();
		UserHelper.clearClerkInfo();
	}

	@Test
	public void cachedDistrictsAreFetchedAgainOnlyWhenOlderThanFourDays() {
		MainActivity main = Ui.settings();
		SiteSelectionActivity first = picker(main);
		first.findViewById(R.id.siteselection_tv_quyu).performClick();
		ListView firstLeft = first.findViewById(R.id.siteselection_ll_lv_menu_l);
		Waits.until("districts", () -> rows(firstLeft, R.id.item_sitehot_tv_name).contains("朝阳区"));
		Map<String, String> district = new java.util.LinkedHashMap<>();
		district.put("fldId", "9");
		district.put("fldDisname", "东城区");
		district.put("fldCityid", "1");
		// The district is added only on the server after the first fetch, so a fresh fetch is the
		// only way to see it.
		Backend.server().table("district").add(district);
		try {
			SiteSelectionActivity fresh = picker(main);
			fresh.findViewById(R.id.siteselection_tv_quyu).performClick();
			ListView left = fresh.findViewById(R.id.siteselection_ll_lv_menu_l);
			Waits.until("cached districts", () -> rows(left, R.id.item_sitehot_tv_name).contains("朝阳区"));
			// The second picker shows the cached list without the new district.
			assertEquals("热门商区;朝阳区;海淀区;", rows(left, R.id.item_sitehot_tv_name));

			// Backdates the save time by 5 × 24 × 3600 × 1000 = 432,000,000 ms. Being past the
			// four-day limit, it makes the next picker fetch again and show the new district.
			PreferenceHelper.getInstance(main).saveLong("SITEINFOSAVETIME", System.currentTimeMillis() - 5 * 24 * 3600 * 1000L);
			SiteSelectionActivity stale = picker(main);
			stale.findViewById(R.id.siteselection_tv_quyu).performClick();
			ListView refetched = stale.findViewById(R.id.siteselection_ll_lv_menu_l);
			Waits.until("fetched districts", () -> rows(refetched, R.id.item_sitehot_tv_name).contains("东城区"));
		} finally {
			// Removes the added district even if a wait failed, so the other tests see the
			// original district list.
			Backend.server().table("district").remove(district);
		}
	}
}
