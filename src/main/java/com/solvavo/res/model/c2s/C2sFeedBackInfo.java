/*
 * Mutable bean carrying a content string and an email string, both null until set, on top of
 * C2sBase.
 */
package com.solvavo.res.model.c2s;

public class C2sFeedBackInfo extends C2sBase {

	private static final long serialVersionUID = 1L;

	private String content;

	private String email;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
