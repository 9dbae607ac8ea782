// Stand-in for the EaseMob IM SDK's callback (the SDK can't be had here).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
