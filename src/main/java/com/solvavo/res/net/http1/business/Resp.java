/*
 * Holds how a request's outcome is reported: a numeric id, an error text, the Handler to notify
 * and the name of the class to parse the reply into, with a null class name stored as an empty
 * string.
 */
package com.solvavo.res.net.http1.business;

import android.os.Handler;

public class Resp {

	private int respId;
	private String errorStr;
	private Handler handler;
	private String s2cClassName;

	public Resp(int respId, String errorStr, String s2cClassName, Handler handler) {
		super();
		this.respId = respId;
		this.errorStr = errorStr;
		this.handler = handler;
		// Storing null as an empty string lets callers use s2cClassName without a null check;
		// setS2cClassName applies the same rule.
		if (null == s2cClassName) {
			this.s2cClassName = "";
		} else {
			this.s2cClassName = s2cClassName;
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getS2cClassName() {
		return s2cClassName;
	}

	public void setS2cClassName(String s2cClassName) {
		if (null == s2cClassName) {
			this.s2cClassName = "";
		} else {
			this.s2cClassName = s2cClassName;
		}
	}

	public int getRespId() {
		return respId;
	}

	public void setRespId(int respId) {
		this.respId = respId;
	}

	public String getErrorStr() {
		return errorStr;
	}

	public void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}

}
