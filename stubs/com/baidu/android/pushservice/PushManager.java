// Stand-in for the Baidu push SDK (a push service can't be had here): it only records that push
// was started, with which API key.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static String startedApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		startedApiKey = apiKey;
	}

}
