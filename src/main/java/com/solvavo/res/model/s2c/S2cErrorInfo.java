package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * A failure reply's data: the server's message.
 */
public class S2cErrorInfo extends S2cParamInf {
	private static final long serialVersionUID = 1L;
	private String message;

	public String getMessage() {
		return message;
	}
}
