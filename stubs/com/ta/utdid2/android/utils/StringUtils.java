// Stand-in for the string checks of com.ta.utdid2 (not served by a registry).
package com.ta.utdid2.android.utils;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
