package com.solvavo.res.net.http;

/**
 * Selects how a request's response is delivered: parsed JSON, raw bytes, or a downloaded file.
 */
public enum ResultType {
	JSON, // 返回json格式
	Binary,// 返回数字二进制
	File// 返回文件，下载
}
