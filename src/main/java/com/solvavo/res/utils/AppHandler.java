/*
 * Queues Runnables on the main looper's thread and tells whether a thread id is that thread's.
 */
package com.solvavo.res.utils;

import android.os.Handler;
import android.os.Looper;

public class AppHandler {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static boolean isUIMainThread(long threadId) {
		return Looper.getMainLooper().getThread().getId() == threadId;
	}

	public static void post(Runnable r) {
		handler.post(r);
	}
}
