package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * Read-only login result with a nullable Long id, fldNickname, an Integer fidSex, fldHeader, authA
 * and authB. Because id and fidSex are boxed, they read null rather than 0 when they were never
 * filled.
 */
public class S2cLoginInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String fldNickname;

	private Integer fidSex;

	private String fldHeader;

	private String authA;

	private String authB;

	public Long getId() {
		return id;
	}

	public String getFldNickname() {
		return fldNickname;
	}

	public Integer getFidSex() {
		return fidSex;
	}

	public String getFldHeader() {
		return fldHeader;
	}

	public String getAuthA() {
		return authA;
	}

	public String getAuthB() {
		return authB;
	}
}
