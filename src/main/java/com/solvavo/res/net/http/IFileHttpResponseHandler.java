/*
 * Adapts loopj's FileAsyncHttpResponseHandler to an HttpResponse: the library writes the response
 * body to a file, and each callback, including the File-based success and failure, is passed
 * through to the wrapped response, with progress also given as a whole percentage.
 */
package com.solvavo.res.net.http;

import com.solvavo.res.SolvavoApplication;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class IFileHttpResponseHandler extends FileAsyncHttpResponseHandler {
	protected HttpResponse mResponse;

	public IFileHttpResponseHandler(HttpResponse response) {
		// With only a Context, the library chooses the target file itself; AsyncHttpRequest always
		// uses this constructor.
		super(SolvavoApplication.getInstance());
		mResponse = response;
	}

	public IFileHttpResponseHandler(HttpResponse response, File file) {
		// Writes the download into the caller-chosen file instead.
		super(file);
		mResponse = response;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		// Computed in long arithmetic, as in the binary adapter; e.g. 750 of 3000 bytes gives 25.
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
	public void onSuccess(int statusCode, Header[] headers, File file) {
		mResponse.onSuccess(statusCode, headers, file);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		mResponse.onFailure(statusCode, headers, throwable, file);
	}
}
