/*
 * Read-only demand record with two primitive long ids, fldOrderid and fldOrderidSvr, which read 0
 * when missing. It also holds name, authB, begin time, minutes, amount, grade, city and place
 * fields, and has no setters.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cFindDemands extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private long fldOrderid;

	private long fldOrderidSvr;

	private String fldName;

	private String authB;

	private String fldBegintime;

	/**
	 * fldMinutes and fldAmount are shorts, so neither can exceed 32767.
	 */
	private short fldMinutes;

	private short fldAmount;

	private float fldGrade;

	/**
	 * City and place ids stay strings, while fldPlacetype is an int.
	 */
	private String fldCityid;

	private int fldPlacetype;

	private String fldPlaceid;

	private String fldPlacename;

	public long getFldOrderid() {
		return fldOrderid;
	}

	public long getFldOrderidSvr() {
		return fldOrderidSvr;
	}

	public String getFldName() {
		return fldName;
	}

	public String getAuthB() {
		return authB;
	}

	public String getFldBegintime() {
		return fldBegintime;
	}

	public short getFldMinutes() {
		return fldMinutes;
	}

	public short getFldAmount() {
		return fldAmount;
	}

	public float getFldGrade() {
		return fldGrade;
	}

	public String getFldCityid() {
		return fldCityid;
	}

	public int getFldPlacetype() {
		return fldPlacetype;
	}

	public String getFldPlaceid() {
		return fldPlaceid;
	}

	public String getFldPlacename() {
		return fldPlacename;
	}
}
