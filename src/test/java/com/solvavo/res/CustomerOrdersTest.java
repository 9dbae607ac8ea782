/*
 * Robolectric tests of the customer side of the orders tab. They publish a demand, find and pay a
 * courier, follow the order to a comment, cancel, refund, delete and republish, stroll a shop, and
 * pick coupons. Each case logs in, switches to the customer role when needed, seeds orders with
 * OrderLists.arrange, and then acts through the real list rows and dialogs. Results are checked on
 * screen and in the backend maps, whose "status" the app is expected to update in place. The
 * static helpers rowOf, orderId and until are shared with CourierOrdersTest.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvavo.res.chat.ui.ChatActivity;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.numberpicker.NumberPicker;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.OrderActivity;
import com.solvavo.res.ui.ProductListActivity;
import com.solvavo.res.ui.SelectCourierListActivity;
import com.solvavo.res.ui.SiteSelectionActivity;
import com.solvavo.res.views.HowTimesDialog;
import com.solvavo.res.views.RewardNumPickerDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Seeded orders are removed at the end of most cases, because the backend tables outlive a single
 * case.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrdersTest extends AppTest {

	/** The main screen's orders tab for a logged-in customer. */
	static MainActivity customerOrders(String mobile, String password) {
		MainActivity main = Ui.settings();
		Ui.login(main, mobile, password);
		// This is the mirror of the courier login: bt_cut is clicked only when the session is not
		// a customer.
		if (!UserHelper.isCustomer()) {
			main.findViewById(R.id.bt_cut).performClick();
		}
		main.findViewById(R.id.bottom_tabbar_orders).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void publishADemandWithItsPickersFromTheOrdersTab() {
		MainActivity main = customerOrders("13800000001", "123456");
		main.findViewById(R.id.include_titlebar_iv_more).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		CustomerRePublishOrderActivity publish = Ui.build(CustomerRePublishOrderActivity.class, request.intent);

		// The time dialog answers with code 200 and an empty intent, so no time is chosen.
		// Publishing must then stop at the toast asking for one.
		publish.findViewById(R.id.customer_ll_howtime).performClick();
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 200, new Intent());
		publish.findViewById(R.id.bt_customer).performClick();
		assertEquals("请选择送达花费时间!", ShadowToast.getTextOfLatestToast());

		// Start picker value 3 is expected to read as a two-hour stroll in the summary text.
		Ui.answer(publish, R.id.customer_ll_howtime, HowTimesDialog.class, dialog -> {
			((NumberPicker) dialog.findViewById(R.id.start_numberPicker)).setValue(3);
			dialog.findViewById(R.id.timepicker_bt_submit).performClick();
		});
		assertEquals("预计逛 2小时", Ui.text(publish, R.id.customer_tv_howtime));
		Ui.answer(publish, R.id.customer_ll_rewardNum, RewardNumPickerDialog.class, dialog -> {
			((NumberPicker) dialog.findViewById(R.id.day)).setValue(30);
			dialog.findViewById(R.id.timepicker_bt_submit).performClick();
		});
		Ui.answer(publish, R.id.customer_ll_location, SiteSelectionActivity.class, picker -> {
			shadowOf(Looper.getMainLooper()).idle();
			ListView shops = picker.findViewById(R.id.hotshop_list);
			// The hot-shop list fills in asynchronously, so the wait holds until the shop name is
			// present before row 1 is clicked.
			Waits.until("hot shops", () -> PlacesTest.rows(shops, R.id.item_hotshop_shopname).contains("朝阳时装城"));
			shops.performItemClick(null, 1, 1);
		});
		assertEquals("朝阳时装城", Ui.text(publish, R.id.customer_tv_gosite));
		publish.findViewById(R.id.bt_customer).performClick();
		Waits.until("published", publish::isFinishing);
		assertEquals("订单发布成功!!!", ShadowToast.getTextOfLatestToast());
		// Main gets the publish result by hand, as in the courier case, so its intention list
		// reloads.
		shadowOf(main).receiveResult(request.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

		ListView intention = OrderLists.list(main.findViewById(R.id.main_orderList1), R.id.findflowergrilorders_lv_intentionOrderlist);
		// The new demand is expected as the last row. The wait also checks the location text, so
		// an older last row does not pass.
		Waits.until("the demand listed", () -> OrderLists.count(intention) > 0
				&& OrderLists.text(OrderLists.row(intention, OrderLists.count(intention) - 1), R.id.item_customer_orders_tv_serivceLocation).contains("朝阳时装城"));
		View row = OrderLists.row(intention, OrderLists.count(intention) - 1);
		assertEquals("待抢单", OrderLists.text(row, R.id.item_customer_orders_tv_serivceStates));
		assertTrue(OrderLists.text(row, R.id.item_customer_orders_tv_serivceAmount).contains("30"));

		// The next user who logs in on this screen gets their own lists.
		Map<String, String> hers = OrderLists.arrange("demand", "1", "2", null);
		// Logging out from the settings tab and logging in as the second account must replace the
		// lists, not add to them.
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
		main.findViewById(R.id.main_seting_bt_loginOperate).performClick();
		Ui.login(main, "13800000002", "654321");
		assertTrue(UserHelper.isCustomer());
		main.findViewById(R.id.bottom_tabbar_orders).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// rowOf waits until her own seeded demand is listed. After that, every row in the
		// intention list must belong to user 2.
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btL, R.id.findflowergrilorders_lv_intentionOrderlist, hers);
		ListView herIntention = OrderLists.list(main.findViewById(R.id.main_orderList1), R.id.findflowergrilorders_lv_intentionOrderlist);
		for (int i = 0; i < OrderLists.count(herIntention); i++) {
			assertEquals("2", Backend.server().find("order", "id", orderId(OrderLists.rows(herIntention).getItem(i))).get("aId"));
		}
		Backend.server().table("order").remove(hers);
	}

	/** The tab's list once it shows a row of the order. */
	static View rowOf(MainActivity main, int container, int tabButton, int listId, Map<String, String> order) {
		View orders = main.findViewById(container);
		// The segment is clicked on every call so that the wanted list is the one on display
		// before rows are read.
		orders.findViewById(tabButton).performClick();
		ListView list = OrderLists.list(orders, listId);
		// The lambda cannot assign a local variable, so the one-element array returns the row it
		// finds.
		View[] found = new View[1];
		// Waits.until keeps polling until a row whose id matches the map's "id" is present, which
		// allows for lists that load asynchronously.
		Waits.until("order " + order.get("id") + " listed", () -> {
			for (int i = 0; i < OrderLists.count(list); i++) {
				if (orderId(OrderLists.rows(list).getItem(i)).equals(order.get("id"))) {
					found[0] = OrderLists.row(list, i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static String orderId(Object item) {
		// Customer lists hold S2cCustomerOrders, and every other item is cast to S2cCourierOrders.
		// An item of a third type would fail the cast.
		return item instanceof com.solvavo.res.model.s2c.S2cCustomerOrders
				? String.valueOf(((com.solvavo.res.model.s2c.S2cCustomerOrders) item).getFldOrderid())
				: String.valueOf(((com.solvavo.res.model.s2c.S2cCourierOrders) item).getFldOrderid());
	}

	static void until(Map<String, String> order, String status) {
		// This polls the seeded map, so it only passes once the backend has written the new status
		// into that same map.
		Waits.until("order " + order.get("id") + " becomes " + status, () -> status.equals(order.get("status")));
	}

	@Test
	public void findAStandInOrderPayAndFollowTheOrderToItsComment() {
		Map<String, String> service = OrderLists.arrange("service", "3", null, "2");
		Map<String, String> demand = OrderLists.arrange("demand", "1", "1", null);
		MainActivity main = customerOrders("13800000001", "123456");
		// The starting balance is kept so the charge can be checked exactly and the balance
		// restored after the low-balance step.
		String balance = Backend.server().find("user", "id", "1").get("fldBalance");

		View row = rowOf(main, R.id.main_orderList1, R.id.include_segmented_btL, R.id.findflowergrilorders_lv_intentionOrderlist, demand);
		row.findViewById(R.id.item_customer_orders_tv_orderButton).performClick();
		ShadowActivity.IntentForResult find = shadowOf(main).getNextStartedActivityForResult();
		SelectCourierListActivity couriers = Ui.build(SelectCourierListActivity.class, find.intent);
		ListView services = couriers.findViewById(R.id.flowergril_lv_list);
		// Services load asynchronously. The first row is expected to be the seeded service, which
		// is why its name is asserted.
		Waits.until("services", () -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
		View courier = services.getAdapter().getView(0, null, services);
		assertEquals("阿青", OrderLists.text(courier, R.id.item_select_courier_list_tv_name));
		courier.findViewById(R.id.item_select_courier_list_tv_submit).performClick();
		ShadowActivity.IntentForResult orderRequest = shadowOf(couriers).getNextStartedActivityForResult();
		OrderActivity order = Ui.build(OrderActivity.class, orderRequest.intent);
		assertEquals("阿青", Ui.text(order, R.id.order_tv_name));
		Ui.type(order, R.id.order_et_couCode, "YH0002");
		Ui.type(order, R.id.order_et_couPassword, "5678");
		order.findViewById(R.id.order_bt_determine).performClick();
		// After the coupon code and password are applied, the total shown must drop to 10元. This
		// is the amount later charged.
		Waits.until("coupon taken off", () -> Ui.text(order, R.id.order_tv_totalAmount).equals("10元"));
		// Too little balance: the order is made but not paid; the next tap pays that order.
		Backend.server().find("user", "id", "1").put("fldBalance", "5");
		order.findViewById(R.id.order_bt_submit).performClick();
		Ui.untilToast("账户余额不足，请先充值");
		until(demand, "21");
		Backend.server().find("user", "id", "1").put("fldBalance", balance);
		order.findViewById(R.id.order_bt_submit).performClick();
		Waits.until("paid", order::isFinishing);
		until(demand, "23");
		// Exactly the discounted 10 is taken from the customer's balance.
		assertEquals(new java.math.BigDecimal(balance).subtract(java.math.BigDecimal.TEN).toPlainString(),
				Backend.server().find("user", "id", "1").get("fldBalance"));
		// The courier list screen is expected to finish itself once it gets the order screen's
		// result.
		shadowOf(couriers).receiveResult(orderRequest.intent, shadowOf(order).getResultCode(), null);
		assertTrue(couriers.isFinishing());

		row = rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, demand);
		assertEquals("已支付", OrderLists.text(row, R.id.item_customer_orders_tv_orderState));
		row.findViewById(R.id.item_customer_orders_bt_im).performClick();
		// The chat screen may start after a delay, so the intent is peeked until it appears and
		// only then consumed.
		Waits.until("chat", () -> {
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(ChatActivity.class.getName());
		});
		assertEquals("im13800000002", shadowOf(main).getNextStartedActivity().getStringExtra(ChatActivity.KEY_PEER));
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, demand)
				.findViewById(R.id.item_customer_orders_prodList).performClick();
		assertEquals(ProductListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Submit moves the paid order to 27, shown as "执行中". The reset button then moves it to 29,
		// and submit with confirmation moves it to 45.
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, demand)
				.findViewById(R.id.item_customer_orders_bt_submit).performClick();
		until(demand, "27");
		Waits.until("shown under way", () -> "执行中".equals(OrderLists.text(rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC,
				R.id.findflowergrilorders_lv_doingOrderlist, demand), R.id.item_customer_orders_tv_orderState)));
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, demand)
				.findViewById(R.id.item_customer_orders_bt_reset).performClick();
		until(demand, "29");
		Waits.until("shown done", () -> "已执行".equals(OrderLists.text(rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC,
				R.id.findflowergrilorders_lv_doingOrderlist, demand), R.id.item_customer_orders_tv_orderState)));
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, demand)
				.findViewById(R.id.item_customer_orders_bt_submit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_style3_bt_submit).performClick();
		until(demand, "45");

		row = rowOf(main, R.id.main_orderList1, R.id.include_segmented_btR, R.id.findflowergrilorders_lv_expriredOrderlist, demand);
		// On the closed tab the reset button doubles as the comment entry, labelled "未评价" until a
		// comment is made.
		assertEquals("未评价", OrderLists.text(row, R.id.item_customer_orders_bt_reset));
		row.findViewById(R.id.item_customer_orders_bt_reset).performClick();
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		// The fifth star starts checked. Unchecking it makes the stored grade 4.
		assertTrue(((android.widget.CheckBox) comment.findViewById(R.id.dialog_style4_cb5)).isChecked());
		comment.findViewById(R.id.dialog_style4_cb5).performClick();
		((EditText) comment.findViewById(R.id.dialog_style4_et_comments)).setText("很耐心");
		// A second closed order is seeded before submitting, so it exists when the lists reload
		// after the comment.
		Map<String, String> next = OrderLists.arrange("order", "45", "1", "2");
		comment.findViewById(R.id.dialog_style4_bt_submit).performClick();
		Waits.until("commented", () -> "很耐心".equals(demand.get("fldJudge")));
		assertEquals("4", demand.get("fldGrade"));
		// A star taken off in a dialog that is then left does not carry over to the next dialog.
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btR, R.id.findflowergrilorders_lv_expriredOrderlist, next)
				.findViewById(R.id.item_customer_orders_bt_reset).performClick();
		AlertDialog left = ShadowAlertDialog.getLatestAlertDialog();
		// The fifth star is unchecked and the dialog cancelled. Reopening and submitting unchanged
		// must then store 5, proving the dialog starts fresh each time.
		left.findViewById(R.id.dialog_style4_cb5).performClick();
		left.cancel();
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btR, R.id.findflowergrilorders_lv_expriredOrderlist, next)
				.findViewById(R.id.item_customer_orders_bt_reset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_style4_bt_submit).performClick();
		Waits.until("next commented", () -> next.get("fldGrade") != null);
		assertEquals("5", next.get("fldGrade"));
		Backend.server().table("order").remove(service);
		Backend.server().table("order").remove(next);
	}

	@Test
	public void cancelRefundDeleteAndRepublishWithNoStandInFound() {
		Map<String, String> paid = OrderLists.arrange("order", "23", "1", "2");
		Map<String, String> done = OrderLists.arrange("order", "29", "1", "2");
		// The paid order is given city 3, and it is the one later republished from the closed tab.
		paid.put("fldCityid", "3");
		MainActivity main = customerOrders("13800000001", "123456");
		String balance = Backend.server().find("user", "id", "1").get("fldBalance");

		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, paid)
				.findViewById(R.id.item_customer_orders_bt_reset).performClick();
		// Cancelling the paid order with confirmation moves it to 41 and returns 20 to the
		// customer's balance.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_style3_bt_submit).performClick();
		until(paid, "41");
		assertEquals(new java.math.BigDecimal(balance).add(new java.math.BigDecimal(20)).toPlainString(),
				Backend.server().find("user", "id", "1").get("fldBalance"));

		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, done)
				.findViewById(R.id.item_customer_orders_bt_reset).performClick();
		// The refund reason typed in the dialog must be stored on the order as refundWords when it
		// moves to 31.
		AlertDialog refund = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) refund.findViewById(R.id.dialog_style3_et_comments)).setText("没有按约定时间到");
		refund.findViewById(R.id.dialog_style3_bt_submit).performClick();
		until(done, "31");
		assertEquals("没有按约定时间到", done.get("refundWords"));

		View closed = rowOf(main, R.id.main_orderList1, R.id.include_segmented_btR, R.id.findflowergrilorders_lv_expriredOrderlist, paid);
		closed.findViewById(R.id.item_customer_orders_bt_submit).performClick();
		CustomerRePublishOrderActivity republish = Ui.started(main, CustomerRePublishOrderActivity.class);
		// Republishing a closed order opens the demand screen in its find mode, labelled "找替身".
		assertEquals("找替身", Ui.text(republish, R.id.bt_customer));
		int orders = Backend.server().table("order").size();
		republish.findViewById(R.id.bt_customer).performClick();
		Waits.until("no stand-in found", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nofinddialog_bt_submit) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nofinddialog_bt_submit).performClick();
		Waits.until("published instead", republish::isFinishing);
		assertEquals(orders + 1, Backend.server().table("order").size());

		ListView list = OrderLists.list(main.findViewById(R.id.main_orderList1), R.id.findflowergrilorders_lv_expriredOrderlist);
		for (int i = 0; i < OrderLists.count(list); i++) {
			if (orderId(OrderLists.rows(list).getItem(i)).equals(paid.get("id"))) {
				// The long-press goes straight to the listener and skips touch handling. Adapter
				// item i is passed as position and id i + 1.
				list.getOnItemLongClickListener().onItemLongClick(list, null, i + 1, i + 1);
			}
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the delete marks the order with aRemoved "1" in the backend.
		Waits.until("removed", () -> "1".equals(paid.get("aRemoved")));
	}

	@Test
	public void goStrollInAShopWithItsOnlineClerk() {
		// User 2 is bound to mall 1 for this case only. The finally block unbinds it so other
		// cases see the original user even if an assertion fails.
		Backend.server().find("user", "id", "2").put("bindMallId", "1");
		try {
			MainActivity main = customerOrders("13800000001", "123456");
			CustomerRePublishOrderActivity.startActivity(main, "朝阳区国贸大街2号", "2", true);
			CustomerRePublishOrderActivity alone = Ui.started(main, CustomerRePublishOrderActivity.class);
			Waits.until("no clerk", () -> Ui.text(alone, R.id.custompuborder_hasseller_tip).equals("现在暂无店员在线免费替您逛"));
			// With no clerk online for shop 2, the free stroll button is disabled.
			assertTrue(!alone.findViewById(R.id.custompuborder_gostroll).isEnabled());
			// Looking for stand-ins from a shop's screen searches the current city.
			alone.findViewById(R.id.bt_customer).performClick();
			// The screen's private customerOrders field is read by reflection to check that the
			// search uses the app's current city.
			assertEquals(SolvavoApplication.getInstance().getCurCity(), ((com.solvavo.res.model.s2c.S2cCustomerOrders) org.robolectric.util.ReflectionHelpers
					.getField(alone, "customerOrders")).getFldCityid());
			CustomerRePublishOrderActivity.startActivity(main, "朝阳区三里屯路1号", "1", true);
			CustomerRePublishOrderActivity stroll = Ui.started(main, CustomerRePublishOrderActivity.class);
			Waits.until("clerk online", () -> Ui.text(stroll, R.id.custompuborder_hasseller_tip).equals("现在有店员在线免费替您逛"));
			int orders = Backend.server().table("order").size();
			// Shop 1 has the bound clerk online, so the stroll creates an order at status 25
			// assigned to user 2 and shows an invitation dialog.
			stroll.findViewById(R.id.custompuborder_gostroll).performClick();
			Waits.until("invited", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog1_bt_submit) != null);
			Map<String, String> order = Backend.server().table("order").get(orders);
			assertEquals("25", order.get("status"));
			assertEquals("2", order.get("bId"));
		} finally {
			Backend.server().find("user", "id", "2").remove("bindMallId");
		}
	}

	@Test
	public void myCouponsListAndReturnACodeToTheOrder() {
		MainActivity main = customerOrders("13800000001", "123456");
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
		com.solvavo.res.ui.CouponActivity coupons = Ui.open(main, R.id.setting_ll_coupons, com.solvavo.res.ui.CouponActivity.class);
		ListView list = OrderLists.list(coupons.getWindow().getDecorView(), R.id.lv_coupon);
		// The coupon list loads asynchronously. Its first row is expected to be YH0001.
		Waits.until("coupons", () -> OrderLists.count(list) > 0);
		assertEquals("YH0001", OrderLists.text(OrderLists.row(list, 0), R.id.tv_number));

		Map<String, String> unpaid = OrderLists.arrange("order", "21", "1", "2");
		rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, unpaid)
				.findViewById(R.id.item_customer_orders_bt_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(OrderActivity.class.getName(), pay.intent.getComponent().getClassName());
		OrderActivity order = Ui.build(OrderActivity.class, pay.intent);
		// Picking row 1 on the coupon screen opened from the code field returns YH0001 into that
		// field.
		Ui.pick(order, R.id.order_et_couCode, com.solvavo.res.ui.CouponActivity.class, R.id.lv_coupon, 1);
		assertEquals("YH0001", Ui.text(order, R.id.order_et_couCode));
		Backend.server().table("order").remove(unpaid);
	}

	@Test
	public void myOrdersOnTheirOwnScreenOpenOnTheAskedTab() {
		Map<String, String> paid = OrderLists.arrange("order", "23", "1", "2");
		MainActivity main = customerOrders("13800000001", "123456");
		// Passing 1 opens the stand-alone orders screen on its doing list, where the seeded paid
		// order must appear.
		com.solvavo.res.ui.fragment.CustomerOrdersFragment.startThis(main, 1);
		com.solvavo.res.ui.CustomerOrdersActivity orders = Ui.started(main, com.solvavo.res.ui.CustomerOrdersActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		View root = orders.getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.findflowergrilorders_ll_doingOrderlist).getVisibility());
		ListView doing = OrderLists.list(root, R.id.findflowergrilorders_lv_doingOrderlist);
		Waits.until("paid order listed", () -> {
			for (int i = 0; i < OrderLists.count(doing); i++) {
				if (orderId(OrderLists.rows(doing).getItem(i)).equals(paid.get("id"))) {
					return true;
				}
			}
			return false;
		});
		Backend.server().table("order").remove(paid);
	}
}
