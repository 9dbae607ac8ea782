package com.solvavo.res.tools;

import android.os.Environment;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/** The lower-case hex MD5 of the text's UTF-8 bytes. */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The external storage's path, or "" when none is mounted. */
	public static String getSDMent() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}

	public static String getHeaderName(long userId) {
		return "header_" + userId + ".png";
	}

	/** The time as "yyyy-MM-dd HH:mm:ss". */
	public static String dateFormat2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
