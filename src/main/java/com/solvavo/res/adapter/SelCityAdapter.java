package com.solvavo.res.adapter;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cSiteCityInfo;

import java.util.List;

public class SelCityAdapter extends SelNameAdapter<S2cSiteCityInfo> {

	public SelCityAdapter(Context context, List<S2cSiteCityInfo> datas) {
		super(context, datas);
	}

	@Override
	protected String name(S2cSiteCityInfo item) {
		return item.getFldCityname();
	}
}
