/*
 * Stores province records in the province table with one shared instance; checkIsNull counts every
 * row, so zero means none is stored, and saveProvinces writes a fetched list.
 */
package com.solvavo.res.helper;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cSiteProvinceInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;

public class ProvinceSqliteAdapter extends SiteSqliteAdapter<S2cSiteProvinceInfo> {
	private static ProvinceSqliteAdapter instants;

	private ProvinceSqliteAdapter(Context context) {
		super(context, "province", S2cSiteProvinceInfo.class);
	}

	public static synchronized ProvinceSqliteAdapter getInstants(Context context) {
		if (instants == null) {
			instants = new ProvinceSqliteAdapter(context);
		}
		return instants;
	}

	public int checkIsNull() {
		return count(null);
	}

	public void saveProvinces(S2cCommonList commonList) {
		save(commonList);
	}
}
