/*
 * Reports whether any network is connected, that is, whether Tools.checkNetStatus returns a
 * nonzero value.
 */
package com.solvavo.res.net;

import android.content.Context;

import com.solvavo.res.net.http1.util.Tools;

public class NetworkUtil {
	public static boolean isConnected(Context context) {
		return Tools.checkNetStatus(context) != 0;
	}
}
