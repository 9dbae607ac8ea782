/*
 * Carries an old and a new password string for one request, both null until set and not compared
 * or checked here.
 */
package com.solvavo.res.model.c2s;

public class C2sModityPwdInfo extends C2sBase{
	private String fldPwdOld;
	private String fldPwdNew;
	
	public String getFldPwdOld()
    {
        return fldPwdOld;
    }
    public void setFldPwdOld(String fldPwdOld)
    {
        this.fldPwdOld = fldPwdOld;
    }
    public String getFldPwdNew()
    {
        return fldPwdNew;
    }
    public void setFldPwdNew(String fldPwdNew)
    {
        this.fldPwdNew = fldPwdNew;
    }

}
