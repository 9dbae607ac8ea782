/*
 * Controls all logging with one static level: each method prints only when logLevel is above its
 * own threshold. Lowering the level silences syso and d first, then i, w, stack traces, and e
 * last. setDebugModel switches between 6 (everything) and 0 (nothing), and logLevel is public, so
 * it can also be set to any level in between.
 */
package com.solvavo.res.utils;

import android.util.Log;

public class LogUtil {
    private static final int ONLINE_LEVEL = 0;
    private static final int DEBUG_LEVEL = 6;
    /**
     * Starts at 6, which clears every threshold below it; at 0 no method prints.
     */
    public static int logLevel = DEBUG_LEVEL;

    public static boolean isDebug() {
        // Any level from 1 up counts as debug, including level 2, which prints only e calls.
        return logLevel > ONLINE_LEVEL;
    }

    public static void setDebugModel(boolean isDebug) {
        if (isDebug) {
            logLevel = DEBUG_LEVEL;
        } else {
            logLevel = ONLINE_LEVEL;
        }
    }

    public static final void syso(String tag, String msg) {
        // Needs level 6 or more. Example: at level 5, i, w, printStackTrace and e still print, but
        // syso and d do not.
        if (logLevel > 5) {
            System.out.println("TAG = " + tag + "   " + "Log —>: " + (msg == null ? "msg is null" : msg));
        }
    }

    public static final void d(String tag, String msg) {
        if (logLevel > 5) {
            Log.d(tag, (msg == null ? "null" : msg));
        }
    }

    public static final void i(String tag, String msg) {
        if (logLevel > 4) {
            Log.i(tag, (msg == null ? "null" : msg));
        }
    }

    public static void w(String TAG, String msg) {
        if (logLevel > 3) {
            Log.w(TAG, (msg == null ? "null" : msg));
        }
    }

    public static final void w(String tag, Throwable e) {
        if (logLevel > 3) {
            // Passing a null message with the throwable logs only the exception and its stack
            // trace.
            Log.w(tag, null, e);
        }
    }

    public static void printStackTrace(Throwable e) {
        // This goes to standard error through Throwable.printStackTrace rather than Log, and only
        // at level 3 or higher.
        if (logLevel > 2) {
            e.printStackTrace();
        }
    }

    public static final void e(String tag, String msg) {
        if (logLevel > 1) {
            Log.e(tag, (msg == null ? "null" : msg));
        }
    }

    public static final void e(String tag, Throwable e) {
        if (logLevel > 1) {
            Log.e(tag, null, e);
        }
    }

    public static final void e(String tag, String msg, Throwable e) {
        if (logLevel > 1) {
            Log.e(tag, (msg == null ? "null" : msg), e);
        }
    }

}
