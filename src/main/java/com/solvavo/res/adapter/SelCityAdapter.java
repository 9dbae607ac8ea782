/*
 * Lists cities by name in the province picker's row layout, one row per city record; the caller
 * owns the list, adds to it and notifies.
 */
package com.solvavo.res.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cSiteCityInfo;

import java.util.List;

public class SelCityAdapter extends BeanListAdapter<S2cSiteCityInfo> {

	public SelCityAdapter(Context context, List<S2cSiteCityInfo> datas) {
		super(context, datas, R.layout.sel_province_item);
	}

	@Override
	protected void bind(View row, S2cSiteCityInfo item) {
		((TextView) row.findViewById(R.id.sel_tv_name)).setText(item.getFldCityname());
	}
}
