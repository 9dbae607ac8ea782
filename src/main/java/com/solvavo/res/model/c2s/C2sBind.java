/*
 * Holds a single nullable Long mallId with a getter and a setter, extending C2sBase.
 */
package com.solvavo.res.model.c2s;

public class C2sBind extends C2sBase {

	private static final long serialVersionUID = 1L;

	private Long mallId;

	public Long getMallId() {
		return mallId;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
}
