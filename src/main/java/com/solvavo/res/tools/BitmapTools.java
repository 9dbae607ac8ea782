package com.solvavo.res.tools;

import com.solvavo.res.AppConstants;

import java.io.File;

public class BitmapTools {
	/**
	 * The image cache folder under the app's root folder; made if missing.
	 */
	public static File getImageCacheFilePath() {
		File dir = new File(AppConstants.APP_ROOT_DIR, "imageCache");
		dir.mkdirs();
		return dir;
	}
}
