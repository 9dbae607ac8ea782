/*
 * Reply bean for the user's nickname, mobile and sex. It is read-only here and set by reflection
 * from JSON keys of the same names.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cUserInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private String fldNickname;

	private String fldMobile;

	/**
	 * A fractional JSON number is cut toward zero, so 1.9 gives 1.
	 */
	private Integer fldSex;

	public String getFldNickname() {
		return fldNickname;
	}

	public String getFldMobile() {
		return fldMobile;
	}

	public Integer getFldSex() {
		return fldSex;
	}
}
