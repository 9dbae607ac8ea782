/*
 * Calls the networking layer directly instead of going through a screen. The first test sends a
 * login through HttpNet and checks that UserHelper sees the session. It then checks that a later
 * call to another host is answered as the logged-in user, and reads the result codes of an unknown
 * path. The second test sends a request through Business to a picture address. It checks that the
 * dialog shown for that reply reports the failure to the caller's Handler only after its button is
 * pressed.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.business.net.HttpNet;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.tools.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpNetTest extends AppTest {

	@Test
	public void loginKeepsTheSessionCookieAndSendsItOnTheNextCall() {
		Backend.server();
		// Clears the stored login cookie, so that isLogined starts false whatever earlier tests
		// did.
		PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveString("LOGIN_COOKIE", null);
		assertFalse(UserHelper.isLogined());

		// The password goes out as its MD5, and 5 is the request id that the reply's requestid
		// must echo.
		Bundle login = new HttpNet().request("http://backend.example/restful/login",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("mobile", "13800000001"), new BasicNameValuePair("pwd", Utils.md5("123456"))),
				5, 1, 90001, RuntimeEnvironment.getApplication());
		// After login, response is 1 and UserHelper reports a login, so the reply's cookie has
		// been stored.
		assertEquals(1, login.getInt("response"));
		assertEquals(5, login.getInt("requestid"));
		assertTrue(UserHelper.isLogined());

		// The host differs from the login's. A reply naming the login's mobile shows that the
		// session carried over.
		Bundle me = new HttpNet().request("http://recservices.example/restful/getUserInfo",
				Collections.<NameValuePair>emptyList(), 6, 1, 1, RuntimeEnvironment.getApplication());
		assertTrue(me.getString("response_data"), me.getString("response_data").contains("\"mobile\":\"13800000001\""));

		Bundle missing = new HttpNet().request("https://api.example/restful/no/such/path",
				Collections.<NameValuePair>emptyList(), 7, 1, 1, RuntimeEnvironment.getApplication());
		// An unknown path gives response 4, with the HTTP status kept in http_error.
		assertEquals(4, missing.getInt("response"));
		assertEquals(404, missing.getInt("http_error"));
	}

	@Test
	public void aReplyThatIsNotTheBackendsShowsADialogWhoseButtonReportsTheFailure() {
		Backend.server();
		com.solvavo.res.ui.FeedBackActivity screen = Ui.build(com.solvavo.res.ui.FeedBackActivity.class, null);
		List<Integer> answers = new ArrayList<Integer>();
		// Records the what of each message, so the test can tell when a failure has been reported
		// and which code it used.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what);
			}
		};
		// The address returns a picture rather than a backend reply, and the screen serves both as
		// the context and as the place the dialog appears.
		new Business(screen).doBusiness(new Req("http://media-host.example/pics/user.png", "2", 1),
				new Resp(3, "", "", handler), screen);
		Waits.until("message dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE) != null);
		// Nothing reaches the handler while the dialog is open.
		assertTrue(answers.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing the positive button reports the failure to the handler as message 2.
		Waits.until("failure reported", () -> answers.contains(2));
	}
}
