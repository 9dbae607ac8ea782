// Stand-in for the Alipay payment SDK (a billing service can't be had here): every payment is
// answered unpaid, as the SDK answers a payment the user did not complete.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Pays the order described by orderInfo; returns the SDK's result text. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
