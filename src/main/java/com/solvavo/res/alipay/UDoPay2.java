package com.solvavo.res.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays through the Alipay SDK off the UI thread and posts the SDK's result text to the handler as
 * what 1 (SDK_PAY_FLAG).
 */
public class UDoPay2 {
	public static final int SDK_PAY_FLAG = 1;

	private final Activity activity;

	private UDoPay2(Activity activity) {
		this.activity = activity;
	}

	public static UDoPay2 getUDoPay(Activity activity) {
		return new UDoPay2(activity);
	}

	public void pay(float amount, String subject, String body, String outTradeNo, Handler handler) {
		pay(amount, subject, body, outTradeNo, null, null, handler);
	}

	/**
	 * @param notifyUrl the address the payment service tells when the order is paid, or null
	 * @param extParams further order fields, or null
	 */
	public void pay(float amount, String subject, String body, String outTradeNo, String notifyUrl,
			Map<String, String> extParams, final Handler handler) {
		StringBuilder order = new StringBuilder();
		order.append("out_trade_no=\"").append(outTradeNo).append('"');
		order.append("&subject=\"").append(subject).append('"');
		order.append("&body=\"").append(body).append('"');
		order.append("&total_fee=\"").append(String.format("%.2f", amount)).append('"');
		if (notifyUrl != null) {
			order.append("&notify_url=\"").append(notifyUrl).append('"');
		}
		if (extParams != null) {
			for (Map.Entry<String, String> entry : extParams.entrySet()) {
				order.append('&').append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
			}
		}
		final String orderInfo = order.toString();
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, new PayTask(activity).pay(orderInfo));
				handler.sendMessage(msg);
			}
		}.start();
	}
}
