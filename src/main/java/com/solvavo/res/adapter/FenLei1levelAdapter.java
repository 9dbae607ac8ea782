/*
 * Lists first-level site catalog entries by name, one TextView per row. The adapter works on the
 * caller's list directly: refreshData swaps in a new list and redraws, while clearData empties the
 * current list in place. A null list shows as no rows.
 */
package com.solvavo.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cSiteCatalogInfo;

import java.util.List;

/**
 * 一级地点分类adapter
 */

public class FenLei1levelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared with the caller, not copied, so clearData empties the caller's own list object as
	 * well.
	 */
	private List<S2cSiteCatalogInfo> mCatalogParentList;

	public FenLei1levelAdapter(Context context, List<S2cSiteCatalogInfo> catalogParentList) {
		this.inflater = LayoutInflater.from(context);
		this.mCatalogParentList = catalogParentList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, which also makes isEmpty() return true.
		if (mCatalogParentList != null) {
			return mCatalogParentList.size();
		}
		return 0;
	}

	@Override
	public S2cSiteCatalogInfo getItem(int position) {
		return mCatalogParentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated only when no recycled row is available; the name TextView is cached in the
			// tag for reuse.
			convertView = inflater.inflate(R.layout.item_site_dx, null);
			viewHolder.tv_regionName = (TextView) convertView.findViewById(R.id.item_sitehot_tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final S2cSiteCatalogInfo regionInfo = mCatalogParentList.get(position);
		viewHolder.tv_regionName.setText(regionInfo.getFldCataname());
		return convertView;
	}
	
	/**
	 * 刷新数据
	 * @param regionList
	 */
	public void refreshData(List<S2cSiteCatalogInfo> regionList) {
		// Replaces the reference rather than copying items, so later changes the caller makes to
		// regionList show on the next redraw.
		this.mCatalogParentList = regionList;
		notifyDataSetChanged();
	}
	
	/**
	 * 清除集合数据
	 */
	public void clearData() {
		// isEmpty() is true for both a null and an empty list, so clear() runs only on a non-null
		// list that has items, and no redraw is triggered otherwise.
		if (!isEmpty()) {
			mCatalogParentList.clear();
			notifyDataSetChanged();
		}
	}
	
	private static class ViewHolder {
		TextView tv_regionName;
	}
}
