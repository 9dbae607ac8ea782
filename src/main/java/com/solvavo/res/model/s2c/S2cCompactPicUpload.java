/*
 * Read-only bean exposing a single url string, with no setter.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cCompactPicUpload extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
