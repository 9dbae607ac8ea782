/*
 * Sends one form POST per call and packs the outcome into a Bundle; a caller checks response
 * first, then reads response_data or http_error. The open connection is kept in a field so that
 * stop() can disconnect a request that is still running. That field is shared, so one instance
 * should run one request at a time; a second call overwrites conn.
 */
package com.solvavo.res.net.http1.business.net;

import android.content.Context;
import android.os.Bundle;

import com.solvavo.res.net.http1.util.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts the request's form parameters to its URL and returns what ConcreteNet reads: response
 * (1 body received, 3 no connection, 4 HTTP error with http_error), response_data and requestid.
 * The login calls (urlType 90001) keep the session cookie in LOGIN_COOKIE; every call sends it.
 */
public class HttpNet {
	public static final int URL_TYPE_LOGIN = 90001;
	private static final String COOKIE_KEY = "LOGIN_COOKIE";

	private HttpURLConnection conn;

	public Bundle request(String url, List<NameValuePair> params, int requestId, int requestType, int urlType, Context context) {
		Bundle result = new Bundle();
		// The id goes in first, so every result carries it, whether the request failed or not.
		result.putInt("requestid", requestId);
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Each name and value is URL-encoded as UTF-8 and pairs are joined with '&'; a
				// null value is sent empty, as in a=&b=2.
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			PreferenceHelper prefs = PreferenceHelper.getInstance(context);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Times are in milliseconds: 15 s to connect and 30 s per read. Going past either
			// throws, and the result is response 3.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String cookie = prefs.getString(COOKIE_KEY, null);
			// With no stored cookie, or an empty one, the request goes without a Cookie header.
			if (cookie != null && cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other status, including other 2xx codes, returns at
			// once without reading the body.
			if (code != HttpURLConnection.HTTP_OK) {
				result.putInt("response", 4);
				result.putInt("http_error", code);
				return result;
			}
			if (urlType == URL_TYPE_LOGIN && conn.getHeaderField("Set-Cookie") != null) {
				// Only the text before the first ';' is kept, the name=value pair, so "sid=ab;
				// Path=/" is stored as "sid=ab".
				prefs.saveString(COOKIE_KEY, conn.getHeaderField("Set-Cookie").split(";")[0]);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// read returns -1 at end of stream, which ends the loop. The bytes are decoded as
			// UTF-8 only once the body is whole, so a character split across two chunks stays
			// intact.
			for (int n; (n = in.read(chunk)) > 0;) {
				buf.write(chunk, 0, n);
			}
			in.close();
			result.putInt("response", 1);
			result.putString("response_data", buf.toString("UTF-8"));
		} catch (Exception e) {
			// Any exception lands here: a bad URL, a timeout, an I/O error, or a disconnect made
			// by stop(). No response_data is set.
			result.putInt("response", 3);
		} finally {
			// finally also runs after the early return for HTTP errors, so the connection is
			// closed on every path.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Disconnects the connection opened last. A request still reading from it then throws and ends
	 * with response 3.
	 */
	public void stop() {
		if (conn != null) {
			conn.disconnect();
		}
	}
}
