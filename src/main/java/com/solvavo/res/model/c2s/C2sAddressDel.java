/*
 * Carries one nullable Long id, readable and settable, on top of C2sBase.
 */
package com.solvavo.res.model.c2s;

public class C2sAddressDel extends C2sBase {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
