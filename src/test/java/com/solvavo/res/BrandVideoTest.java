/*
 * Checks the first launch. With the first-play flag set, the splash screen downloads the brand
 * video from the server to the app's video path and opens the video screen. The saved file must
 * match the server's copy byte for byte.
 */
package com.solvavo.res;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvavo.res.ui.AboutUsVedioActivity;
import com.solvavo.res.ui.SplashActivity;
import com.solvavo.res.utils.SharedPrefWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrandVideoTest extends AppTest {

	@Test
	public void firstLaunchDownloadsTheVideoAndPlaysIt() throws Exception {
		// Starts the server before the splash screen asks it for the video.
		Backend.server();
		SharedPrefWrapper.getInstance().putBooleanAutoCommit("is_1st_play_welcom_vedio", true);
		// Drains activities started earlier, so only the ones started by this splash screen are
		// seen.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		SplashActivity splash = Ui.build(SplashActivity.class, null);
		List<String> started = new ArrayList<String>();
		// Records each activity the splash starts until the video screen is among them.
		Waits.until("video screen", () -> {
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				started.add(next.getComponent().getClassName());
			}
			return started.contains(AboutUsVedioActivity.class.getName());
		});
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/static/brand.mp4").toPath()),
				Files.readAllBytes(new File(AppConstants.URI_SPLASHVEDIO).toPath()));
	}
}
