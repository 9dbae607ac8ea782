/*
 * Carries a mobile number, nickname and sex value for a user update, all as strings kept as
 * received. Any field left unset reads as null, so a caller cannot tell an omitted value from one
 * that was set to null.
 */
package com.solvavo.res.model.c2s;

public class C2sUpdataUsetInfo extends C2sBase{

	private static final long serialVersionUID = 1L;

	
	private String fldMobile;
	private String fldNickname;
	private String fldSex;

	public String getFldMobile()
    {
        return fldMobile;
    }

    public void setFldMobile(String fldMobile)
    {
        this.fldMobile = fldMobile;
    }

    public String getFldNickname()
    {
        return fldNickname;
    }

    public void setFldNickname(String fldNickname)
    {
        this.fldNickname = fldNickname;
    }
    
    public String getFldSex()
    {
        return fldSex;
    }

    public void setFldSex(String fldSex)
    {
        this.fldSex = fldSex;
    }


}
