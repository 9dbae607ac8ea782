/*
 * Robolectric tests that drive the courier side of the app through its real screens. Each one logs
 * in as the courier account, switches the role if the session comes up as a customer, and opens
 * the orders tab. It then clicks list rows, dialogs and pickers and checks both the screen text
 * and the rows held by Backend.server(). Orders seeded with OrderLists.arrange are kept as maps,
 * and the tests read their "status" again after each action, expecting the backend to have updated
 * that same map. Row lookups and status waits reuse the helpers in CustomerOrdersTest, passing the
 * courier list container.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.numberpicker.NumberPicker;
import com.solvavo.res.tools.TimeUtil;
import com.solvavo.res.ui.CourierOrdersActivity;
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.FindDemandsActivity;
import com.solvavo.res.ui.SelectCourierListActivity;
import com.solvavo.res.ui.SiteSelectionActivity;
import com.solvavo.res.views.CourierTimePickerDialog;
import com.solvavo.res.views.RewardNumPickerDialog;
import com.solvavo.res.views.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every case starts from courierOrders(), so all assertions run against the courier lists in
 * main_orderList2 rather than the customer lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierOrdersTest extends AppTest {

	/** The main screen's orders tab for the courier 阿青. */
	static MainActivity courierOrders() {
		MainActivity main = Ui.settings();
		Ui.login(main, "13800000002", "654321");
		// The same login can open in either role. bt_cut is clicked only when the session reports
		// a customer, so the orders tab opened next is the courier's.
		if (UserHelper.isCustomer()) {
			main.findViewById(R.id.bt_cut).performClick();
		}
		main.findViewById(R.id.bottom_tabbar_orders).performClick();
		// Idling the main looper runs the work queued by the tab click before the caller reads any
		// view.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * The courier lists sit under main_orderList2, while customer lists sit under main_orderList1.
	 * Apart from that container, the lookup and the wait for the order's row are
	 * CustomerOrdersTest.rowOf's.
	 */
	static View rowOf(MainActivity main, int tabButton, int listId, Map<String, String> order) {
		return CustomerOrdersTest.rowOf(main, R.id.main_orderList2, tabButton, listId, order);
	}

	@Test
	public void publishAServiceWithItsPickers() {
		MainActivity main = courierOrders();
		main.findViewById(R.id.include_titlebar_iv_more).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		CourierRepublishOrderActivity publish = Ui.build(CourierRepublishOrderActivity.class, request.intent);
		// The end picker gets month value 12 and the start picker then gets 13. The start is now
		// past the end, so the screen rejects it with the toast checked below. The later value 10
		// puts the start back before the end.
		Ui.answer(publish, R.id.courier_ll_end_time, TimePickerDialog.class, dialog -> {
			((NumberPicker) dialog.findViewById(R.id.year)).setValue(2);
			((NumberPicker) dialog.findViewById(R.id.month)).setValue(12);
			((NumberPicker) dialog.findViewById(R.id.day)).setValue(0);
			dialog.findViewById(R.id.timepicker_bt_submit).performClick();
		});
		Ui.answer(publish, R.id.courier_ll_gotime, TimePickerDialog.class, dialog -> {
			((NumberPicker) dialog.findViewById(R.id.year)).setValue(2);
			((NumberPicker) dialog.findViewById(R.id.month)).setValue(13);
			((NumberPicker) dialog.findViewById(R.id.day)).setValue(0);
			dialog.findViewById(R.id.timepicker_bt_submit).performClick();
		});
		assertEquals("结束时间必须大于开始时间！", ShadowToast.getTextOfLatestToast());
		Ui.answer(publish, R.id.courier_ll_gotime, TimePickerDialog.class, dialog -> {
			((NumberPicker) dialog.findViewById(R.id.year)).setValue(2);
			((NumberPicker) dialog.findViewById(R.id.month)).setValue(10);
			((NumberPicker) dialog.findViewById(R.id.day)).setValue(0);
			dialog.findViewById(R.id.timepicker_bt_submit).performClick();
		});
		// The reward picker's value 15 should reach the backend unchanged as fldAmount.
		Ui.answer(publish, R.id.courier_ll_rewark, RewardNumPickerDialog.class, dialog -> {
			((NumberPicker) dialog.findViewById(R.id.day)).setValue(15);
			dialog.findViewById(R.id.timepicker_bt_submit).performClick();
		});
		Ui.answer(publish, R.id.courier_ll_location, SiteSelectionActivity.class, picker -> {
			// The site screen's views are set up on the looper, so the looper is idled before
			// goSuiyi is clicked.
			shadowOf(Looper.getMainLooper()).idle();
			picker.findViewById(R.id.siteselection_et_goSuiyi).performClick();
		});
		// The size is taken before publishing, so the new row is expected at index orders. This
		// relies on the backend appending to the table.
		int orders = Backend.server().table("order").size();
		publish.findViewById(R.id.bt_courier).performClick();
		Waits.until("published", publish::isFinishing);
		Map<String, String> service = Backend.server().table("order").get(orders);
		// These values pin what the pickers above produced: 120 for fldMinutes from the chosen
		// start and end, and 15 for the reward.
		assertEquals("120", service.get("fldMinutes"));
		assertEquals("15", service.get("fldAmount"));
		// The two activities were built separately, so the publish screen's result is handed to
		// main by hand. This lets main refresh its list as it would on a real return.
		shadowOf(main).receiveResult(request.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		View row = rowOf(main, R.id.include_segmented_btL, R.id.findflowergrilorders_lv_intentionOrderlist, service);
		assertEquals("待订购", OrderLists.text(row, R.id.item_customer_orders_tv_serivceStates));
	}

	@Test
	public void findCustomersForAServiceGrabADemandAndGiveItUp() {
		// A service and a demand are seeded so the find screen has something to grab. Both maps
		// are read again below to follow their status.
		Map<String, String> service = OrderLists.arrange("service", "3", null, "2");
		Map<String, String> demand = OrderLists.arrange("demand", "1", "1", null);
		MainActivity main = courierOrders();
		rowOf(main, R.id.include_segmented_btL, R.id.findflowergrilorders_lv_intentionOrderlist, service)
				.findViewById(R.id.item_customer_orders_tv_orderButton).performClick();
		Intent select = shadowOf(main).getNextStartedActivity();
		// A TYPE extra of 1 is what makes the courier list screen go on to FindDemandsActivity.
		assertEquals(1, select.getIntExtra("TYPE", 0));
		SelectCourierListActivity list = Ui.build(SelectCourierListActivity.class, select);
		FindDemandsActivity demands = Ui.started(list, FindDemandsActivity.class);
		ListView rows = demands.findViewById(R.id.flowergril_lv_list);
		// The lambda cannot assign a local variable, so the one-element array carries out the
		// adapter position of the seeded demand.
		int[] at = new int[1];
		Waits.until("demands", () -> {
			for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
				// Ids are compared as strings: getFldOrderid is turned into text to match the
				// map's "id".
				if (String.valueOf(((com.solvavo.res.model.s2c.S2cFindDemands) rows.getAdapter().getItem(i)).getFldOrderid()).equals(demand.get("id"))) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// getView builds a fresh row from the adapter, and its grab button is clicked directly.
		rows.getAdapter().getView(at[0], null, rows).findViewById(R.id.item_select_courier_list_tv_submit).performClick();
		Ui.untilToast("抢单成功!!!!");
		// The row is rebuilt after the grab so the checks see what the adapter now renders: the
		// new label and a button that no longer responds.
		View grabbed = rows.getAdapter().getView(at[0], null, rows).findViewById(R.id.item_select_courier_list_tv_submit);
		assertEquals("抢单中", ((TextView) grabbed).getText().toString());
		assertFalse(grabbed.isClickable());
		// Grabbing moves the demand to status 5 and the service to 7.
		assertEquals("5", demand.get("status"));
		assertEquals("7", service.get("status"));

		// The intention list does not update by itself, so a pull-down refresh is needed before
		// the service row shows the new state text.
		OrderLists.pullDown(main.findViewById(R.id.main_orderList2), R.id.findflowergrilorders_lv_intentionOrderlist);
		Waits.until("shown grabbing", () -> "抢单中".equals(OrderLists.text(rowOf(main, R.id.include_segmented_btL,
				R.id.findflowergrilorders_lv_intentionOrderlist, service), R.id.item_customer_orders_tv_serivceStates)));
		// Tapping the service's order button again gives the grab up. The service returns to
		// status 3 and the demand to 1.
		rowOf(main, R.id.include_segmented_btL, R.id.findflowergrilorders_lv_intentionOrderlist, service)
				.findViewById(R.id.item_customer_orders_tv_orderButton).performClick();
		CustomerOrdersTest.until(service, "3");
		assertEquals("1", demand.get("status"));
		// The seeded rows are removed so later cases do not find them in their lists.
		Backend.server().table("order").remove(service);
		Backend.server().table("order").remove(demand);
	}

	@Test
	public void findModeWithNoCustomersOffersToPublishInstead() {
		MainActivity main = courierOrders();
		// The true flag opens the publish screen in its find mode. Ui.started then picks up the
		// activity that call launched.
		CourierRepublishOrderActivity.startActivity(main, true);
		CourierRepublishOrderActivity find = Ui.started(main, CourierRepublishOrderActivity.class);
		Ui.answer(find, R.id.courier_ll_location, SiteSelectionActivity.class, picker -> {
			shadowOf(Looper.getMainLooper()).idle();
			// City row 1 is chosen before goSuiyi. With that choice, the search below finds no
			// customers.
			Ui.pick(picker, R.id.siteselection_tv_cityName, com.solvavo.res.ui.CitySelectActivity.class, R.id.country_lvcountry, 1);
			picker.findViewById(R.id.siteselection_et_goSuiyi).performClick();
		});
		find.findViewById(R.id.bt_courier).performClick();
		// A dialog may not exist yet, so the wait checks for null before looking for the no-find
		// dialog's button.
		Waits.until("no customers", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nofinddialog_bt_submit) != null);
		assertEquals("暂时没有找到合适的客户", ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.dialog2_tv_nofind1)).getText().toString());
		// Picking city row 0 in the site screen changes the app-wide current city, which is read
		// straight from SolvavoApplication.
		Ui.answer(find, R.id.courier_ll_location, SiteSelectionActivity.class, picker -> {
			shadowOf(Looper.getMainLooper()).idle();
			Ui.pick(picker, R.id.siteselection_tv_cityName, com.solvavo.res.ui.CitySelectActivity.class, R.id.country_lvcountry, 0);
		});
		assertEquals("1", SolvavoApplication.getInstance().getCurCity());
	}

	@Test
	public void carryOutOrdersFromTheDoingTabToARefund() {
		// Three orders are seeded at statuses 21, 23 and 31. Each drives a different path of the
		// doing tab's submit button.
		Map<String, String> unpaid = OrderLists.arrange("order", "21", "1", "2");
		Map<String, String> paid = OrderLists.arrange("order", "23", "1", "2");
		Map<String, String> refund = OrderLists.arrange("order", "31", "1", "2");
		refund.put("refundWords", "商品不满意");
		MainActivity main = courierOrders();
		// The message count is taken first, so the reminder on the unpaid order is proven by
		// exactly one new message row.
		int messages = Backend.server().table("message").size();
		rowOf(main, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, unpaid)
				.findViewById(R.id.item_courier_orders_bt_submit).performClick();
		Waits.until("payment reminded", () -> Backend.server().table("message").size() == messages + 1);

		rowOf(main, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, paid)
				.findViewById(R.id.item_courier_orders_bt_submit).performClick();
		// On the paid order, submit moves it to 27. The top button then appears, and it moves the
		// order to 29, shown as "已执行".
		CustomerOrdersTest.until(paid, "27");
		Waits.until("top button", () -> rowOf(main, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, paid)
				.findViewById(R.id.item_courier_orders_bt_top).getVisibility() == View.VISIBLE);
		rowOf(main, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, paid)
				.findViewById(R.id.item_courier_orders_bt_top).performClick();
		CustomerOrdersTest.until(paid, "29");
		Waits.until("shown done", () -> "已执行".equals(OrderLists.text(rowOf(main, R.id.include_segmented_btC,
				R.id.findflowergrilorders_lv_doingOrderlist, paid), R.id.item_courier_orders_tv_orderState)));
		String balance = Backend.server().find("user", "id", "2").get("fldBalance");
		rowOf(main, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, paid)
				.findViewById(R.id.item_courier_orders_bt_submit).performClick();
		CustomerOrdersTest.until(paid, "45");
		// The balance of user 2 must rise by exactly 20. BigDecimal keeps the scale of the stored
		// text, so "100" becomes "120" and "100.00" becomes "120.00", matching what the backend
		// writes.
		assertEquals(new java.math.BigDecimal(balance).add(new java.math.BigDecimal(20)).toPlainString(),
				Backend.server().find("user", "id", "2").get("fldBalance"));
		// 重发布 on the closed tab opens one publish screen, filled from the order.
		View closed = rowOf(main, R.id.include_segmented_btR, R.id.findflowergrilorders_lv_expriredOrderlist, paid);
		// Intents left over from earlier clicks are dropped, so the check below proves that this
		// one tap started exactly one activity.
		Ui.forgetStarted(main);
		closed.findViewById(R.id.item_customer_orders_bt_submit).performClick();
		CourierRepublishOrderActivity again = Ui.started(main, CourierRepublishOrderActivity.class);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals("随意", Ui.text(again, R.id.courier_tv_gosite));

		// For the refund order, submit opens a dialog prefilled with the customer's refund words.
		// Entering 50 and disagreeing moves the order to 43.
		rowOf(main, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, refund)
				.findViewById(R.id.item_courier_orders_bt_submit).performClick();
		Waits.until("refund words", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_style5_et_comments) != null);
		AlertDialog deal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("商品不满意", ((EditText) deal.findViewById(R.id.dialog_style5_et_comments)).getText().toString());
		((EditText) deal.findViewById(R.id.dialog_style5_et_refund)).setText("50");
		deal.findViewById(R.id.dialog_style5_bt_disagree).performClick();
		CustomerOrdersTest.until(refund, "43");
	}

	@Test
	public void clerkOrdersOpenOnTheDoingTabAndPickersAnswerTheirTimes() {
		MainActivity main = courierOrders();
		// The clerk orders screen is reached from the settings tab, which bottom_tabbar_rb_3
		// selects.
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
		CourierOrdersActivity clerk = Ui.open(main, R.id.setting_ll_check, CourierOrdersActivity.class);
		assertEquals("公单", Ui.text(clerk, R.id.include_titlebar_tv_text));
		// On this screen the left segment is hidden and the doing list is shown first.
		assertEquals(View.GONE, clerk.findViewById(R.id.include_segmented_btL).getVisibility());
		assertEquals(View.VISIBLE, clerk.findViewById(R.id.findflowergrilorders_ll_doingOrderlist).getVisibility());

		// Passing 2 opens the same screen on the expired list instead.
		CourierOrdersActivity.startThis(main, 2);
		CourierOrdersActivity closed = Ui.started(main, CourierOrdersActivity.class);
		assertEquals(View.VISIBLE, closed.findViewById(R.id.findflowergrilorders_ll_expriredOrderlist).getVisibility());

		// The hours picker is built as an activity of its own, so its result intent can be read
		// without a caller.
		CourierTimePickerDialog hours = Ui.build(CourierTimePickerDialog.class, new Intent(main, CourierTimePickerDialog.class));
		((NumberPicker) hours.findViewById(R.id.day)).setValue(1);
		((NumberPicker) hours.findViewById(R.id.beginTime)).setValue(9);
		((NumberPicker) hours.findViewById(R.id.endTime)).setValue(11);
		hours.findViewById(R.id.timepicker_bt_submit).performClick();
		// Only the time part is asserted: begin 9 and end 11 give 09:00:00 and 11:00:00, while the
		// date part depends on the day of the run.
		assertTrue(shadowOf(hours).getResultIntent().getStringExtra("fldBegintime").endsWith(" 09:00:00"));
		assertTrue(shadowOf(hours).getResultIntent().getStringExtra("fldEndtime").endsWith(" 11:00:00"));
	}

	@Test
	public void aStartBeforeTodayIsNotLabelledToday() {
		// Midnight today minus one hour gives 23:00:00 of the previous day. The label for that
		// time must be the plain month-day-hour-minute text, with no wording for today.
		// Milliseconds are left set, but neither format prints them.
		Calendar lastNight = Calendar.getInstance();
		lastNight.set(Calendar.HOUR_OF_DAY, 0);
		lastNight.set(Calendar.MINUTE, 0);
		lastNight.set(Calendar.SECOND, 0);
		lastNight.add(Calendar.HOUR_OF_DAY, -1);
		String label = TimeUtil.getMonthDayHourMini(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastNight.getTime()));
		assertEquals(new SimpleDateFormat("MM月dd日HH点mm分").format(lastNight.getTime()), label);
	}
}
