/*
 * Carries a city id and a region type for one request, both as strings that stay null until set,
 * and no check ties the type to the city here.
 */
package com.solvavo.res.model.c2s;

public class C2sRegionInfo extends C2sBase
{
	private String fldCityID;
	private String fldRegionType;


	public String getFldCityID()
    {
        return fldCityID;
    }

    public void setFldCityID(String fldCityID)
    {
        this.fldCityID = fldCityID;
    }


	public String getFldRegionType()
    {
        return fldRegionType;
    }

    public void setFldRegionType(String fldRegionType)
    {
        this.fldRegionType = fldRegionType;
    }


}
