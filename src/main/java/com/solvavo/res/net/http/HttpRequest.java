/*
 * Contract for sending asynchronous HTTP requests: each method returns void, and the outcome
 * reaches the caller only through the HttpResponse passed in. The overloads differ by what is
 * sent: nothing, form fields, headers plus form fields, a JSON string, a byte array, a file or a
 * stream.
 */
package com.solvavo.res.net.http;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public interface HttpRequest {

	public abstract void get(String url, HttpResponse response);

	/**
	 * urlParams are query parameters, not a body.
	 */
	public abstract void get(String url, HashMap<String, String> urlParams,
			HttpResponse response);

	public abstract void post(String url, HttpResponse response);

	public abstract void post(String url, HashMap<String, String> entitys,
			HttpResponse response);

	public abstract void post(String url, HashMap<String, String> headers,
			HashMap<String, String> entitys, HttpResponse response);

	public abstract void post(String url, String json, HttpResponse response);

	/**
	 * The byte array travels with the string fields in one request.
	 */
	public void post(String url, HashMap<String, String> stringEntitys,
			byte[] entity, HttpResponse response);

	public void post(String url, HashMap<String, String> stringEntitys,
			byte[] entity, String contentType, HttpResponse response);

	/**
	 * fileKey names the part carrying the file; contentType describes only that part.
	 */
	public void post(String url, HashMap<String, String> stringEntitys,
			File file, String fileKey, String contentType,
			HttpResponse response);

	public void post(String url, HashMap<String, String> stringEntitys,
			InputStream inStream, String fileKey, String contentType,
			HttpResponse response);

	public abstract void head(String url, HashMap<String, String> headers,
			HttpResponse response);

	public abstract void delete(String url, HttpResponse response);

	public abstract void delete(String url, HashMap<String, String> urlParams,
			HttpResponse response);

}
