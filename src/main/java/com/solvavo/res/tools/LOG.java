/*
 * Forwards a debug message to android.util.Log under the given tag.
 */
package com.solvavo.res.tools;

import android.util.Log;

public class LOG {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
