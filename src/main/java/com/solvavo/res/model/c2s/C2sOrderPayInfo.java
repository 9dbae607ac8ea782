/*
 * Carries an order id, a fldCouid value and a total amount, all as strings stored exactly as
 * given. The total amount is text, so any numeric check or parsing falls to the caller.
 */
package com.solvavo.res.model.c2s;

public class C2sOrderPayInfo extends C2sBase {
	private String fldOrderid;
	private String fldCouid;
	private String fldTotalAmount;

	public String getFldOrderid() {
		return fldOrderid;
	}

	public void setFldOrderid(String fldOrderid) {
		this.fldOrderid = fldOrderid;
	}

	public String getFldCouid() {
		return fldCouid;
	}

	public void setFldCouid(String fldCouid) {
		this.fldCouid = fldCouid;
	}

	public String getFldTotalAmount() {
		return fldTotalAmount;
	}

	public void setFldTotalAmount(String fldTotalAmount) {
		this.fldTotalAmount = fldTotalAmount;
	}
}
