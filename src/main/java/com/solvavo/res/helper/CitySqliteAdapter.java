/*
 * Stores city records in the city table through SiteSqliteAdapter, with one shared instance;
 * cityIsNull counts and findAll returns the rows without any condition, and saveCitys writes a
 * fetched list.
 */
package com.solvavo.res.helper;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cSiteCityInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;

import java.util.List;

public class CitySqliteAdapter extends SiteSqliteAdapter<S2cSiteCityInfo> {
	private static CitySqliteAdapter instants;

	private CitySqliteAdapter(Context context) {
		super(context, "city", S2cSiteCityInfo.class);
	}

	public static synchronized CitySqliteAdapter getInstants(Context context) {
		if (instants == null) {
			instants = new CitySqliteAdapter(context);
		}
		return instants;
	}

	public int cityIsNull() {
		return count(null);
	}

	public List<S2cSiteCityInfo> findAll() {
		return find(null);
	}

	public void saveCitys(S2cCommonList commonList) {
		save(commonList);
	}
}
