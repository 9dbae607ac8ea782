/*
 * Read-only order bean with no setters, mixing primitive and String fields. Primitive fields read
 * as zero when absent, and String fields read as null.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cCourierOrders extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private long fldOrderid;

	private String fldBegintime;

	/**
	 * A short, so minutes are limited to -32768 through 32767; the same range holds for fldAmount
	 * and fldStatus.
	 */
	private short fldMinutes;

	private short fldAmount;

	private int fldPlacetype;

	private String fldPlaceid;

	private String fldPlacename;

	/**
	 * The city id is text here, unlike the Long cityId sent in C2sCryOutGo.
	 */
	private String fldCityid;

	private short fldStatus;

	private String fldAname;

	private String fldAheader;

	private String fldAmobile;

	/**
	 * The coupon value is a double while fldTotalAmount is a string, so arithmetic on both needs a
	 * conversion first.
	 */
	private double fldCouValue;

	private String fldCoucode;

	private String fldTotalAmount;

	private float fldGrade;

	public long getFldOrderid() {
		return fldOrderid;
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

	public int getFldPlacetype() {
		return fldPlacetype;
	}

	public String getFldPlaceid() {
		return fldPlaceid;
	}

	public String getFldPlacename() {
		return fldPlacename;
	}

	public String getFldCityid() {
		return fldCityid;
	}

	public short getFldStatus() {
		return fldStatus;
	}

	public String getFldAname() {
		return fldAname;
	}

	public String getFldAheader() {
		return fldAheader;
	}

	public String getFldAmobile() {
		return fldAmobile;
	}

	public double getFldCouValue() {
		return fldCouValue;
	}

	public String getFldCoucode() {
		return fldCoucode;
	}

	public String getFldTotalAmount() {
		return fldTotalAmount;
	}

	public float getFldGrade() {
		return fldGrade;
	}
}
