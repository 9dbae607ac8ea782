/*
 * Static factories for AsyncHttpRequest; when no type is given, the result type defaults to JSON.
 */
package com.solvavo.res.net.http;

// 获取请求对象
public class RequestContext {
	// 获取json类型请求对象
	public static HttpRequest getHttpRequest() {
		return new AsyncHttpRequest(ResultType.JSON);
	}

	// 获取指定返回类型请求对象
	public static HttpRequest getHttpRequest(ResultType resultType) {
		return new AsyncHttpRequest(resultType);
	}
}
