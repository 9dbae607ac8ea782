package com.solvavo.res.cryout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cCryOutInfo;

import java.util.List;

/**
 * The shouts the ticker has revealed: one line each, who shouts and what. The list is kept by
 * reference: the ticker adds to it and notifies.
 */
public class StringsAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<S2cCryOutInfo> mList;

	public StringsAdapter(Context context, List<S2cCryOutInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cryout_list_item, parent, false);
		}
		S2cCryOutInfo info = mList.get(position);
		((TextView) convertView).setText(info.getUserName() + "：" + info.getContent());
		return convertView;
	}
}
