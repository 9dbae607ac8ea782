/*
 * Checks that the launcher starts the main screen, which opens on the feed tab and is returned by
 * getInstance. It also checks that the settings tab changes the title and swaps which page shows,
 * and that the about-video row opens the video screen.
 */
package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvavo.res.ui.AboutUsVedioActivity;
import com.solvavo.res.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void splashLeadsToMainWhoseTabsAndRowsWork() {
		SplashActivity splash = Ui.build(SplashActivity.class, null);
		Intent[] next = new Intent[1];
		// The launcher opens the main screen only after its own wait, so the test polls for the
		// started intent and saves it inside the condition.
		Waits.until("main screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

		MainActivity main = Ui.build(MainActivity.class, next[0]);
		assertEquals(main, MainActivity.getInstance());
		TextView title = main.findViewById(R.id.include_titlebar_tv_text);
		assertEquals("动态", title.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_fragment_dynamic).getVisibility());

		// The fourth tab is the settings page.
		main.findViewById(R.id.bottom_tabbar_rb_3).performClick();
		assertEquals("设置", title.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_setting).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_fragment_dynamic).getVisibility());

		main.findViewById(R.id.setting_ll_aboutus_vedio).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(AboutUsVedioActivity.class.getName(), opened.getComponent().getClassName());
	}
}
