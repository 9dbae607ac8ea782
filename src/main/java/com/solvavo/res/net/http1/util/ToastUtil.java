/*
 * Shows short toasts through one shared instance that holds the application context, so any screen
 * can use it. After the first getInstance call, a context passed in is not used.
 */
package com.solvavo.res.net.http1.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static ToastUtil instance;
	private final Context context;

	private ToastUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ToastUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ToastUtil(context);
		}
		return instance;
	}

	public void makeText(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
