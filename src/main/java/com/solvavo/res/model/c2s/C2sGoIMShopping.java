/*
 * Holds the fields of a client request for a timed shopping order: amount, minutes, city, place
 * id, place name, place type, a start time string and a mall id. Every field is a wrapper object
 * that starts as null, but the accessors for minutes, amount, place type and place id use
 * primitives, so those four behave differently from the city and mall accessors when unset.
 */
package com.solvavo.res.model.c2s;

public class C2sGoIMShopping extends C2sBase {

	private Short fldAmount;
	private Short fldMinutes;
	private Long fldCityid;
	private Long fldPlaceid;
	/**
	 * The start time is kept as a plain string, so its format is not checked here.
	 */
	private String fldBegintime;
	private String fldPlacename;
	private Short fldPlacetype;
	private Long mallId;
	
	public Long getMallId() {
		return mallId;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public Long getFldCityid() {
		return fldCityid;
	}
	public void setFldCityid(Long fldCityid) {
		this.fldCityid = fldCityid;
	}
	
	/**
	 * Unboxes the stored Short, so calling this before setFldMinutes throws NullPointerException;
	 * the same holds for getFldAmount, getFldPlacetype and getFldPlaceid.
	 */
	public short getFldMinutes() {
		return fldMinutes;
	}
	public void setFldMinutes(short fldMinutes) {
		this.fldMinutes = fldMinutes;
	}
	public short getFldAmount() {
		return fldAmount;
	}
	public void setFldAmount(short fldAmount) {
		this.fldAmount = fldAmount;
	}
	public short getFldPlacetype() {
		return fldPlacetype;
	}
	public void setFldPlacetype(short fldPlacetype) {
		this.fldPlacetype = fldPlacetype;
	}
    public long getFldPlaceid()
    {
        return fldPlaceid;
    }

    public void setFldPlaceid(long fldPlaceid)
    {
        this.fldPlaceid = fldPlaceid;
    }
	public String getFldPlacename() {
		return fldPlacename;
	}
	public void setFldPlacename(String fldPlacename) {
		this.fldPlacename = fldPlacename;
	}
	public String getFldBegintime() {
		return fldBegintime;
	}
	public void setFldBegintime(String fldBegintime) {
		this.fldBegintime = fldBegintime;
	}

}
