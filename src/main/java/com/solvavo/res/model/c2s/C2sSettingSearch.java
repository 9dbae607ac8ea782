/*
 * Carries a city id and a mall name as search input, both strings that stay null until set, unlike
 * C2sSearchShops, which has defaults and paging.
 */
package com.solvavo.res.model.c2s;

public class C2sSettingSearch extends C2sBase
{
	private String fldCityID;
	 private String fldMallname;


	public String getFldCityID()
    {
        return fldCityID;
    }

    public void setFldCityID(String fldCityID)
    {
        this.fldCityID = fldCityID;
    }


	public String getFldMallname()
    {
        return fldMallname;
    }

    public void setFldMallname(String fldMallname)
    {
        this.fldMallname = fldMallname;
    }


}
