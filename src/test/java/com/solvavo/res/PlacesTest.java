package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.ShopDetailActivity;
import com.solvavo.res.ui.SiteSelectionActivity;
import com.solvavo.res.ui.fragment.SiteSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	/** The rows a list shows under its header, as text of the given view in each row. */
	static String rows(ListView list, int textId) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && row.findViewById(textId) != null) {
				text.append(((android.widget.TextView) row.findViewById(textId)).getText()).append(';');
			}
		}
		return text.toString();
	}

	@Test
	public void goWhereTabListsHotShopsAndOpensTheirDetails() {
		MainActivity main = Ui.settings();
		main.findViewById(R.id.bottom_tabbar_gowhere).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_gowhere);
		assertTrue(tab instanceof SiteSelectionFragment);
		ListView shops = main.findViewById(R.id.hotshop_list);
		Waits.until("hot shops", () -> rows(shops, R.id.item_hotshop_shopname).contains("朝阳时装城"));
		assertEquals("朝阳时装城;国贸数码港;", rows(shops, R.id.item_hotshop_shopname));

		shops.performItemClick(null, 1, 1);
		ShopDetailActivity detail = Ui.started(main, ShopDetailActivity.class);
		Waits.until("shop detail", () -> Ui.text(detail, R.id.shopdetail_shopdesc).equals("三层服装卖场"));
		detail.findViewById(R.id.shopdetail_tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01060000001", dial.getDataString());
	}

	/** The "go where" picker the republish screen opens for its place. */
	private static SiteSelectionActivity picker(MainActivity main) {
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
		shops.performItemClick(null, 2, 2);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("国贸数码港", result.getStringExtra("fldPlacename"));
		assertEquals("2", result.getStringExtra("fldPlaceid"));
		assertEquals("0", result.getStringExtra("fldPlacetype"));

		picker = picker(main);
		picker.findViewById(R.id.siteselection_tv_quyu).performClick();
		ListView left = picker.findViewById(R.id.siteselection_ll_lv_menu_l);
		ListView right = picker.findViewById(R.id.siteselection_ll_lv_menu_r);
		Waits.until("districts", () -> rows(left, R.id.item_sitehot_tv_name).equals("热门商区;朝阳区;海淀区;"));
		Waits.until("hot regions", () -> rows(right, R.id.item_sitehot_tv_name).equals("三里屯;中关村;"));
		left.performItemClick(null, 1, 1);
		assertEquals("三里屯;国贸;", rows(right, R.id.item_sitehot_tv_name));
		right.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView regionShops = picker.getSupportFragmentManager().findFragmentByTag("ShopList4GoWhereFragment").getView()
				.findViewById(R.id.hotshop_list);
		Waits.until("region shops", () -> rows(regionShops, R.id.item_hotshop_shopname).equals("国贸数码港;"));
		regionShops.performItemClick(null, 1, 1);
		assertEquals("国贸数码港", shadowOf(picker).getResultIntent().getStringExtra("fldPlacename"));

		picker = picker(main);
		picker.findViewById(R.id.siteselection_et_goSuiyi).performClick();
		assertEquals("5", shadowOf(picker).getResultIntent().getStringExtra("fldPlacetype"));
	}
}
