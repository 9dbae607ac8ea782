/*
 * Wraps one private SharedPreferences file named "solvavo" behind a single instance made on first
 * use. Each save uses commit, which writes to disk before it returns.
 */
package com.solvavo.res.net.http1.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preference file: session cookie, user, role, city and cache times.
 */
public class PreferenceHelper {
	private static PreferenceHelper instance;
	private final SharedPreferences prefs;

	/**
	 * The application context is kept because the static instance outlives any single screen.
	 */
	private PreferenceHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("solvavo", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so two first calls cannot build two instances. After the first call, the
	 * context passed in is not used.
	 */
	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void saveLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
