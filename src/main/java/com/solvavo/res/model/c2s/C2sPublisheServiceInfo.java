/*
 * Holds the fields of a published service: start time, city, place type, place id, place name,
 * amount, fldBid, fldChargeid and a title. All nine are strings passed through unchanged, and
 * unlike C2sPublisheOrderInfo the class has no minutes field and no toString of its own.
 */
package com.solvavo.res.model.c2s;

public class C2sPublisheServiceInfo extends C2sBase
{
	private String fldBegintime;
	private String fldCityid;
	private String fldPlacetype;
	private String fldPlaceid;
	private String fldPlacename;
	/**
	 * The amount is text, so a value such as "12.50" is kept exactly as received, with parsing
	 * left to whoever reads it.
	 */
	private String fldAmount;
	/**
	 * fldBid and fldChargeid are kept as opaque strings, and nothing in this class links them to
	 * the place or amount fields.
	 */
	private String fldBid;
	private String fldChargeid;
	private String fldTitle;

	public String getFldBid()
    {
        return fldBid;
    }

    public void setFldBid(String fldBid)
    {
        this.fldBid = fldBid;
    }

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

	
	public String getFldAmount()
	{
		return fldAmount;
	}

	public void setFldAmount(String fldAmount)
	{
		this.fldAmount = fldAmount;
	}

	public String getFldChargeid()
	{
		return fldChargeid;
	}

	public void setFldChargeid(String fldChargeid)
	{
		this.fldChargeid = fldChargeid;
	}

	
	public String getFldTitle()
	{
		return fldTitle;
	}

	public void setFldTitle(String fldTitle)
	{
		this.fldTitle = fldTitle;
	}

}
