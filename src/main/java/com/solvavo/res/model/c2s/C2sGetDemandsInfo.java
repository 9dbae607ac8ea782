/*
 * Holds one settable String state, null until set, extending C2sBase.
 */
package com.solvavo.res.model.c2s;

public class C2sGetDemandsInfo extends C2sBase {

	private static final long serialVersionUID = 1L;

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
