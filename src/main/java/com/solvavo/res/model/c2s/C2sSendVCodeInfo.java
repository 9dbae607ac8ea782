/*
 * Holds one settable mobile string, null until set, extending C2sBase.
 */
package com.solvavo.res.model.c2s;

public class C2sSendVCodeInfo extends C2sBase {

	private static final long serialVersionUID = 1L;

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
