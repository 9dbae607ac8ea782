package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvavo.res.cryout.MessageService;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.ui.LoginActivity;
import com.solvavo.res.ui.SplashActivity;

import java.util.Map;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Drives screens as a user would: clicks, typing, and the screens the program opens. */
public final class Ui {
	private static final Map<Activity, ActivityController<?>> controllers = new LinkedHashMap<>();
	/** The shout polling service the main screen binds last. */
	public static MessageService shoutService;

	private Ui() {
	}

	/** Builds and shows a screen from the intent that starts it. */
	public static <T extends Activity> T build(Class<T> screen, Intent intent) {
		if (screen == MainActivity.class) {
			registerShoutService();
		}
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The screen as the system makes it again after a rotation, from its saved state. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T screen) {
		ActivityController<?> controller = controllers.remove(screen);
		controller.recreate();
		controllers.put(controller.get(), controller);
		return (T) controller.get();
	}

	/** A real shout polling service for the main screen to bind, as a device would bind it. */
	public static void registerShoutService() {
		Application app = RuntimeEnvironment.getApplication();
		shoutService = Robolectric.buildService(MessageService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class), shoutService.onBind(null));
	}

	/**
	 * Ends a test: lets the app's threads settle, then closes every screen the test opened, which
	 * stops the shout ticker and its polling service.
	 */
	public static void tearDown() {
		settle();
		List<ActivityController<?>> opened = new ArrayList<>(controllers.values());
		Collections.reverse(opened);
		for (ActivityController<?> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// The screen had finished or was never resumed.
			}
		}
		controllers.clear();
	}

	/** Lets the app's own threads (backend calls, the launcher's wait) finish and their replies arrive. */
	public static void settle() {
		Waits.until("the app's threads to finish", () -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.isAlive() && thread.getClass().getName().startsWith("com.solvavo.res.")) {
					return false;
				}
			}
			return true;
		});
	}

	/** The user leaves the screen and comes back to it. */
	public static void resume(Activity screen) {
		controllers.get(screen).pause().resume();
	}

	/** Forgets the screens started so far, so that the next one read is the next one started. */
	public static void forgetStarted(Activity from) {
		while (shadowOf(from).getNextStartedActivityForResult() != null) {
		}
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
	}

	/** Clicks the view and builds the screen the program started from it. */
	public static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
		forgetStarted(from);
		from.findViewById(viewId).performClick();
		return started(from, expected);
	}

	/** Builds the screen the activity started last, which must be of the class given. */
	public static <T extends Activity> T started(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return build(expected, intent);
	}

	/** Opens a screen for a result, lets the user act on it and hands its result back. */
	public static <T extends Activity> T answer(Activity from, int viewId, Class<T> screen, Consumer<T> act) {
		return answer(from, from.findViewById(viewId), screen, act);
	}

	/** The same, for a view of a list row or dialog the screen shows. */
	public static <T extends Activity> T answer(Activity from, View clicked, Class<T> screen, Consumer<T> act) {
		forgetStarted(from);
		clicked.performClick();
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), request.intent.getComponent().getClassName());
		T opened = build(screen, request.intent);
		act.accept(opened);
		shadowOf(from).receiveResult(request.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		return opened;
	}

	/** Opens a picker for a result, waits for its list, taps a row and hands the result back. */
	public static <T extends Activity> void pick(Activity from, int viewId, Class<T> picker, int listId, int position) {
		answer(from, viewId, picker, screen -> {
			View view = screen.findViewById(listId);
			ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
			// The footer's loading rows are counted too: leave them out, so the tapped position holds a row.
			Waits.until("picker rows", () -> list.getAdapter().getCount() - list.getFooterViewsCount() > position);
			list.performItemClick(null, position, position);
		});
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void untilToast(String text) {
		Waits.until("toast " + text, () -> ShadowToast.showedToast(text));
	}

	/** Logs in through the login screen opened from the main screen's settings page. */
	public static void login(MainActivity main, String mobile, String password) {
		main.loginMethod();
		LoginActivity login = started(main, LoginActivity.class);
		type(login, R.id.login_et_userName, mobile);
		type(login, R.id.login_et_password, password);
		login.findViewById(R.id.login_bt_submit).performClick();
		Waits.until("login done", login::isFinishing);
	}

	/** The main screen the launcher opens, on its settings page, logged out, as a customer. */
	public static MainActivity settings() {
		Backend.server();
		SplashActivity splash = build(SplashActivity.class, null);
		Intent[] next = new Intent[1];
		Waits.until("main screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		MainActivity main = build(MainActivity.class, next[0]);
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
		if (UserHelper.isLogined()) {
			main.findViewById(R.id.main_seting_bt_loginOperate).performClick();
		}
		if (!UserHelper.isCustomer()) {
			main.findViewById(R.id.bt_cut).performClick();
		}
		return main;
	}
}
