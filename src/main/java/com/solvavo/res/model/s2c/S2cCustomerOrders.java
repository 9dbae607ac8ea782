/*
 * Order bean that shares the core fields of S2cCourierOrders and adds fldBheader, fldBname, authB,
 * fldBmobile and fldJudge. Only part of it is mutable. Order id, begin time, minutes, amount,
 * place type, place id and name, city id, coupon code, grade and judge have setters. Status, the
 * header and name fields, authB, fldBmobile, fldCouValue and fldTotalamount are read-only.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cCustomerOrders extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private long fldOrderid;

	private String fldBegintime;

	private short fldMinutes;

	private short fldAmount;

	private int fldPlacetype;

	private String fldPlaceid;

	private String fldPlacename;

	private String fldCityid;

	private short fldStatus;

	private String fldBheader;

	private String fldBname;

	private String fldAheader;

	private String fldAname;

	private String authB;

	private String fldBmobile;

	private double fldCouValue;

	private String fldCoucode;

	/**
	 * The total is named fldTotalamount here but fldTotalAmount in S2cCourierOrders. Any mapping
	 * keyed on field names therefore treats the two as different keys.
	 */
	private String fldTotalamount;

	/**
	 * A primitive float, so an order without a grade reads 0.0, not null.
	 */
	private float fldGrade;

	private String fldJudge;

	public long getFldOrderid() {
		return fldOrderid;
	}

	public void setFldOrderid(long fldOrderid) {
		this.fldOrderid = fldOrderid;
	}

	public String getFldBegintime() {
		return fldBegintime;
	}

	public void setFldBegintime(String fldBegintime) {
		this.fldBegintime = fldBegintime;
	}

	public short getFldMinutes() {
		return fldMinutes;
	}

	/**
	 * Takes a short: an int argument needs an explicit cast, and narrowing a value beyond 32767
	 * wraps around, so 40000 becomes -25536.
	 */
	public void setFldMinutes(short fldMinutes) {
		this.fldMinutes = fldMinutes;
	}

	public short getFldAmount() {
		return fldAmount;
	}

	public void setFldAmount(short fldAmount) {
		this.fldAmount = fldAmount;
	}

	public int getFldPlacetype() {
		return fldPlacetype;
	}

	public void setFldPlacetype(int fldPlacetype) {
		this.fldPlacetype = fldPlacetype;
	}

	public String getFldPlaceid() {
		return fldPlaceid;
	}

	public void setFldPlaceid(String fldPlaceid) {
		this.fldPlaceid = fldPlaceid;
	}

	public String getFldPlacename() {
		return fldPlacename;
	}

	public void setFldPlacename(String fldPlacename) {
		this.fldPlacename = fldPlacename;
	}

	public String getFldCityid() {
		return fldCityid;
	}

	public void setFldCityid(String fldCityid) {
		this.fldCityid = fldCityid;
	}

	public short getFldStatus() {
		return fldStatus;
	}

	public String getFldBheader() {
		return fldBheader;
	}

	public String getFldBname() {
		return fldBname;
	}

	public String getFldAheader() {
		return fldAheader;
	}

	public String getFldAname() {
		return fldAname;
	}

	public String getAuthB() {
		return authB;
	}

	public String getFldBmobile() {
		return fldBmobile;
	}

	public double getFldCouValue() {
		return fldCouValue;
	}

	public String getFldCoucode() {
		return fldCoucode;
	}

	public void setFldCoucode(String fldCoucode) {
		this.fldCoucode = fldCoucode;
	}

	public String getFldTotalamount() {
		return fldTotalamount;
	}

	public float getFldGrade() {
		return fldGrade;
	}

	public void setFldGrade(float fldGrade) {
		this.fldGrade = fldGrade;
	}

	public String getFldJudge() {
		return fldJudge;
	}

	public void setFldJudge(String fldJudge) {
		this.fldJudge = fldJudge;
	}
}
