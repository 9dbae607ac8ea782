package com.solvavo.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;

import java.util.List;

/**
 * A picker's list: one row of text a bean.
 */
public abstract class SelNameAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final List<T> datas;

	public SelNameAdapter(Context context, List<T> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sel_province_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.sel_tv_name)).setText(name(datas.get(position)));
		return convertView;
	}

	protected abstract String name(T item);
}
