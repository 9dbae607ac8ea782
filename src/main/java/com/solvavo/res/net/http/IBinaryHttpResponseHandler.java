/*
 * Adapts loopj's BinaryHttpResponseHandler to an HttpResponse, passing the start, finish, success
 * and failure callbacks through unchanged and turning byte counts into a whole percentage.
 */
package com.solvavo.res.net.http;

import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

class IBinaryHttpResponseHandler extends BinaryHttpResponseHandler {
	/**
	 * The target of every forwarded callback; set by the one-argument constructor.
	 */
	protected HttpResponse mResponse;

	public IBinaryHttpResponseHandler() {
		super();
	}

	public IBinaryHttpResponseHandler(HttpResponse response) {
		this();
		mResponse = response;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		// 100L makes the multiplication run in long, so a count over about 21 MB cannot overflow
		// int; e.g. 300 of 1200 bytes gives 25.
		mResponse.onProgress(bytesWritten, totalSize, (int) (bytesWritten * 100L / totalSize));
	}
	
	@Override
	public void onStart() {
		mResponse.onStart();
	}

	@Override
	public void onFinish() {
		mResponse.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		mResponse.onSuccess(statusCode, headers, binaryData);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData,	Throwable error) {
		mResponse.onFailure(statusCode, headers, binaryData, error);
	}
}
