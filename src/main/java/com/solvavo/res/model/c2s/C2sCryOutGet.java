/*
 * Holds one settable String type, unlike the Integer type of C2sCryOutCreate.
 */
package com.solvavo.res.model.c2s;

public class C2sCryOutGet extends C2sBase {

	private static final long serialVersionUID = 1L;

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
