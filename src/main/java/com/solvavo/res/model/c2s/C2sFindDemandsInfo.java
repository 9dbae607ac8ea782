/*
 * Request parameters for searching demands: city id, start time, place type, place id and name,
 * amount, fldMinutes and fldOrderidSvr. All are strings, and toString prints every one of them.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sFindDemandsInfo extends C2sBase {
	
	private String fldCityid; // 城市id
	private String fldBegintime; // 发放时间
	private String fldPlacetype; // 类型
	private String fldPlaceid; // 商家id或娱乐id
	private String fldPlacename; // 商店或娱乐名称
	private String fldAmount; // 价格
	private String fldMinutes; // 时间
	/**
	 * Only this field has no counterpart in C2sCreateServiceInfo; the other seven fields match
	 * that class name for name.
	 */
	private String fldOrderidSvr;

	
    public String getFldOrderidSvr() {
		return fldOrderidSvr;
	}

	public void setFldOrderidSvr(String fldOrderidSvr) {
		this.fldOrderidSvr = fldOrderidSvr;
	}

	public String getFldBegintime() {
		return fldBegintime;
	}

	public void setFldBegintime(String fldBegintime) {
		this.fldBegintime = fldBegintime;
	}

	public String getFldCityid() {
		return fldCityid;
	}

	public void setFldCityid(String fldCityid) {
		this.fldCityid = fldCityid;
	}

	public String getFldPlacetype() {
		return fldPlacetype;
	}

	public void setFldPlacetype(String fldPlacetype) {
		this.fldPlacetype = fldPlacetype;
	}

	public String getFldPlaceid() {
		return fldPlaceid;
	}

	public void setFldPlaceid(String fldPlaceid) {
		this.fldPlaceid = fldPlaceid;
	}

	public String getFldPlacename() {
		return fldPlacename;
	}

	public void setFldPlacename(String fldPlacename) {
		this.fldPlacename = fldPlacename;
	}

	public String getFldAmount() {
		return fldAmount;
	}

	public void setFldAmount(String fldAmount) {
		this.fldAmount = fldAmount;
	}

	public String getFldMinutes() {
		return fldMinutes;
	}

	public void setFldMinutes(String fldMinutes) {
		this.fldMinutes = fldMinutes;
	}

	@Override
	public String toString() {
		// The print order differs from declaration order: fldBegintime comes before fldCityid, and
		// fldOrderidSvr is printed last. A null field prints as null.
		return "C2sFindDemandsInfo [fldBegintime=" + fldBegintime
				+ ", fldCityid=" + fldCityid + ", fldPlacetype=" + fldPlacetype
				+ ", fldPlaceid=" + fldPlaceid + ", fldPlacename="
				+ fldPlacename + ", fldAmount=" + fldAmount + ", fldMinutes="
				+ fldMinutes + ", fldOrderidSvr=" + fldOrderidSvr + "]";
	}
	
}
