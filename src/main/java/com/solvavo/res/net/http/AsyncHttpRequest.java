/*
 * Adapts the HttpRequest interface onto the static EMaintainHttpClient calls. Each method stores
 * the URL's path on the caller's HttpResponse and wraps that response in a library handler chosen
 * by the ResultType fixed at construction. It then passes the URL, the arguments and that handler
 * to the matching static call. Requests run asynchronously, so outcomes reach the caller only
 * through HttpResponse callbacks. A new handler is built for every call, so one instance can issue
 * many requests, but reusing one HttpResponse overwrites its reqUrl.
 */
package com.solvavo.res.net.http;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class AsyncHttpRequest implements HttpRequest {
	/**
	 * Selects the handler family for every request this instance sends; it is set once and never
	 * changed.
	 */
	private ResultType mResultType;

	public AsyncHttpRequest(ResultType resultType) {
		mResultType = resultType;
	}

	/**
	 * Builds a fresh handler per request so callbacks for concurrent requests are not mixed; the
	 * handler forwards library events to the given response.
	 */
	private AsyncHttpResponseHandler getRespHandler(String url,
			HttpResponse response) {
		try {
			response.setReqUrl(new URI(url).getPath());
		} catch (URISyntaxException e) {
		}
		AsyncHttpResponseHandler handler = null;
		// JSON, Binary and File map to their handler wrappers; the wrapper decides which
		// HttpResponse onSuccess and onFailure overloads will fire.
		switch (mResultType) {
		case JSON:
			handler = new IJsonHttpResponseHandler(response);
			break;
		case Binary:
			handler = new IBinaryHttpResponseHandler(response);
			break;
		case File:
			handler = new IFileHttpResponseHandler(response);
			break;
		default:
			break;
		}
		return handler;
	}

	@Override
	public void get(String url, HttpResponse response) {
		EMaintainHttpClient.get(url, getRespHandler(url, response));
	}

	@Override
	public void get(String url, HashMap<String, String> urlParams,
			HttpResponse response) {
		// urlParams go through RequestParams, so they become query-string parameters of the GET.
		EMaintainHttpClient.get(url, urlParams, getRespHandler(url, response));
	}

	@Override
	public void post(String url, HttpResponse response) {
		EMaintainHttpClient.post(url, getRespHandler(url, response));
	}

	@Override
	public void post(String url, HashMap<String, String> entitys,
			HttpResponse response) {
		// entitys become form fields of the POST body.
		EMaintainHttpClient.post(url, entitys, getRespHandler(url, response));
	}

	@Override
	public void post(String url, HashMap<String, String> headers,
			HashMap<String, String> entitys, HttpResponse response) {
		EMaintainHttpClient.post(url, headers, entitys,
				getRespHandler(url, response));
	}

	@Override
	public void post(String url, String json, HttpResponse response) {
		// The application instance is the Context the library ties the request to; the JSON string
		// becomes the raw body.
		EMaintainHttpClient.post(SolvavoApplication.getInstance(), url, json,
				getRespHandler(url, response));
	}

	@Override
	public void post(String url, HashMap<String, String> stringEntitys,
			byte[] entity, HttpResponse response) {
		// Passes a null content type to the full byte-array overload below.
		post(url, stringEntitys, entity, null, response);
	}

	@Override
	public void post(String url, HashMap<String, String> stringEntitys,
			byte[] entity, String contentType, HttpResponse response) {
		EMaintainHttpClient.post(SolvavoApplication.getInstance(), url,
				stringEntitys, entity, contentType,
				getRespHandler(url, response));
	}

	@Override
	public void post(String url, HashMap<String, String> stringEntitys,
			File file, String fileKey, String contentType,
			HttpResponse response) {
		LogUtil.d("AsyncHttpRequest", "File upload url：" + url + ",  path:"
				+ file + ", contentType:" + contentType);
		// The plain string fields and the file end up in one multipart request, with the file
		// stored under fileKey.
		RequestParams params = new RequestParams(stringEntitys);
		try {
			params.put(fileKey, file, contentType);
			EMaintainHttpClient.post(url, params, getRespHandler(url, response));
		} catch (FileNotFoundException e) {
		}
	}

	@Override
	public void post(String url, HashMap<String, String> stringEntitys,
			InputStream inStream, String fileKey, String contentType,
			HttpResponse response) {
		LogUtil.d("AsyncHttpRequest", "InputStream upload url：" + url
				+ ",  inStream:" + inStream + ", contentType:" + contentType);
		RequestParams params = new RequestParams(stringEntitys);
		// The stream is added with a null file name, so only fileKey and contentType describe the
		// part.
		params.put(fileKey, inStream, null, contentType);
		EMaintainHttpClient.post(url, params, getRespHandler(url, response));
	}

	@Override
	public void head(String url, HashMap<String, String> headers,
			HttpResponse response) {
		EMaintainHttpClient.head(SolvavoApplication.getInstance(), url,
				headers, getRespHandler(url, response));
	}

	@Override
	public void delete(String url, HttpResponse response) {
		EMaintainHttpClient.delete(url, getRespHandler(url, response));
	}

	@Override
	public void delete(String url, HashMap<String, String> urlParams,
			HttpResponse response) {
		// Unlike the single-argument delete, this one passes the application Context and sends
		// urlParams through RequestParams.
		EMaintainHttpClient.delete(SolvavoApplication.getInstance(), url, urlParams,getRespHandler(url, response));
	}
}
