/*
 * Stores district records in the district table and reads them by city. checkIsNull counts, and
 * find4ProvinceId returns, the rows whose fldCityid equals the given id, so a count of zero for a
 * city means none is stored for it yet.
 */
package com.solvavo.res.helper;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cSiteDistrictInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;

import java.util.List;

public class DistrictSqliteAdapter extends SiteSqliteAdapter<S2cSiteDistrictInfo> {
	private static DistrictSqliteAdapter instants;

	private DistrictSqliteAdapter(Context context) {
		super(context, "district", S2cSiteDistrictInfo.class);
	}

	/**
	 * Synchronized, so every caller shares one instance, built with the first caller's context.
	 */
	public static synchronized DistrictSqliteAdapter getInstants(Context context) {
		if (instants == null) {
			instants = new DistrictSqliteAdapter(context);
		}
		return instants;
	}

	public int checkIsNull(String cityId) {
		return count("fldCityid = ?", cityId);
	}

	public List<S2cSiteDistrictInfo> find4ProvinceId(String cityId) {
		return find("fldCityid = ?", cityId);
	}

	public void saveDistricts(S2cCommonList commonList) {
		save(commonList);
	}
}
