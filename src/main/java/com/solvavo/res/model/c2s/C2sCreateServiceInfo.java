/*
 * Request parameters for creating a service offer in a city: start time, place type, place id and
 * name, amount and fldMinutes. All of them are kept as strings and printed by toString.
 */
package com.solvavo.res.model.c2s;

/**
 * 端请求参数，具体的字段信息，见API说明
 */
public class C2sCreateServiceInfo extends C2sBase {
	
	/**
	 * Declares its own serialVersionUID of 1, the same value C2sBase declares.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field is a String, so numeric values such as the city id or the amount reach this
	 * object already formatted as text by the caller.
	 */
	private String fldCityid; // 城市
	private String fldBegintime; // 发放时间
	private String fldPlacetype; // 类型
	private String fldPlaceid; // 商家id或娱乐id
	private String fldPlacename; // 商店或娱乐名称
	private String fldAmount; // 价格
	private String fldMinutes; // 时间
	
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
		// Prints the seven fields in declaration order, starting with fldCityid; a null field
		// prints as null.
		return "C2sCreateServiceInfo [fldCityid=" + fldCityid
				+ ", fldBegintime=" + fldBegintime + ", fldPlacetype="
				+ fldPlacetype + ", fldPlaceid=" + fldPlaceid
				+ ", fldPlacename=" + fldPlacename + ", fldAmount=" + fldAmount
				+ ", fldMinutes=" + fldMinutes + "]";
	}

	
}
