package com.solvavo.res;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Tests only: while a test sets {@link #paid}, the payment service answers paid. Like the real
 * service it then tells the order's notify address that the order was paid, and answers the app
 * with status 9000. Otherwise the billing stand-in answers.
 */
@Implements(PayTask.class)
public class ShadowPaidPayTask {
	public static boolean paid;

	@RealObject
	private PayTask realTask;

	@ForType(PayTask.class)
	interface PayTaskReflector {
		@Direct
		String pay(String orderInfo);
	}

	@Implementation
	protected String pay(String orderInfo) throws Exception {
		if (!paid) {
			return reflector(PayTaskReflector.class, realTask).pay(orderInfo);
		}
		Matcher notify = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
		if (notify.find()) {
			HttpURLConnection connection = (HttpURLConnection) new URL(notify.group(1)).openConnection();
			connection.getResponseCode();
			connection.disconnect();
		}
		return "resultStatus={9000};memo={};result={}";
	}
}
