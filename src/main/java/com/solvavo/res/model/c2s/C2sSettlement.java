/*
 * Carries an order id and a fldCouid value as Long objects, so either can be null when unset,
 * unlike the string ids in C2sOrderPayInfo.
 */
package com.solvavo.res.model.c2s;

public class C2sSettlement extends C2sBase {
	private Long fldOrderid;
	private Long fldCouid;
	public Long getFldOrderid() {
		return fldOrderid;
	}

	public void setFldOrderid(Long fldOrderid) {
		this.fldOrderid = fldOrderid;
	}

	public Long getFldCouid() {
		return fldCouid;
	}

	public void setFldCouid(Long fldCouid) {
		this.fldCouid = fldCouid;
	}

}
