package com.solvavo.res.chat;

import android.content.Context;

import com.solvavo.res.SolvavoApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The app's entry to the IM SDK: set up once by the application, it logs into the IM server and
 * tells whether an IM account is kept.
 */
public class MyHXSDKHelper {
	private static MyHXSDKHelper instance;

	public MyHXSDKHelper() {
		instance = this;
	}

	public static MyHXSDKHelper getInstance() {
		return instance;
	}

	public boolean onInit(Context context) {
		return true;
	}

	/** An IM account is kept once a login has stored its user name and password. */
	public boolean isLogined() {
		SolvavoApplication app = SolvavoApplication.getInstance();
		return app.getIMUserName() != null && app.getIMPassword() != null;
	}

	public void loginIM(String userName, String password, EMCallBack callBack) {
		EMChatManager.getInstance().login(userName, password, callBack != null ? callBack : new EMCallBack() {
			@Override
			public void onSuccess() {
				EMChatManager.getInstance().loadAllConversations();
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
