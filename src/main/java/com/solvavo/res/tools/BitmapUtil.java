/*
 * Turns a bitmap into JPEG bytes at quality 100; transparency is lost, since JPEG has no alpha
 * channel.
 */
package com.solvavo.res.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	/** The bitmap as JPEG bytes. */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
