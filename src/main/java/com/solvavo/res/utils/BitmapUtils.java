package com.solvavo.res.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	/** Decodes the file, sampled down to about the given size when one is given. */
	public static Bitmap decodeBmpLowMemory(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Compresses the bitmap as JPEG, lowering the quality from the given one until it takes at
	 * most targetKb kilobytes, and returns the picture so compressed.
	 */
	public static Bitmap compressBmp2TargetSize(Bitmap bitmap, int targetKb, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		do {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() > targetKb * 1024 && quality > 0);
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}
}
