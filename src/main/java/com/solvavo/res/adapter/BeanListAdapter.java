package com.solvavo.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of beans, one row each from the given layout. The list is kept by reference, so its
 * owner adds to it and notifies.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final List<T> datas;
	private final int layout;

	protected BeanListAdapter(Context context, List<T> datas, int layout) {
		this.mContext = context;
		this.datas = datas;
		this.layout = layout;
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
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		bind(convertView, datas.get(position));
		return convertView;
	}

	/** Shows the bean in its row. */
	protected abstract void bind(View row, T item);
}
