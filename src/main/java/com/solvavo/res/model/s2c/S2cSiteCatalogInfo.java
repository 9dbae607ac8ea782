/*
 * Catalog entry with a Long fldId, fldCataname text and a Long fldParentid; the ids are settable
 * and the name is read-only. Every field is a Long or a String, types that SiteSqliteAdapter can
 * restore from text.
 */
package com.solvavo.res.model.s2c;

import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

public class S2cSiteCatalogInfo extends S2cParamInf {

	private static final long serialVersionUID = 1L;

	private Long fldId;

	private String fldCataname;

	private Long fldParentid;

	public Long getFldId() {
		return fldId;
	}

	public void setFldId(Long fldId) {
		this.fldId = fldId;
	}

	public String getFldCataname() {
		return fldCataname;
	}

	public Long getFldParentid() {
		return fldParentid;
	}

	public void setFldParentid(Long fldParentid) {
		this.fldParentid = fldParentid;
	}
}
