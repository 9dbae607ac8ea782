/*
 * Request parameters pairing a coupon code with a password; both are plain strings that start
 * null.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sCouInfo extends C2sBase {


	// 优惠码
	private String fldCoucode;
	private String fldPwd;

	public String getFldCoucode() {
		return fldCoucode;
	}

	public void setFldCoucode(String fldCoucode) {
		this.fldCoucode = fldCoucode;
	}

	public String getFldPwd() {
		return fldPwd;
	}

	public void setFldPwd(String fldPwd) {
		this.fldPwd = fldPwd;
	}

}
