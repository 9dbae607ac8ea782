/*
 * Drives the app from the launcher to a visible main screen and waits until the feed and a shout
 * have loaded. It then prints each visible non-empty text and saves the rendered screen as a PNG
 * under target. Native graphics mode makes the drawing produce real pixels.
 */
package com.solvavo.res;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavo.res.ui.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the stand-in server, then the launcher through to the main screen, whose
 * text is printed and whose picture goes to target/main-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

	@Test
	public void start() throws Exception {
		Backend.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The intent is stored inside the wait's condition, so it is kept at the moment it first
		// appears; the one-slot array lets the lambda write it.
		Intent[] next = new Intent[1];
		Waits.until("main screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// The service is registered before the main screen is built so that its bind is answered,
		// as Ui.build does for MainActivity.
		Ui.registerShoutService();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible().get();
		View root = main.getWindow().getDecorView();
		ListView shouts = root.findViewById(R.id.listview);
		Waits.until("the feed and a shout", () -> OrderLists.count(OrderLists.list(root, R.id.list_dynamic)) > 0
				&& shouts.getAdapter().getCount() > 0);
		System.out.println("== " + main.getClass().getSimpleName() + " shows:");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Try-with-resources closes the file; the target directory must already exist, or opening
		// the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: target/main-screen.png");
	}

	/**
	 * Walks the view tree depth first; a view that is not VISIBLE is skipped along with all its
	 * children, and empty texts print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
