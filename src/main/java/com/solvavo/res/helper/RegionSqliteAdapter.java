/*
 * Caches region beans in the "region" table of the shared site database and answers lookups by
 * city, parent id and region type. The table is built once by the base class when the single
 * instance is created. Each query here is a selection over column names, which the base class
 * takes from the bean's field names, so the names must match those fields.
 */
package com.solvavo.res.helper;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cSiteRegionInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;

import java.util.List;

public class RegionSqliteAdapter extends SiteSqliteAdapter<S2cSiteRegionInfo> {
	private static RegionSqliteAdapter instants;

	private RegionSqliteAdapter(Context context) {
		super(context, "region", S2cSiteRegionInfo.class);
	}

	/**
	 * Synchronized so two threads cannot both build the adapter. Only the first caller's context
	 * is used; contexts passed on later calls are ignored.
	 */
	public static synchronized RegionSqliteAdapter getInstants(Context context) {
		if (instants == null) {
			instants = new RegionSqliteAdapter(context);
		}
		return instants;
	}

	public int checkIsNull(String cityId, String type) {
		return count("fldCityid = ? AND fldRegiontype = ?", cityId, type);
	}

	public List<S2cSiteRegionInfo> find4ProvinceId(String cityId, String parentId, String type) {
		return find("fldCityid = ? AND fldParentid = ? AND fldRegiontype = ?", cityId, parentId, type);
	}

	public List<S2cSiteRegionInfo> findHotList(String cityId, String type) {
		// Every column is stored as text, so a hot row is one whose fldIshot column holds the
		// string '1'.
		return find("fldCityid = ? AND fldRegiontype = ? AND fldIshot = '1'", cityId, type);
	}

	public List<S2cSiteRegionInfo> findDXList(String cityId, String type) {
		return find("fldCityid = ? AND fldRegiontype = ?", cityId, type);
	}

	public void saveCommonList(S2cCommonList commonList) {
		save(commonList);
	}
}
