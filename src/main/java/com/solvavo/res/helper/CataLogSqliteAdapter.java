/*
 * Stores site catalog records in the catalog table through SiteSqliteAdapter, with one shared
 * instance. checkIsNull counts the whole table, so zero means nothing is stored yet, and
 * find4ParentId returns the rows whose fldParentid equals the given id.
 */
package com.solvavo.res.helper;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cSiteCatalogInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;

import java.util.List;

public class CataLogSqliteAdapter extends SiteSqliteAdapter<S2cSiteCatalogInfo> {
	private static CataLogSqliteAdapter instants;

	private CataLogSqliteAdapter(Context context) {
		super(context, "catalog", S2cSiteCatalogInfo.class);
	}

	/**
	 * Synchronized, so callers on two threads get the same instance; only the first caller's
	 * context reaches the constructor.
	 */
	public static synchronized CataLogSqliteAdapter getInstants(Context context) {
		if (instants == null) {
			instants = new CataLogSqliteAdapter(context);
		}
		return instants;
	}

	public int checkIsNull() {
		return count(null);
	}

	public List<S2cSiteCatalogInfo> find4ParentId(String parentId) {
		return find("fldParentid = ?", parentId);
	}

	public void saveCommonList(S2cCommonList commonList) {
		save(commonList);
	}
}
