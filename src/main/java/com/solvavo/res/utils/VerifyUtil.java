package com.solvavo.res.utils;

public class VerifyUtil {
	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean validateMobileNum(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
