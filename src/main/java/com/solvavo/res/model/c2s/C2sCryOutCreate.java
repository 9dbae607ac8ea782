/*
 * Mutable pair of a nullable Integer type and a String content, extending C2sBase; both stay null
 * until set.
 */
package com.solvavo.res.model.c2s;

public class C2sCryOutCreate extends C2sBase {

	private static final long serialVersionUID = 1L;

	private Integer type;

	private String content;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
