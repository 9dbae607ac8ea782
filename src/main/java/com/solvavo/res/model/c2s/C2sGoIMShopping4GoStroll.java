/*
 * Carries only a city id and a mall id for a client request, both as Long values that stay null
 * until their setters are called.
 */
package com.solvavo.res.model.c2s;

public class C2sGoIMShopping4GoStroll extends C2sBase {
	private Long mallId;

	public Long getFldCityid() {
		return fldCityid;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	private Long fldCityid;

	public Long getMallId() {
		return mallId;
	}

	public void setFldCityid(Long fldCityid) {
		this.fldCityid = fldCityid;
	}
}
