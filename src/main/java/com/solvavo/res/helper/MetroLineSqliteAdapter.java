/*
 * Stores metro line records in the metroline table and reads them by city. checkIsNull counts, and
 * find4ParentId returns, the rows whose fldCityid equals the given id, so zero rows for a city
 * means that city's lines are not stored yet.
 */
package com.solvavo.res.helper;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cSiteMetroLineInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;

import java.util.List;

public class MetroLineSqliteAdapter extends SiteSqliteAdapter<S2cSiteMetroLineInfo> {
	private static MetroLineSqliteAdapter instants;

	private MetroLineSqliteAdapter(Context context) {
		super(context, "metroline", S2cSiteMetroLineInfo.class);
	}

	/**
	 * Synchronized, so every caller shares one instance, built with the first caller's context.
	 */
	public static synchronized MetroLineSqliteAdapter getInstants(Context context) {
		if (instants == null) {
			instants = new MetroLineSqliteAdapter(context);
		}
		return instants;
	}

	public int checkIsNull(String cityId) {
		return count("fldCityid = ?", cityId);
	}

	public List<S2cSiteMetroLineInfo> find4ParentId(String cityId) {
		return find("fldCityid = ?", cityId);
	}

	public void saveCommonList(S2cCommonList commonList) {
		save(commonList);
	}
}
