/*
 * Holds two order id strings together with the start time, city, place type, place id, place name,
 * minutes and amount of an order. Every field, the numeric ones included, is a String with plain
 * accessors, so no parsing or range check happens here and unset fields read as null.
 */
package com.solvavo.res.model.c2s;

public class C2sOrderInfo extends C2sBase
{
	private String fldOrderid2;
	public String getFldOrderid2()
    {
        return fldOrderid2;
    }

    public void setFldOrderid2(String fldOrderid2)
    {
        this.fldOrderid2 = fldOrderid2;
    }


    private String fldOrderid1;
	private String fldBegintime;
	private String fldCityid;
	private String fldPlacetype;
	private String fldPlaceid;
	private String fldPlacename;
	/**
	 * Minutes and amount are text here, while C2sGoIMShopping stores them as Short, so moving
	 * values between the two classes needs explicit parsing and formatting.
	 */
	private String fldMinutes;
	private String fldAmount;
	public String getFldOrderid1()
    {
        return fldOrderid1;
    }

    public void setFldOrderid1(String fldOrderid1)
    {
        this.fldOrderid1 = fldOrderid1;
    }
	public String getFldBegintime()
    {
        return fldBegintime;
    }

    public void setFldBegintime(String fldBegintime)
    {
        this.fldBegintime = fldBegintime;
    }

	public String getFldMinutes()
	{
		return fldMinutes;
	}

	public void setFldMinutes(String fldMinutes)
	{
		this.fldMinutes = fldMinutes;
	}

	public String getFldCityid()
	{
		return fldCityid;
	}

	public void setFldCityid(String fldCityid)
	{
		this.fldCityid = fldCityid;
	}

	public String getFldPlacetype()
	{
		return fldPlacetype;
	}

	public void setFldPlacetype(String fldPlacetype)
	{
		this.fldPlacetype = fldPlacetype;
	}

	
	public String getFldPlaceid()
	{
		return fldPlaceid;
	}

	public void setFldPlaceid(String fldPlaceid)
	{
		this.fldPlaceid = fldPlaceid;
	}

	public String getFldPlacename()
	{
		return fldPlacename;
	}

	public void setFldPlacename(String fldPlacename)
	{
		this.fldPlacename = fldPlacename;
	}

	public String getFldAmount()
	{
		return fldAmount;
	}

	public void setFldAmount(String fldAmount)
	{
		this.fldAmount = fldAmount;
	}

}
