/*
 * Sends a debug-level message to android.util.Log under the given tag.
 */
package com.solvavo.res.net.http1.util;

import android.util.Log;

public class MyLogcat {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
