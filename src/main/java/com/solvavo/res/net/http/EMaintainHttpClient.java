/*
 * Static facade over two shared loopj AsyncHttpClient instances: one for URLs starting with
 * "https" and one for all others. Both are configured once, in the static initializer, before any
 * request can run. Each public method picks a client through getAsyncHttpClient and converts
 * HashMap arguments into RequestParams or Header arrays. It logs and then hands off to the
 * library, which runs the request on the client's thread pool and reports through the given
 * response handler. Because the clients are static, any change made through the getters affects
 * every later request.
 */
package com.solvavo.res.net.http;

import android.content.Context;

import com.solvavo.res.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.nio.charset.UnsupportedCharsetException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public final class EMaintainHttpClient {
	private static final String TAG = EMaintainHttpClient.class.getSimpleName();
	/**
	 * Serves every URL that does not start with "https".
	 */
	private static final AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Serves URLs starting with "https"; it gets fewer connections and an explicit SSL socket
	 * factory.
	 */
	private static final AsyncHttpClient mAsyncHttpsClient = new AsyncHttpClient();
	static {
		settingHttpClient();
		settingHttpsClient();
	}
	/**
	 * Throwing here stops even reflective instantiation; only the static methods are meant to be
	 * used.
	 */
	private EMaintainHttpClient() {
		throw new RuntimeException(
				"This is final class,can't be instantiationed!");
	}

	// config the httpclient config
	private static void settingHttpClient() {
		// Applies 15000 ms, i.e. 15 seconds, as the client's timeout.
		mAsyncHttpClient.setTimeout(15000);
		// Retries a failed request up to 3 times with 1500 ms between attempts, so one call can
		// take several timeouts before failing.
		mAsyncHttpClient.setMaxRetriesAndTimeout(3, 1500);
		// Executors.newCachedThreadPool returns a ThreadPoolExecutor, so the cast holds; the pool
		// creates threads as needed and reuses idle ones.
		mAsyncHttpClient.setThreadPool((ThreadPoolExecutor) Executors
				.newCachedThreadPool());
		// Caps this client at 8 concurrent connections.
		mAsyncHttpClient.setMaxConnections(8);
	}

	// config the https cert verify
	private static void settingHttpsClient() {
		mAsyncHttpsClient.setTimeout(15000);
		mAsyncHttpsClient.setMaxRetriesAndTimeout(3, 1500);
		mAsyncHttpsClient.setThreadPool((ThreadPoolExecutor) Executors
				.newCachedThreadPool());
		// The https client allows only 3 concurrent connections, against 8 for plain http.
		mAsyncHttpsClient.setMaxConnections(3);
		// Sets Apache's default SSL socket factory on the https client only.
		mAsyncHttpsClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		httpClient.get(url, responseHandler);
	}

	public static void get(Context context, String url,
			HashMap<String, String> headers,
			AsyncHttpResponseHandler responseHandler) {
		EMaintainHttpClient.get(context, url, headers, null, responseHandler);
	}

	/**
	 * Sends the headers as request headers and params as query parameters; a null headers map
	 * fails inside buildHeaders.
	 */
	public static void get(Context context, String url,
			HashMap<String, String> headers, HashMap<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		LogUtil.i(TAG, "■■■■■Url■■■■■->:" + url + ", headers->: " + headers+ ", params->:" + params);
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		Header[] mheaders = buildHeaders(headers);
		httpClient.get(context, url, mheaders, new RequestParams(params),
				responseHandler);
	}

	public static void get(String url, HashMap<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		LogUtil.i(TAG, "■■■■■Url■■■■■->:" + url + ", params->: " + params);
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		httpClient.get(url, new RequestParams(params), responseHandler);
	}

	public static void post(String url, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		httpClient.post(url, responseHandler);
	}

	public static void post(String url, HashMap<String, String> entitys,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		httpClient.post(url, new RequestParams(entitys), responseHandler);
	}

	public static void post(String url, HashMap<String, String> headers,
			HashMap<String, String> entitys,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		LogUtil.i(TAG, "■■■■■Url■■■■■->:" + url + ", headers->: "
				+ headers + ", entitys:" + entitys);
		Header[] mheaders = buildHeaders(headers);
		// Passes a null Context and a null content type, so the headers and the form-encoded
		// entitys define the request.
		httpClient.post(null, url, mheaders, new RequestParams(entitys), null, responseHandler);
	}

	public static void post(String url, RequestParams entitys,AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		httpClient.post(url, entitys, responseHandler);
	}

	public static void post(Context ctx, String url, RequestParams entitys,AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		httpClient.post(ctx, url, entitys, responseHandler);
	}

	/**
	 * Accepts values of any type; RequestParams.put(String, Object) decides how each value is
	 * encoded.
	 */
	public static void postObj(String url, HashMap<String, Object> entitys,AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		RequestParams rp = new RequestParams();
		for(Map.Entry<String, Object> entry : entitys.entrySet()) {
			rp.put(entry.getKey(),entry.getValue());
		}
		httpClient.post(url, rp, responseHandler);
	}
	
	/**
	 * The body is sent as UTF-8 with content type application/json. UTF-8 is always supported; an
	 * unsupported charset would be rethrown wrapped.
	 */
	public static void post(Context ctx, String url, String json,AsyncHttpResponseHandler responseHandler) {
		LogUtil.i(TAG, "-----■■■■■Post json■■■■■->:" + json);
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		HttpEntity ent;
		try {
			ent = new StringEntity(json, "UTF-8");
		} catch (UnsupportedCharsetException e) {
			throw new RuntimeException("UnsupportedEncodingException happended!", e);
		}
		// The content type travels as a separate argument because StringEntity alone would not
		// mark the body as JSON.
		httpClient.post(ctx, url, ent, "application/json", responseHandler);
	}

	public static void post(Context ctx, String url, byte[] entity,AsyncHttpResponseHandler responseHandler) {
		post(ctx, url, null, entity, null, responseHandler);
	}

	public static void post(Context ctx, String url, byte[] entity,String contentType, AsyncHttpResponseHandler responseHandler) {
		post(ctx, url, null, entity, contentType, responseHandler);
	}

	/**
	 * post byte[] entity and kv entity together
	 */
	public static void post(Context ctx, String url,HashMap<String, String> stringEntitys, byte[] entity, String contentType,AsyncHttpResponseHandler responseHandler) {
		// entity.length is read before anything is sent, so a null array throws here, on the
		// caller's thread.
		LogUtil.i(TAG, "■■■■■Post json■■■■■->:"+ entity.length+"字节");
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		RequestParams reqParams = new RequestParams(stringEntitys);
		// The bytes always go out as a part named "byteArr_entity", with a null file name and the
		// given contentType, next to the string fields.
		reqParams.put("byteArr_entity", new ByteArrayInputStream(entity), null,contentType);
		httpClient.post(ctx, url, reqParams, responseHandler);
	}

	public static void post(Context ctx, String url,HashMap<String, String> headers, HashMap<String, String> stringEntitys,byte[] entity, String contentType,AsyncHttpResponseHandler responseHandler) {
		LogUtil.i(TAG, "■■■■■Post json■■■■■->:"+ entity.length + "字节");
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		RequestParams reqParams = new RequestParams(stringEntitys);
		reqParams.put("byteArr_entity", new ByteArrayInputStream(entity), null,contentType);
		// contentType labels the byte part and is also passed as the request's content type, along
		// with the built headers.
		httpClient.post(ctx, url, buildHeaders(headers), reqParams,contentType, responseHandler);
	}

	public static void post(Context ctx, String url, HttpEntity entity,String contentType, AsyncHttpResponseHandler responseHandler) {
		// getContentLength can be negative when the entity's length is unknown, so the logged size
		// is not always a byte count.
		LogUtil.i(TAG, "■■■■■Post json■■■■■->:"+ entity.getContentLength()+ "字节");
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		httpClient.post(ctx, url, entity, contentType, responseHandler);
	}

	public static void post(Context ctx, String url,HashMap<String, String> headers, HttpEntity entity,String contentType, AsyncHttpResponseHandler responseHandler) {
		LogUtil.i(TAG, "■■■■■Post json■■■■■->:"+ entity.getContentLength()+ "字节");
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		Header[] mheaders = buildHeaders(headers);
		httpClient.post(ctx, url, mheaders, entity, contentType,responseHandler);
	}

	public static void head(Context context, String url,HashMap<String, String> headers,AsyncHttpResponseHandler responseHandler) {
		LogUtil.i(TAG, "■■■■■Url■■■■■->:" + url + ", headers->: "+ headers);
		AsyncHttpClient httpClient = getAsyncHttpClient(url);
		Header[] mheaders = buildHeaders(headers);
		httpClient.head(context, url, mheaders, null, responseHandler);
	}

	/**
	 * Creates one BasicHeader per map entry, in HashMap iteration order; e.g. {"Accept": "json"}
	 * gives a one-element array. A null map throws on headers.size().
	 */
	public static Header[] buildHeaders(HashMap<String, String> headers) {
		Header[] mheaders = new Header[headers.size()];
		int i = 0;
		for (String header : headers.keySet()) {
			BasicHeader h = new BasicHeader(header, headers.get(header));
			mheaders[i] = h;
			i++;
		}
		return mheaders;
	}
	
	public static void delete(String url, AsyncHttpResponseHandler responseHandler) {
		getAsyncHttpClient(url).delete(url, responseHandler);
	}

	public static void delete(Context ctx, String url, HashMap<String, String> params, AsyncHttpResponseHandler responseHandler) {
		// Sends no extra headers; params are sent through RequestParams.
		getAsyncHttpClient(url).delete(ctx, url, null, new RequestParams(params) ,responseHandler);
	}

	private static AsyncHttpClient getAsyncHttpClient(String url) {
		return url.startsWith("https") ? mAsyncHttpsClient : mAsyncHttpClient;
	}
	
	/**
	 * Returns the shared plain client; settings changed on it apply to every later non-https
	 * request.
	 */
	public static AsyncHttpClient getAsynchttpclient() {
		return mAsyncHttpClient;
	}

	/**
	 * Returns the shared https client; settings changed on it apply to every later request whose
	 * URL starts with "https".
	 */
	public static AsyncHttpClient getAsynchttpsclient() {
		return mAsyncHttpsClient;
	}
}
