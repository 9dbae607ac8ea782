/*
 * A lazily created singleton over the application's default SharedPreferences that reads and
 * writes boolean flags.
 */
package com.solvavo.res.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvavo.res.SolvavoApplication;

public class SharedPrefWrapper {
	private static SharedPrefWrapper instance;
	private final SharedPreferences prefs;

	private SharedPrefWrapper() {
		prefs = PreferenceManager.getDefaultSharedPreferences(SolvavoApplication.getInstance());
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized SharedPrefWrapper getInstance() {
		if (instance == null) {
			instance = new SharedPrefWrapper();
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBooleanAutoCommit(String key, boolean value) {
		// commit writes synchronously before returning, unlike apply.
		prefs.edit().putBoolean(key, value).commit();
	}
}
