/*
 * City entry with a Long fldId, fldCityname text and a Long fldProvinceID; the ids are settable
 * and the name is read-only. Its Long and String fields are types that SiteSqliteAdapter can
 * restore from text.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cSiteCityInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private Long fldId;

	private String fldCityname;

	private Long fldProvinceID;

	public Long getFldId() {
		return fldId;
	}

	public void setFldId(Long fldId) {
		this.fldId = fldId;
	}

	public String getFldCityname() {
		return fldCityname;
	}

	public Long getFldProvinceID() {
		return fldProvinceID;
	}

	public void setFldProvinceID(Long fldProvinceID) {
		this.fldProvinceID = fldProvinceID;
	}
}
