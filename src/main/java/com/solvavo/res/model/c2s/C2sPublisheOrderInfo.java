/*
 * Holds the start time, city, place type, place id, place name, minutes and amount of an order a
 * client publishes, all as strings stored unchanged. The field set matches C2sOrderInfo without
 * its two order ids, and toString renders every field.
 */
package com.solvavo.res.model.c2s;

public class C2sPublisheOrderInfo extends C2sBase
{
	private String fldBegintime;
	private String fldCityid;
	private String fldPlacetype;
	private String fldPlaceid;
	private String fldPlacename;
	/**
	 * Minutes and amount are text, as in C2sOrderInfo, so a value such as "abc" is stored without
	 * any numeric validation.
	 */
	private String fldMinutes;
	private String fldAmount;

	public String getFldBegintime()
    {
        return fldBegintime;
    }

    public void setFldBegintime(String fldBegintime)
    {
        this.fldBegintime = fldBegintime;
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

	public String getFldMinutes()
	{
		return fldMinutes;
	}

	public void setFldMinutes(String fldMinutes)
	{
		this.fldMinutes = fldMinutes;
	}

	public String getFldAmount()
	{
		return fldAmount;
	}

	public void setFldAmount(String fldAmount)
	{
		this.fldAmount = fldAmount;
	}

    /**
     * Prints each field as name=value in declaration order inside brackets, and string
     * concatenation turns a null field into the text null, e.g. C2sPublisheOrderInfo
     * [fldBegintime=null, fldCityid=12, ...].
     */
    @Override
    public String toString()
    {
        return "C2sPublisheOrderInfo [fldBegintime=" + fldBegintime + ", fldCityid=" + fldCityid + ", fldPlacetype=" + fldPlacetype + ", fldPlaceid=" + fldPlaceid
                + ", fldPlacename=" + fldPlacename + ", fldMinutes=" + fldMinutes + ", fldAmount=" + fldAmount + "]";
    }
}
