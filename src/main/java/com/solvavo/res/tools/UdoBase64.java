/*
 * Decodes standard Base64 text into bytes; malformed input throws IllegalArgumentException.
 */
package com.solvavo.res.tools;

import android.util.Base64;

public class UdoBase64 {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
