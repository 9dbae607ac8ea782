/*
 * Keeps the display's width and height in pixels, read when initUIUtil runs; getInstance returns
 * null before that, and a later initUIUtil replaces the stored sizes.
 */
package com.solvavo.res.cryout;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read once from the display.
 */
public class UIUtil {
	private static UIUtil instance;
	private final int mScreenWidth;
	private final int mScreenHeight;

	private UIUtil(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}

	public static void initUIUtil(Context context) {
		instance = new UIUtil(context);
	}

	public static UIUtil getInstance() {
		return instance;
	}

	public int getmScreenWidth() {
		return mScreenWidth;
	}

	public int getmScreenHeight() {
		return mScreenHeight;
	}
}
