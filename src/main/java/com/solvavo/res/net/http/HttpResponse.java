/*
 * Callback base that callers subclass to receive request outcomes; handler adapters forward the
 * library's events to it. Every onSuccess and onFailure overload must be implemented, though only
 * those matching the handler type fire: the binary adapter calls the byte[] forms and the file
 * adapter calls the File forms. onStart, onProgress and onFinish are optional no-ops.
 */
package com.solvavo.res.net.http;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HttpResponse {
	/**
	 * Set by AsyncHttpRequest before the request is sent; holds only the URL's path, e.g.
	 * "/api/list".
	 */
	protected String reqUrl;

	public String getReqUrl() {
		return reqUrl;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}

	/**
	 * @param bytesWritten
	 *            已写入的字节数
	 * @param totalSize
	 *            文件总字节数
	 * @param progress
	 *            进度（百分比）
	 */
	public void onProgress(int bytesWritten, int totalSize, int progress) {
	}

	public void onStart() {
	}
	
	public abstract void onSuccess(int statusCode, Header[] headers,
			byte[] binaryData);
	
	public abstract void onSuccess(int statusCode, Header[] headers, File file);

	public abstract void onSuccess(int statusCode, Header[] headers,
			JSONArray response);

	public abstract void onSuccess(int statusCode, Header[] headers,
			JSONObject response);
	
	public abstract void onSuccess(int statusCode, Header[] headers,
			String responseString);

	public abstract void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error);

	public abstract void onFailure(int statusCode, Header[] headers, Throwable error,
			File errorFile);

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONArray errorResponse);

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse);

	public abstract void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable);
	
	public void onFinish() {
	}
}
