package com.solvavo.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cCoupon;

import java.util.List;

/**
 * My coupons: each row shows the coupon's code and value.
 */
public class CouponListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<S2cCoupon> datas;

	public CouponListAdapter(Context context, List<S2cCoupon> datas) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, parent, false);
		}
		S2cCoupon coupon = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_number)).setText(coupon.getFldCoucode());
		((TextView) convertView.findViewById(R.id.tv_money)).setText((int) coupon.getFldValue() + "元");
		return convertView;
	}
}
