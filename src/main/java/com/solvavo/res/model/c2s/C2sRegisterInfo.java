/*
 * Carries the mobile number, password and captcha a client sends when registering, all as strings
 * stored exactly as received and null until set, with no format or length check in this class.
 */
package com.solvavo.res.model.c2s;

public class C2sRegisterInfo extends C2sBase{

	private static final long serialVersionUID = 1L;

	
	private String fldMobile;
	private String fldPwd;
	private String captcha;

	public String getFldMobile()
    {
        return fldMobile;
    }

    public void setFldMobile(String fldMobile)
    {
        this.fldMobile = fldMobile;
    }

    public String getFldPwd()
    {
        return fldPwd;
    }

    public void setFldPwd(String fldPwd)
    {
        this.fldPwd = fldPwd;
    }
    
    public String getCaptcha()
    {
        return captcha;
    }

    public void setCaptcha(String captcha)
    {
        this.captcha = captcha;
    }


}
