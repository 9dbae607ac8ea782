/*
 * Reply bean for one province, listed by SelProvinceActivity. It has no setters, so its fields are
 * set by reflection from JSON keys of the same names.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cSiteProvinceInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from the JSON key "fidID", spelled exactly so.
	 */
	private Long fidID;

	private String fldProvinceName;

	public Long getFidID() {
		return fidID;
	}

	public String getFldProvinceName() {
		return fldProvinceName;
	}

}
