/*
 * Wraps one private SharedPreferences file named "saveInfo" with typed getters and putters. Reads
 * go straight to the preferences and return the given default when a key is missing. Puts, removes
 * and clears are only staged in the single Editor made in the constructor, so nothing is stored,
 * or seen by the getters, until commit() is called. Each instance holds its own editor, so
 * committing one instance does not write values staged in another.
 */
package com.solvavo.res.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpreference, 存储信息帮助类
 */
public class SharedPrenfenceUtil {
	private Context context;
	private SharedPreferences sf = null;
	private SharedPreferences.Editor editor;

	public SharedPrenfenceUtil(Context context) {
		this.context = context;
		sf = this.context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
		// All put, remove and clear calls on this instance stage their changes in this one editor.
		editor = sf.edit();
	}

	public String getStringValue(String key, String defValue) {
		return sf.getString(key, defValue);
	}

	public int getIntValue(String key, int defValue) {
		return sf.getInt(key, defValue);
	}

	public long getLongValue(String key, long defValue) {
		return sf.getLong(key, defValue);
	}

	public boolean getBleanValue(String key, boolean defValue) {
		return sf.getBoolean(key, defValue);
	}

	public float getFloatValue(String key, float defValue) {
		return sf.getFloat(key, defValue);
	}

	public void putLongValue(String key, long value) {
		editor.putLong(key, value);
	}

	public void putStringValue(String key, String value) {
		editor.putString(key, value);
	}

	public void putIntValue(String key, int value) {
		editor.putInt(key, value);
	}

	public void putBooleanValue(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	/**
	 * The one-argument form returns false when the key is missing.
	 */
	public boolean getBooeanValue(String key) {
		return sf.getBoolean(key, false);
	}

	public boolean getBooeanValue(String key, boolean defaultValue) {
		return sf.getBoolean(key, defaultValue);
	}

	/**
	 * value is unboxed to a float, so passing null throws NullPointerException.
	 */
	public void putFloatValue(String key, Float value) {
		editor.putFloat(key, value);
	}

	public void removeValue(String key) {
		editor.remove(key);
	}
	
	public void clearData(){
		// Marks every key for removal at the next commit. SharedPreferences applies the clear
		// before the other staged edits, so puts in the same batch survive.
		editor.clear();
	}

	public void commit() {
		// commit writes to disk synchronously and returns whether it succeeded, but that result is
		// discarded here.
		editor.commit();
	}
}
