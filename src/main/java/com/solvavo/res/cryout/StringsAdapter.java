package com.solvavo.res.cryout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.adapter.BeanListAdapter;
import com.solvavo.res.model.s2c.S2cCryOutInfo;

import java.util.List;

/**
 * The shouts the ticker has revealed: one line each, who shouts and what. The ticker adds to the
 * list and notifies.
 */
public class StringsAdapter extends BeanListAdapter<S2cCryOutInfo> {

	public StringsAdapter(Context context, List<S2cCryOutInfo> list) {
		super(context, list, R.layout.cryout_list_item);
	}

	@Override
	protected void bind(View row, S2cCryOutInfo info) {
		((TextView) row).setText(info.getUserName() + "：" + info.getContent());
	}
}
