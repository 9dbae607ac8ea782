/*
 * Tests chat between the two sides of one order. The customer sends two texts and a picture from
 * the order row. After logging in as the courier on the same device, the same conversation shows
 * all three messages as received. Helpers open the chat from a row's button and read a message
 * row's text and side.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavo.res.chat.ui.ChatActivity;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

	/** Taps the row's chat button and builds the chat screen it opens. */
	static ChatActivity openChat(MainActivity main, View row, int button) {
		// Clears intents started earlier, so the next started one comes from this tap.
		Ui.forgetStarted(main);
		row.findViewById(button).performClick();
		Intent[] chat = new Intent[1];
		// Waits for the started intent; the one-element array lets the lambda store it.
		Waits.until("chat", () -> (chat[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
		return Ui.build(ChatActivity.class, chat[0]);
	}

	/** The side of the screen a message row is drawn on. */
	static int side(ListView list, int position) {
		// Builds the row view fresh and keeps only the horizontal part of its gravity, which the
		// assertions expect to be RIGHT for sent rows and LEFT for received ones.
		return ((LinearLayout) list.getAdapter().getView(position, null, list)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
	}

	@Test
	public void messagesShowInTheListAndReachThePeer() {
		// A fresh order row on the server, removed again at the end of the test.
		Map<String, String> order = OrderLists.arrange("order", "23", "1", "2");
		MainActivity main = CustomerOrdersTest.customerOrders("13800000001", "123456");
		ChatActivity chat = openChat(main, CustomerOrdersTest.rowOf(main, R.id.main_orderList1, R.id.include_segmented_btC,
				R.id.findflowergrilorders_lv_doingOrderlist, order), R.id.item_customer_orders_bt_im);
		// The title shows the peer's nickname.
		assertEquals("阿青", ((TextView) chat.findViewById(R.id.include_titlebar_tv_text)).getText().toString());
		ListView list = chat.findViewById(R.id.list);
		int before = list.getAdapter().getCount();

		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("an empty message is not sent", before, list.getAdapter().getCount());

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("我到商场门口了");
		chat.findViewById(R.id.btn_send).performClick();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你在几楼");
		chat.findViewById(R.id.btn_send).performClick();
		// Each send appends one row; the first new one sits at index before and is drawn on the
		// right.
		assertEquals(before + 2, list.getAdapter().getCount());
		assertEquals("我到商场门口了", text(list, before));
		assertEquals(Gravity.RIGHT, side(list, before));

		chat.findViewById(R.id.btn_picture).performClick();
		// The picture button asks for content with GET_CONTENT; returning a file Uri as the pick
		// adds a third row whose image is set.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.fromFile(new File("stubs/server/static/pics/shop.png").getAbsoluteFile());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(before + 3, list.getAdapter().getCount());
		ImageView shown = (ImageView) list.getAdapter().getView(before + 2, null, list).findViewById(R.id.iv_sendPicture);
		assertNotNull(shown.getDrawable());

		// 小林 logs out; 阿青 logs in on the same device and opens the chat from her own row.
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
		main.findViewById(R.id.main_seting_bt_loginOperate).performClick();
		Ui.login(main, "13800000002", "654321");
		// Switches the newly logged-in user to the courier role, so the orders tab lists this
		// order from the other side.
		main.findViewById(R.id.bt_cut).performClick();
		main.findViewById(R.id.bottom_tabbar_orders).performClick();
		// Runs pending main-looper work so the orders list is filled before a row is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ChatActivity hers = openChat(main, CourierOrdersTest.rowOf(main, R.id.include_segmented_btC,
				R.id.findflowergrilorders_lv_doingOrderlist, order), R.id.item_courier_orders_bt_im);
		ListView received = hers.findViewById(R.id.list);
		// The receiving side shows the same three messages in order, all on the left.
		assertEquals(before + 3, received.getAdapter().getCount());
		assertEquals("我到商场门口了", text(received, before));
		assertEquals("你在几楼", text(received, before + 1));
		for (int i = before; i < before + 3; i++) {
			assertEquals(Gravity.LEFT, side(received, i));
		}
		assertNotNull(((ImageView) received.getAdapter().getView(before + 2, null, received).findViewById(R.id.iv_sendPicture)).getDrawable());
		// Removes the order row so later tests do not see it.
		Backend.server().table("order").remove(order);
	}
}
