/*
 * Mutable bean for a password reset, holding pwd, rePwd, mobile and captcha as plain strings, each
 * null until set. The setters store the values as given, without trimming or comparing them.
 */
package com.solvavo.res.model.c2s;

public class C2sForgetPwd extends C2sBase {

	private static final long serialVersionUID = 1L;

	private String pwd;

	private String rePwd;

	private String mobile;

	private String captcha;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getRePwd() {
		return rePwd;
	}

	public void setRePwd(String rePwd) {
		this.rePwd = rePwd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
}
