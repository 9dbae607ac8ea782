package com.solvavo.res.adapter;

import android.content.Context;

import com.solvavo.res.model.s2c.S2cBankInfo;

import java.util.List;

public class SelBankAdapter extends SelNameAdapter<S2cBankInfo> {

	public SelBankAdapter(Context context, List<S2cBankInfo> datas) {
		super(context, datas);
	}

	@Override
	protected String name(S2cBankInfo item) {
		return item.getFldBankname();
	}
}
