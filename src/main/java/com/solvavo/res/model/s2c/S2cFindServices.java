package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

/**
 * Read-only service summary with a long fldOrderid, fldName and fldBegintime strings, a short
 * fldAmount and a float fldGrade. Its primitive fields read zero when they were never filled.
 */
public class S2cFindServices extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private long fldOrderid;

	private String fldName;

	private String fldBegintime;

	private short fldAmount;

	private float fldGrade;

	public long getFldOrderid() {
		return fldOrderid;
	}

	public String getFldName() {
		return fldName;
	}

	public String getFldBegintime() {
		return fldBegintime;
	}

	public short getFldAmount() {
		return fldAmount;
	}

	public float getFldGrade() {
		return fldGrade;
	}
}
