/*
 * Reads string values from the app's manifest meta-data.
 */
package com.solvavo.res.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushUtils {
	/** The application's manifest meta-data value for the key, or null. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Null when the application has no meta-data or lacks the key; Bundle.getString also
			// gives null for a value stored as something other than a string.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
