/*
 * Walks an order's list of goods through the customer and courier screens, driven by the stub
 * backend. orderWithGoods seeds an order and two goods, and shoppingList opens that list from the
 * order's row. payPage presses pay until the pay screen is requested. Backend rows are live maps,
 * so the tests read status, mallId, addressId, contract and receiver straight from them. Other
 * tests cover addresses, a product added from a chat picture, and contract uploads.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import android.app.AlertDialog;

import com.solvavo.res.chat.ui.ChatActivity;
import com.solvavo.res.ui.AddAdressActivity;
import com.solvavo.res.ui.CompactUploadActivity;
import com.solvavo.res.ui.EditProductActivity;
import com.solvavo.res.ui.ImageShowActivity;
import com.solvavo.res.ui.BdShopActivity;
import com.solvavo.res.ui.SelCityActivity;
import com.solvavo.res.ui.SelDistrictActivity;
import com.solvavo.res.ui.SelProvinceActivity;
import com.solvavo.res.ui.XgAdressActivity;
import com.solvavo.res.ui.PayProductListActivity;
import com.solvavo.res.ui.ProductListActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends AppTest {

	/** An order between the customer 小林 and the courier 阿青, with two goods on its list. */
	static Map<String, String> orderWithGoods() {
		// The order is created with status 23 and sides 1 and 2, the ids the customer and courier
		// logins use later in this file.
		Map<String, String> order = OrderLists.arrange("order", "23", "1", "2");
		// Each entry is name, price and number. These give the total of 200×1 + 10×3 = 230 that
		// the list shows.
		for (String[] item : new String[][] { { "运动鞋", "200", "1" }, { "袜子", "10", "3" } }) {
			Map<String, String> product = new LinkedHashMap<>();
			product.put("orderId", order.get("id"));
			product.put("name", item[0]);
			product.put("price", item[1]);
			product.put("number", item[2]);
			product.put("pic", "http://media-host.example/pics/shop.png");
			// Each good points at the order through orderId. The list screen reads them together
			// with a goodslist row found by the same orderId.
			Backend.server().insert("goods", product);
		}
		return order;
	}

	/**
	 * Returns the backend's goodslist row for the order. Because it is the live map, later calls
	 * see status, mallId and addressId change.
	 */
	static Map<String, String> goodsList(Map<String, String> order) {
		return Backend.server().find("goodslist", "orderId", order.get("id"));
	}

	/** The order's shopping list, opened from its row in the doing tab. */
	static ProductListActivity shoppingList(MainActivity main, int container, int rowButton, Map<String, String> order) {
		// rowOf shows the doing segment, finds the order's row in that list, and the click on
		// rowButton opens the order's goods.
		CustomerOrdersTest.rowOf(main, container, R.id.include_segmented_btC, R.id.findflowergrilorders_lv_doingOrderlist, order)
				.findViewById(rowButton).performClick();
		ProductListActivity list = Ui.started(main, ProductListActivity.class);
		// The count text fills only after the goods have loaded, so callers get a list whose
		// totals and buttons are ready.
		Waits.until("goods", () -> Ui.text(list, R.id.product_list_count).length() > 0);
		return list;
	}

	@Test
	public void shoppingListPickAShopAndPayUnpaid() {
		Map<String, String> order = orderWithGoods();
		MainActivity main = CustomerOrdersTest.customerOrders("13800000001", "123456");
		ProductListActivity list = shoppingList(main, R.id.main_orderList1, R.id.item_customer_orders_prodList, order);
		// ￥230 is the sum traced in orderWithGoods.
		assertEquals("￥230", Ui.text(list, R.id.product_list_totalprice));
		list.findViewById(R.id.product_list_gopay).performClick();
		// Paying without a shop is refused on the list itself, so the toast is checked at once.
		assertEquals("您还没有选择商家！", ShadowToast.getTextOfLatestToast());

		Ui.answer(list, R.id.prduct_list_shopname, BdShopActivity.class, search -> {
			Ui.type(search, R.id.siteselection_et_searchKey, "时装");
			search.findViewById(R.id.siteselection_ib_searchBtn).performClick();
			ListView shops = search.findViewById(R.id.merchants_lv_merchantsList);
			// Searching for the keyword leaves one shop. Position 1 is that shop, because the rows
			// start below the list's header.
			Waits.until("shops", () -> PlacesTest.rows(shops, R.id.item_hotshop_shopname).equals("朝阳时装城;"));
			shops.performItemClick(null, 1, 1);
		});
		Ui.untilToast("修改商家成功！");
		// Picking the shop writes its id into the goodslist row, so the backend keeps the choice.
		assertEquals("1", goodsList(order).get("mallId"));

		// payPage consumes the pay screen's start request. The test then builds that screen from
		// the same intent, just as the system would.
		ShadowActivity.IntentForResult payRequest = payPage(list);
		assertEquals(order.get("id"), payRequest.intent.getStringExtra("orderId"));
		PayProductListActivity pay = Ui.build(PayProductListActivity.class, payRequest.intent);
		// ￥69.0 is the amount the pay screen shows for this ￥230 list.
		assertEquals("￥69.0", Ui.text(pay, R.id.product_list_pay_dingjin));
		pay.findViewById(R.id.product_list_pay_gopay).performClick();
		// No address exists yet, so paying is refused until one is chosen.
		assertEquals("请填收货地址信息！", ShadowToast.getTextOfLatestToast());

		// Ui.answer opens the address settings from the no-address tip and runs the block inside
		// that screen. Inside it, the add screen is opened in the same way.
		Ui.answer(pay, R.id.product_list_pay_noaddress_tip, AdressSetting1.class, addresses -> {
			Ui.answer(addresses, R.id.zijigai, AddAdressActivity.class, add -> {
				Ui.type(add, R.id.address_edit_reciever, "林一");
				// A five-digit phone is refused on save, as the assertion just below shows. The
				// number is then retyped to an eleven-digit one.
				Ui.type(add, R.id.address_edit_phone, "12345");
				Ui.type(add, R.id.address_edit_address, "工体北路8号");
				// The province, city and district are each the first row of their pickers.
				// Together they make up the address text that the courier sees at the end.
				Ui.pick(add, R.id.address_edit_province, SelProvinceActivity.class, R.id.lv_sel_province, 0);
				Ui.pick(add, R.id.address_edit_city, SelCityActivity.class, R.id.lv_sel_province, 0);
				Ui.pick(add, R.id.address_edit_district, SelDistrictActivity.class, R.id.lv_sel_province, 0);
				add.findViewById(R.id.address_edit_save).performClick();
				assertEquals("请填写有效的电话号码！", ShadowToast.getTextOfLatestToast());
				Ui.type(add, R.id.address_edit_phone, "13800000001");
				add.findViewById(R.id.address_edit_save).performClick();
				Waits.until("address saved", add::isFinishing);
			});
			ListView rows = addresses.findViewById(R.id.address_setting_listview);
			Waits.until("addresses", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
			// Clicking the first saved address returns it to the pay screen, which binds it to the
			// goods row on the server.
			rows.getAdapter().getView(0, null, rows).performClick();
		});
		Waits.until("address bound", () -> goodsList(order).get("addressId") != null);
		assertEquals("林一", Ui.text(pay, R.id.product_list_pay_receiver));
		pay.findViewById(R.id.product_list_pay_gopay).performClick();
		// ShadowPaidPayTask.paid is false here, so the payment fails and the status stays 0.
		Ui.untilToast("支付失败");
		assertEquals("0", goodsList(order).get("status"));

		// The courier sees the whole shipping address.
		MainActivity courier = CourierOrdersTest.courierOrders();
		ProductListActivity merchant = shoppingList(courier, R.id.main_orderList2, R.id.item_customer_orders_prodList, order);
		// The text joins the chosen province, city and district with the street typed earlier.
		assertEquals("北京北京朝阳区工体北路8号", Ui.text(merchant, R.id.product_list_address));
	}

	@Test
	public void depositPaidShippedReceivedAndFinalPaid() {
		// The flag is static and shared by every test; the finally block resets it so that the
		// other tests see a failing payment again.
		ShadowPaidPayTask.paid = true;
		try {
			paidThroughTheFinalAmount();
		} finally {
			ShadowPaidPayTask.paid = false;
		}
	}

	/**
	 * Inserts a default address first, so that both pay screens fill the receiver without going
	 * through the address screens.
	 */
	private void paidThroughTheFinalAmount() {
		Map<String, String> order = orderWithGoods();
		Map<String, String> address = new LinkedHashMap<>();
		for (String[] field : new String[][] { { "userId", "1" }, { "receiver", "林一" }, { "phone", "13800000001" },
				{ "provinceId", "1" }, { "cityId", "1" }, { "districtId", "1" }, { "address", "工体北路8号" }, { "isDefault", "1" } }) {
			address.put(field[0], field[1]);
		}
		Backend.server().insert("address", address);
		MainActivity main = CustomerOrdersTest.customerOrders("13800000001", "123456");
		ProductListActivity list = shoppingList(main, R.id.main_orderList1, R.id.item_customer_orders_prodList, order);
		Map<String, String> goods = goodsList(order);
		// goods is the live server row, so setting mallId binds the shop directly. The list was
		// loaded before the change and still refuses to pay, which is why it is closed and opened
		// again.
		goods.put("mallId", "1");
		list.findViewById(R.id.product_list_gopay).performClick();
		assertEquals("您还没有选择商家！", ShadowToast.getTextOfLatestToast());
		list.finish();
		list = shoppingList(main, R.id.main_orderList1, R.id.item_customer_orders_prodList, order);
		ShadowActivity.IntentForResult payRequest = payPage(list);
		PayProductListActivity pay = Ui.build(PayProductListActivity.class, payRequest.intent);
		Waits.until("default address", () -> Ui.text(pay, R.id.product_list_pay_receiver).contains("林一"));
		pay.findViewById(R.id.product_list_pay_gopay).performClick();
		// With payment forced to succeed, the pay screen finishes itself and the status moves to
		// 1.
		Waits.until("paid", pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", goods.get("status"));
		// Back on the list, it reloads at the new step and its rows no longer offer editing.
		ProductListActivity deposited = list;
		// Hands the pay screen's result back to the list, as the system would on return, so that
		// the list reloads.
		shadowOf(deposited).receiveResult(payRequest.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		Waits.until("deposit paid shown", () -> Ui.text(deposited, R.id.product_list_gopay).equals("等待对方发货"));
		ListView rows = deposited.findViewById(R.id.product_list_lv);
		// At status 1 the rows hide their edit control.
		assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_productlist_edit).getVisibility());

		MainActivity courier = CourierOrdersTest.courierOrders();
		ProductListActivity merchant = shoppingList(courier, R.id.main_orderList2, R.id.item_customer_orders_prodList, order);
		// The courier's copy of the same list offers shipping. Pressing it moves the status to 2.
		assertEquals("立即发货", Ui.text(merchant, R.id.product_list_gopay));
		merchant.findViewById(R.id.product_list_gopay).performClick();
		Waits.until("shipped", () -> "2".equals(goods.get("status")));
		Waits.until("shipped shown", () -> Ui.text(merchant, R.id.product_list_gopay).equals("已发货"));

		MainActivity customer = CustomerOrdersTest.customerOrders("13800000001", "123456");
		ProductListActivity received = shoppingList(customer, R.id.main_orderList1, R.id.item_customer_orders_prodList, order);
		// Once the goods are shipped, the customer's button label changes to a receive prompt.
		assertEquals("已发货，确认收货", Ui.text(received, R.id.product_list_gopay));
		// Clears the activities already started from this list, so that the poll below only sees
		// what the receive click starts.
		Ui.forgetStarted(received);
		received.findViewById(R.id.product_list_gopay).performClick();
		Waits.until("received", () -> "3".equals(goods.get("status")));
		// A one-slot array lets the lambda keep the request it took from the queue, since a lambda
		// cannot assign a local.
		ShadowActivity.IntentForResult[] finalPage = new ShadowActivity.IntentForResult[1];
		// The && short-circuits: any other queued request is consumed and skipped, and the poll
		// goes on until the pay screen appears.
		Waits.until("final pay page", () -> (finalPage[0] = shadowOf(received).getNextStartedActivityForResult()) != null
				&& finalPage[0].intent.getComponent().getClassName().equals(PayProductListActivity.class.getName()));
		ShadowActivity.IntentForResult finalRequest = finalPage[0];
		PayProductListActivity finalPay = Ui.build(PayProductListActivity.class, finalRequest.intent);
		Waits.until("default address", () -> Ui.text(finalPay, R.id.product_list_pay_receiver).contains("林一"));
		finalPay.findViewById(R.id.product_list_pay_gopay).performClick();
		// Paying the final amount moves the status from 3 to 4.
		Waits.until("final paid", () -> "4".equals(goods.get("status")));
		// Removes the inserted address so that later tests do not see an extra default.
		Backend.server().table("address").remove(address);
	}

	/**
	 * The pay button may not act until the list has loaded, so it is clicked again only while no
	 * request is queued. The peek leaves the request in place, and the final get consumes it.
	 */
	static ShadowActivity.IntentForResult payPage(ProductListActivity list) {
		Ui.forgetStarted(list);
		Waits.until("pay page", () -> {
			if (shadowOf(list).peekNextStartedActivityForResult() == null) {
				list.findViewById(R.id.product_list_gopay).performClick();
			}
			return shadowOf(list).peekNextStartedActivityForResult() != null;
		});
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(PayProductListActivity.class.getName(), request.intent.getComponent().getClassName());
		return request;
	}

	/**
	 * Returns the map the backend stored, so callers can watch its isDefault and receiver fields
	 * change.
	 */
	static Map<String, String> address(String receiver, String isDefault) {
		Map<String, String> address = new LinkedHashMap<>();
		for (String[] field : new String[][] { { "userId", "1" }, { "receiver", receiver }, { "phone", "13800000001" },
				{ "provinceId", "1" }, { "cityId", "1" }, { "districtId", "2" }, { "address", "中关村大街1号" }, { "isDefault", isDefault } }) {
			address.put(field[0], field[1]);
		}
		return Backend.server().insert("address", address);
	}

	@Test
	public void addressesSetDefaultEditAndDeleteFromTheSettingsRow() {
		Map<String, String> home = address("林一", "1");
		Map<String, String> office = address("林二", "0");
		MainActivity main = Ui.settings();
		Ui.login(main, "13800000001", "123456");
		AdressSetting1 addresses = Ui.open(main, R.id.setting_ll_addressManager, AdressSetting1.class);
		ListView rows = addresses.findViewById(R.id.address_setting_listview);
		Waits.until("addresses", () -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
		// The list puts the default address first, so the last row is the non-default address that
		// was inserted second.
		int last = rows.getAdapter().getCount() - 1;
		assertEquals("林二", OrderLists.text(rows.getAdapter().getView(last, null, rows), R.id.address_set_text1));
		// The row's image control makes that address the default. Both rows then swap their
		// isDefault values on the server.
		rows.getAdapter().getView(last, null, rows).findViewById(R.id.address_set_image1).performClick();
		Waits.until("default moved", () -> "1".equals(office.get("isDefault")) && "0".equals(home.get("isDefault")));

		// After the reload, the new default is at row 0.
		Waits.until("reloaded", () -> OrderLists.text(rows.getAdapter().getView(0, null, rows), R.id.address_set_text1).equals("林二"));
		// Ui.answer taps the row's layout, which opens the edit screen, and runs the block in it.
		Ui.answer(addresses, rows.getAdapter().getView(0, null, rows).findViewById(R.id.address_set_layout1), XgAdressActivity.class, edit -> {
			assertEquals("林二", Ui.text(edit, R.id.address_edit_reciever1));
			Ui.type(edit, R.id.address_edit_reciever1, "林小二");
			edit.findViewById(R.id.address_edit_save1).performClick();
			Waits.until("edited", edit::isFinishing);
		});
		// The edit screen saves into the same backend map, which shows the new receiver.
		assertEquals("林小二", office.get("receiver"));
		Waits.until("edit shown", () -> OrderLists.text(rows.getAdapter().getView(0, null, rows), R.id.address_set_text1).equals("林小二"));
		// The row's second layout deletes the address.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.address_set_layout2).performClick();
		Ui.untilToast("删除成功！！");
		assertTrue(!Backend.server().table("address").contains(office));
		// Removes whatever is left, so that the other tests start with no addresses.
		Backend.server().table("address").remove(home);
		Backend.server().table("address").remove(office);
	}

	@Test
	public void productFromAChatPictureThenEditedViewedAndDeleted() {
		Map<String, String> order = OrderLists.arrange("order", "23", "1", "2");
		MainActivity main = CustomerOrdersTest.customerOrders("13800000001", "123456");
		// Opens a chat on the order with the other side, passing the order id, so that products
		// added from the chat belong to it.
		ChatActivity.startActivity(main, "im13800000002", "阿青", order.get("id"));
		ChatActivity chat = Ui.started(main, ChatActivity.class);
		chat.findViewById(R.id.btn_picture).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		// Answers the picker with a file from the stub server, so that the chat sends it as a
		// picture message.
		shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new java.io.File("stubs/server/static/pics/shop.png").getAbsoluteFile())));
		ListView messages = chat.findViewById(R.id.list);
		// The picture just sent is the last message. A long press opens a popup menu whose first
		// item adds a product.
		View picture = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
		picture.performLongClick();
		android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.view.ViewGroup items = menu.getContentView().findViewById(R.id.tracks);
		assertEquals("添加商品", ((android.widget.TextView) items.getChildAt(0)).getText().toString());
		items.getChildAt(0).performClick();
		EditProductActivity add = Ui.started(chat, EditProductActivity.class);
		Ui.type(add, R.id.prduct_edit_prodname, "围巾");
		Ui.type(add, R.id.prduct_edit_price, "35");
		Ui.type(add, R.id.prduct_edit_count, "2");
		add.findViewById(R.id.prduct_edit_save).performClick();
		Waits.until("added", add::isFinishing);
		Map<String, String> scarf = Backend.server().find("goods", "name", "围巾");
		// The product's picture is the chat picture, uploaded first, so its address points at the
		// backend's uploads.
		assertTrue(scarf.get("pic").startsWith("http://media-host.example/uploads/"));
		// Saving opens the order's list, which now holds only this product.
		ProductListActivity list = Ui.started(add, ProductListActivity.class);
		assertEquals("共1件商品", Ui.text(list, R.id.product_list_count));

		ListView goods = list.findViewById(R.id.product_list_lv);
		// Tapping the picture opens the full-size image screen.
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_productlist_pic).performClick();
		Intent shown = shadowOf(list).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), shown.getComponent().getClassName());
		Ui.build(ImageShowActivity.class, shown);

		Ui.answer(list, goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_productlist_edit), EditProductActivity.class, edit -> {
			Waits.until("product loaded", () -> Ui.text(edit, R.id.prduct_edit_price).equals("35.0"));
			// A count of 40000 is refused with the toast below; a count of 2 and a price of 30 are
			// accepted.
			Ui.type(edit, R.id.prduct_edit_count, "40000");
			edit.findViewById(R.id.prduct_edit_save).performClick();
			assertEquals("商品价格或数量不正确", ShadowToast.getTextOfLatestToast());
			Ui.type(edit, R.id.prduct_edit_count, "2");
			Ui.type(edit, R.id.prduct_edit_price, "30");
			edit.findViewById(R.id.prduct_edit_save).performClick();
			Waits.until("edited", edit::isFinishing);
		});
		// The price comes back as 30.0, so the server stores it as a decimal.
		assertEquals("30.0", scarf.get("price"));
		Ui.answer(list, goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_productlist_edit), EditProductActivity.class, edit -> {
			Waits.until("product loaded", () -> Ui.text(edit, R.id.prduct_edit_price).equals("30.0"));
			// The title bar's more control deletes the product and closes the screen.
			edit.findViewById(R.id.include_titlebar_ll_more).performClick();
			Waits.until("deleted", edit::isFinishing);
		});
		assertTrue(!Backend.server().table("goods").contains(scarf));
		// With no goods left, the reloaded list shows its empty view.
		Waits.until("list reloaded", () -> list.findViewById(R.id.ll_nodatapoint).getVisibility() == View.VISIBLE);
	}

	@Test
	public void merchantUploadsContractPictures() {
		Map<String, String> order = orderWithGoods();
		MainActivity main = CourierOrdersTest.courierOrders();
		ProductListActivity list = shoppingList(main, R.id.main_orderList2, R.id.item_customer_orders_prodList, order);
		// Before any contract exists, the courier sees no contract pictures, only the row that
		// opens the upload screen.
		assertEquals(View.GONE, list.findViewById(R.id.product_goupload_compact).getVisibility());
		Ui.answer(list, R.id.product_no_upload_compact, CompactUploadActivity.class, upload -> {
			// Submitting before a picture is chosen is refused.
			upload.findViewById(R.id.compact_upload_submit).performClick();
			assertEquals("没有可上传的照片！", ShadowToast.getTextOfLatestToast());
			upload.findViewById(R.id.compact_upload_select_pic).performClick();
			AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
			// The second choice in the source dialog starts a GET_CONTENT request, answered here
			// with the stub picture.
			shadowOf(source).clickOnItem(1);
			Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
			shadowOf(upload).receiveResult(gallery, android.app.Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new java.io.File("stubs/server/static/pics/shop.png").getAbsoluteFile())));
			// The chosen picture then goes through a crop request, answered with a 180×180 bitmap
			// in the data extra.
			Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			shadowOf(upload).receiveResult(crop, android.app.Activity.RESULT_OK,
					new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(180, 180, android.graphics.Bitmap.Config.ARGB_8888)));
			// The wait ends once the backend holds an upload and no failure toast has appeared.
			Waits.until("uploaded", () -> Backend.server().uploads.size() > 0 && !ShadowToast.showedToast("抱歉，获取图片失败！"));
			// The upload's reply reaches the screen.
			Ui.settle();
			// Idling the main looper runs the queued reply, so that the screen has the uploaded
			// address before the submit.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			upload.findViewById(R.id.compact_upload_submit).performClick();
			Waits.until("contract saved", upload::isFinishing);
		});
		// The goodslist row now holds the uploaded picture's address as its contract.
		assertTrue(goodsList(order).get("contract").startsWith("http://media-host.example/uploads/"));

		// The customer sees the contract's pictures and no link to upload one.
		MainActivity customer = CustomerOrdersTest.customerOrders("13800000001", "123456");
		ProductListActivity seen = shoppingList(customer, R.id.main_orderList1, R.id.item_customer_orders_prodList, order);
		// For the customer, the contract pictures are shown and the upload row is hidden.
		assertEquals(View.VISIBLE, seen.findViewById(R.id.product_compact_img_lay).getVisibility());
		assertEquals(View.GONE, seen.findViewById(R.id.product_no_upload_compact).getVisibility());
	}
}
