/*
 * Checks the main screen's feed and its shout panel through the Ui, OrderLists, Waits and Backend
 * helpers, and reads the backend's tables to confirm what the screens sent. The feed test arranges
 * a demand order, refreshes the feed, and follows that order's row through its picture and more
 * buttons while logged out, logged in as a customer and after switching role. It then removes the
 * order. The shout test logs in, checks that no revealed shout repeats, posts one, and answers the
 * first.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.CustomerRePublishOrderActivity;
import com.solvavo.res.ui.ImageShowActivity;
import com.solvavo.res.ui.LoginActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialTest extends AppTest {

	/** The main screen on its first tab, showing the feed. */
	static MainActivity feed(MainActivity main) {
		// Idling the main looper runs the work that the tab click posted, so the feed is showing
		// before callers look for rows.
		main.findViewById(R.id.bottom_tabbar_rb_0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Polls until the feed list holds a row whose dynamic id equals the order's "id" parsed as a
	 * long, then returns that row's view; Long.parseLong throws if the id is not numeric.
	 */
	static View feedRow(MainActivity main, Map<String, String> order) {
		ListView list = OrderLists.list(main.findViewById(R.id.main_fragment_dynamic), R.id.list_dynamic);
		// A one-slot array lets the lambda hand the found row out, since captured locals must stay
		// effectively final.
		View[] row = new View[1];
		Waits.until("dynamic of order " + order.get("id"), () -> {
			for (int i = 0; i < OrderLists.count(list); i++) {
				if (((com.solvavo.res.model.s2c.S2cDynamic) OrderLists.rows(list).getItem(i)).getId() == Long.parseLong(order.get("id"))) {
					row[0] = OrderLists.row(list, i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	@Test
	public void feedShowsPublishedOrdersOnceAndItsButtonsFollowTheUser() {
		Map<String, String> demand = OrderLists.arrange("demand", "1", "1", null);
		demand.put("fldPlacetype", "0");
		demand.put("fldPlaceid", "1");
		demand.put("fldPlacename", "朝阳时装城");
		MainActivity main = feed(Ui.settings());
		// The pull-down refreshes the feed so that it fetches the order arranged above.
		OrderLists.pullDown(main.findViewById(R.id.main_fragment_dynamic), R.id.list_dynamic);
		View row = feedRow(main, demand);
		assertEquals("朝阳时装城", OrderLists.text(row, R.id.tv_title));
		ListView list = OrderLists.list(main.findViewById(R.id.main_fragment_dynamic), R.id.list_dynamic);
		// The loop counts every row with the order's id rather than stopping at the first, so the
		// assert catches a refresh that appends the same dynamic twice.
		int shown = 0;
		for (int i = 0; i < OrderLists.count(list); i++) {
			shown += ((com.solvavo.res.model.s2c.S2cDynamic) OrderLists.rows(list).getItem(i)).getId() == Long.parseLong(demand.get("id")) ? 1 : 0;
		}
		assertEquals(1, shown);

		row.findViewById(R.id.pic_1).performClick();
		Intent picture = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals(0, picture.getIntExtra("index", -1));

		// Clearing the queue of started screens makes the next read come from the more button and
		// not from the picture click.
		Ui.forgetStarted(main);
		row.findViewById(R.id.btn_more).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Ui.login(main, "13800000001", "123456");
		feedRow(main, demand).findViewById(R.id.btn_more).performClick();
		CustomerRePublishOrderActivity stroll = Ui.started(main, CustomerRePublishOrderActivity.class);
		assertEquals("朝阳时装城", Ui.text(stroll, R.id.customer_tv_gosite));

		// On the settings tab, bt_cut switches the role away from customer, so back on the feed
		// the same button opens the courier republish screen.
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
		main.findViewById(R.id.bt_cut).performClick();
		feed(main);
		feedRow(main, demand).findViewById(R.id.btn_more).performClick();
		Ui.started(main, CourierRepublishOrderActivity.class);
		// Removing the order keeps it out of the feed that later tests read.
		Backend.server().table("order").remove(demand);
	}

	@Test
	public void shoutsAreRevealedPostedAndAnswered() {
		MainActivity main = feed(Ui.settings());
		Ui.login(main, "13800000001", "123456");
		ListView shouts = main.findViewById(R.id.fragment_cryout).findViewById(R.id.listview);
		Waits.until("a shout revealed", () -> shouts.getAdapter().getCount() > 0);
		assertEquals("阿青：今天下午在三里屯，可以替人逛街",
				((android.widget.TextView) shouts.getAdapter().getView(0, null, shouts)).getText().toString());
		// The fragment's private mServerList is read by reflection; on the first repeated content
		// the set's add returns false and the assert fails with that content as its message.
		java.util.List<com.solvavo.res.model.s2c.S2cCryOutInfo> heard = org.robolectric.util.ReflectionHelpers.getField(
				main.getSupportFragmentManager().findFragmentById(R.id.fragment_cryout), "mServerList");
		java.util.Set<String> once = new java.util.HashSet<>();
		for (com.solvavo.res.model.s2c.S2cCryOutInfo shout : heard) {
			assertTrue(shout.getContent(), once.add(shout.getContent()));
		}

		View panel = main.findViewById(R.id.rlyaohe);
		main.findViewById(R.id.laba).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		EditText text = main.findViewById(R.id.etYaohe);
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		text.setText("谁能帮我去南京路看看");
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Ui.untilToast("吆喝成功！");
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("谁能帮我去南京路看看", Backend.server().find("shout", "content", "谁能帮我去南京路看看").get("content"));

		// The answers are counted before the click, so the check is a difference of one whatever
		// rows earlier tests left.
		int answers = Backend.server().table("shoutanswer").size();
		shouts.performItemClick(null, 0, 0);
		Waits.until("answered", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog1_bt_submit) != null);
		assertEquals(answers + 1, Backend.server().table("shoutanswer").size());
	}
}
