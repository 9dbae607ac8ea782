/*
 * Read-only bean with userId, userName and content strings. Here userId is text, unlike the Long
 * userId in C2sCryOutGo.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cCryOutInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	private String content;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}
}
