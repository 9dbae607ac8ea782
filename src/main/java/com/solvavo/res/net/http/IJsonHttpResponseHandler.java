/*
 * Adapts the library's JSON response handler so that each raw callback goes first to the
 * HttpResponse in mResponse, and the body is then parsed and delivered both to this handler's
 * typed callbacks and to that HttpResponse. Parsing runs on a new thread for each response, and
 * its results come back through the library's postRunnable. mResponse is shared by every callback,
 * so the single-argument constructor has to supply it before a request starts. Every outcome
 * reaches the HttpResponse twice: once as raw bytes and once in parsed form.
 */
package com.solvavo.res.net.http;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 将响应解析为json并转交给HttpResponse
class IJsonHttpResponseHandler extends JsonHttpResponseHandler {
	// http响应
	protected HttpResponse mResponse;

	public IJsonHttpResponseHandler() {

	}

	public IJsonHttpResponseHandler(HttpResponse response) {
		this();
		this.mResponse = response;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		// HttpResponse处理原始响应数据
		mResponse.onSuccess(statusCode, headers, responseBody);
		// A 204 has no body, so parsing is skipped and an empty JSONObject is delivered at once on
		// the calling thread; every other status is parsed on a worker thread.
		if (statusCode != HttpStatus.SC_NO_CONTENT) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The body is decoded with the handler's charset before parsing.
						final Object jsonResponse = parseResponse(new String(responseBody, Charset.forName(getCharset())));
						postRunnable(new Runnable() {
							@Override
							public void run() {
								// 处理解析后的响应数据
								if (jsonResponse instanceof JSONObject) {
									JSONObject jsObj = (JSONObject) jsonResponse;
									onSuccess(statusCode, headers, jsObj);
									mResponse.onSuccess(statusCode, headers,
											jsObj);
								} else if (jsonResponse instanceof JSONArray) {
									JSONArray jsArr = (JSONArray) jsonResponse;
									onSuccess(statusCode, headers, jsArr);
									mResponse.onSuccess(statusCode, headers,
											jsArr);
								} else {
									// Any other parsed value, including null, is replaced by an
									// empty JSONObject, so success handlers always receive an
									// object or an array.
									JSONObject jsObj = new JSONObject();
									onSuccess(statusCode, headers, jsObj);
									mResponse.onSuccess(statusCode, headers,
											jsObj);
								}
							}
						});
					} catch (final JSONException ex) {
						// A body that fails to parse turns a successful HTTP status into a failure
						// callback with a null JSONObject.
						postRunnable(new Runnable() {
							@Override
							public void run() {
								JSONObject jsObj = null;
								onFailure(statusCode, headers, ex, jsObj);
								mResponse.onFailure(statusCode, headers, ex,
										jsObj);
							}
						});
					}
				}
			}).start();
		} else {
			JSONObject jsObj = new JSONObject();
			onSuccess(statusCode, headers, jsObj);
			mResponse.onSuccess(statusCode, headers, jsObj);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {
		// HttpResponse处理原始失败响应数据
		mResponse.onFailure(statusCode, headers, responseBody, error);
		// With no body there is nothing to parse, so the failure is passed on at once with a null
		// JSONObject; otherwise the body is parsed on a worker thread as in onSuccess.
		if (responseBody != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final Object jsonResponse = parseResponse(new String(responseBody, Charset.forName(getCharset())));
						postRunnable(new Runnable() {
							@Override
							public void run() {
								// 处理解析后的响应数据
								if (jsonResponse instanceof JSONObject) {
									onFailure(statusCode, headers, error,
											(JSONObject) jsonResponse);
									mResponse.onFailure(statusCode, headers,
											error, (JSONObject) jsonResponse);
								} else if (jsonResponse instanceof JSONArray) {
									onFailure(statusCode, headers, error,
											(JSONArray) jsonResponse);
									mResponse.onFailure(statusCode, headers,
											error, (JSONArray) jsonResponse);
								} else if (jsonResponse instanceof String) {
									// Unlike onSuccess, a plain string result is kept and passed
									// to the String overload, where the error comes second.
									onFailure(statusCode, headers,
											(String) jsonResponse, error);
									mResponse.onFailure(statusCode, headers,
											(String) jsonResponse, error);
								} else {
									// Any other type becomes a JSONException that names the type,
									// so listeners still get the object-shaped failure.
									JSONObject jsObj = null;
									JSONException jsException = new JSONException(
											"Unexpected response type "
													+ jsonResponse.getClass()
															.getName());
									onFailure(statusCode, headers, jsException,
											jsObj);
									mResponse.onFailure(statusCode, headers,
											jsException, jsObj);
								}
							}
						});
					} catch (final JSONException ex) {
						postRunnable(new Runnable() {
							@Override
							public void run() {
								JSONObject jsObj = null;
								onFailure(statusCode, headers, ex, jsObj);
								mResponse.onFailure(statusCode, headers, ex,
										jsObj);
							}
						});
					}
				}
			}).start();
		} else {
			Log.v("JsonHttpResponseHandler",
					"response body is null, calling onFailure(Throwable, JSONObject)");
			JSONObject jsObj = null;
			onFailure(statusCode, headers, error, jsObj);
			mResponse.onFailure(statusCode, headers, error, jsObj);
		}
	}

	// 进度条
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		// Percent is computed in long arithmetic, so large sizes do not overflow int; e.g. 512 of
		// 2048 bytes gives 51200/2048 = 25. A totalSize of 0 or less means the length is unknown
		// and reports 0.
		mResponse.onProgress(bytesWritten, totalSize,
				totalSize > 0 ? (int) (bytesWritten * 100L / totalSize) : 0);
	};

	/**
	 * Lifecycle callbacks pass straight through to the shared HttpResponse.
	 */
	@Override
	public void onStart() {
		mResponse.onStart();
	}

	@Override
	public void onFinish() {
		mResponse.onFinish();

	}
}
