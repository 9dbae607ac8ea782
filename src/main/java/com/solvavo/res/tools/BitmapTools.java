package com.solvavo.res.tools;

import android.graphics.Bitmap;

import com.solvavo.res.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapTools {
	/**
	 * The image cache folder under the app's root folder; made if missing.
	 */
	public static File getImageCacheFilePath() {
		File dir = new File(AppConstants.APP_ROOT_DIR, "imageCache");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Writes the bitmap as a PNG into the folder, made if missing.
	 *
	 * @return whether the file was written
	 */
	public static boolean saveBitmapFile(String dir, String fileName, Bitmap bitmap) {
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return written;
		} catch (Exception e) {
			return false;
		}
	}
}
