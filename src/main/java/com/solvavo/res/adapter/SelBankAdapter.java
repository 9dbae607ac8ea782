/*
 * Lists banks by name in the province picker's row layout, filling its one sel_tv_name field.
 */
package com.solvavo.res.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cBankInfo;

import java.util.List;

public class SelBankAdapter extends BeanListAdapter<S2cBankInfo> {

	public SelBankAdapter(Context context, List<S2cBankInfo> datas) {
		super(context, datas, R.layout.sel_province_item);
	}

	@Override
	protected void bind(View row, S2cBankInfo item) {
		((TextView) row.findViewById(R.id.sel_tv_name)).setText(item.getFldBankname());
	}
}
