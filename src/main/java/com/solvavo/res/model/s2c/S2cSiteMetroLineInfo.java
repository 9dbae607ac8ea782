/*
 * Reply bean for one metro line of a city. ConcreteJsonParse sets each field from the JSON key of
 * the same name and skips keys that are missing or null, so those fields stay null.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cSiteMetroLineInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private Long fldId;

	private Long fldCityid;

	private String fldMetrolinename;

	public Long getFldId() {
		return fldId;
	}

	public void setFldId(Long fldId) {
		this.fldId = fldId;
	}

	public Long getFldCityid() {
		return fldCityid;
	}

	public void setFldCityid(Long fldCityid) {
		this.fldCityid = fldCityid;
	}

	public String getFldMetrolinename() {
		return fldMetrolinename;
	}

	public void setFldMetrolinename(String fldMetrolinename) {
		this.fldMetrolinename = fldMetrolinename;
	}
}
