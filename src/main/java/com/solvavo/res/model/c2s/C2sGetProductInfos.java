/*
 * Fixed after construction: the constructor boxes a primitive product id into fldId, so fldId is
 * never null and has no setter.
 */
package com.solvavo.res.model.c2s;

public class C2sGetProductInfos extends C2sBase {

	private static final long serialVersionUID = 1L;

	private Long fldId;

	public C2sGetProductInfos(long productId) {
		this.fldId = productId;
	}

	public Long getFldId() {
		return fldId;
	}
}
