/*
 * Forwards debug and error messages to android.util.Log under the given tag.
 */
package com.solvavo.res.net.http1.constants;

import android.util.Log;

public class SystemLog {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
