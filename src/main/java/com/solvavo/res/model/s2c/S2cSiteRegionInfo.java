/*
 * Reply bean for one region of a city. ConcreteJsonParse sets each field from the JSON key of the
 * same name; keys that are absent or null leave the field null.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cSiteRegionInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private Long fldId;

	private String fldRegionname;

	/**
	 * The JSON value goes through Double.parseDouble and then a cast to short, so 3, "3" and 3.0
	 * all give 3, and 3.9 gives 3.
	 */
	private Short fldRegiontype;

	private Long fldCityid;

	private Long fldParentid;

	private Integer fldIshot;

	public Long getFldId() {
		return fldId;
	}

	public void setFldId(Long fldId) {
		this.fldId = fldId;
	}

	public String getFldRegionname() {
		return fldRegionname;
	}

	public Short getFldRegiontype() {
		return fldRegiontype;
	}

	public void setFldRegiontype(Short fldRegiontype) {
		this.fldRegiontype = fldRegiontype;
	}

	public Long getFldCityid() {
		return fldCityid;
	}

	public void setFldCityid(Long fldCityid) {
		this.fldCityid = fldCityid;
	}

	public Long getFldParentid() {
		return fldParentid;
	}

	public void setFldParentid(Long fldParentid) {
		this.fldParentid = fldParentid;
	}

}
