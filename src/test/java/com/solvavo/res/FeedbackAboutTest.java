/*
 * Exercises the settings tab's feedback and about rows under Robolectric against the stub backend.
 * setUp builds the main screen and switches it to the tab holding those rows. open clicks a row,
 * checks that the click started the expected activity, and builds that activity from the same
 * intent. submit sends the feedback form through that path. The tests then check the stored
 * feedback rows, the toasts from the screen or the server, and the texts on the about and notice
 * pages.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvavo.res.ui.AboutActivity;
import com.solvavo.res.ui.FeedBackActivity;
import com.solvavo.res.ui.NoticeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest extends AppTest {
	private MainActivity main;

	@Before
	public void setUp() {
		// The backend is asked for before the main screen is built, so the screen's first requests
		// reach it; the same call follows stop() in the failure test's finally block.
		Backend.server();
		main = Ui.build(MainActivity.class, null);
		// Selects the bottom tab whose views include setting_ll_feedback and setting_ll_about, the
		// rows that open clicks.
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
	}

	/**
	 * If the click starts no activity, getNextStartedActivity gives null and the getComponent call
	 * throws; a different activity fails the assertion instead.
	 */
	private <T extends Activity> T open(Activity from, int rowId, Class<T> expected) {
		from.findViewById(rowId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Ui.build(expected, intent);
	}

	/**
	 * Each call opens a new feedback screen from main, so no earlier text is left in the fields.
	 * The click only sends the form; callers wait for its outcome themselves.
	 */
	private FeedBackActivity submit(String content, String email) {
		FeedBackActivity screen = open(main, R.id.setting_ll_feedback, FeedBackActivity.class);
		((EditText) screen.findViewById(R.id.feedback_et_content)).setText(content);
		((EditText) screen.findViewById(R.id.feedback_et_email)).setText(email);
		screen.findViewById(R.id.feedback_bt_submit).performClick();
		return screen;
	}

	@Test
	public void feedbackIsStoredAndThanked() {
		// The list is read once and kept, so a larger size afterwards shows that rows were
		// appended to this same list, and index before is the new row.
		List<Map<String, String>> stored = Backend.server().table("feedback");
		int before = stored.size();
		submit("地图里找不到我家附近的商场", "lin@example.com");
		// The thanks dialog counts as shown only once its layout contains dialog1_bt_submit, not
		// merely when some dialog exists.
		Waits.until("thanks dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog1_bt_submit) != null);
		assertEquals(before + 1, stored.size());
		assertEquals("lin@example.com", stored.get(before).get("email"));
	}

	@Test
	public void feedbackChecksAndFailuresShowTheirText() {
		// Empty content is refused by the screen before any request, so the toast is already there
		// and no wait is needed.
		submit("", "lin@example.com");
		assertEquals("请输入您的反馈内容!!", ShadowToast.getTextOfLatestToast());

		// Blank content passes the screen's check; the server refuses it with its message.
		submit("   ", "lin@example.com");
		Waits.until("server message", () -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

		// With the server stopped, the request fails. The wait looks at the latest toast, and
		// showedToast confirms that the network-error toast also appeared along the way.
		Backend.server().stop();
		try {
			submit("还在吗", "lin@example.com");
			Waits.until("network failure", () -> "请设置网络".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(ShadowToast.showedToast("网络出现异常,请检查网络"));
		} finally {
			Backend.server();
		}
	}

	@Test
	public void aboutShowsVersionTextAndNotices() {
		AboutActivity about = open(main, R.id.setting_ll_about, AboutActivity.class);
		assertEquals("软件版本 ： 1.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.about_tv_about)).getText().toString().startsWith("客户可以发布"));

		NoticeActivity terms = open(about, R.id.about_ll_fuwu, NoticeActivity.class);
		assertEquals("服务条款", ((TextView) terms.findViewById(R.id.include_titlebar_tv_text)).getText().toString());
		NoticeActivity disclaimer = open(about, R.id.about_ll_mianze, NoticeActivity.class);
		assertTrue(((TextView) disclaimer.findViewById(R.id.notice_tv_content)).getText().toString().startsWith("免责声明"));
	}
}
