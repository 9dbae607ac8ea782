/*
 * Binds each coupon row to its code and its value; the value is cast to int before the unit is
 * appended, so 12.9 shows as 12元.
 */
package com.solvavo.res.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cCoupon;

import java.util.List;

/**
 * My coupons: each row shows the coupon's code and value.
 */
public class CouponListAdapter extends BeanListAdapter<S2cCoupon> {

	public CouponListAdapter(Context context, List<S2cCoupon> datas) {
		super(context, datas, R.layout.coupon_list_item);
	}

	@Override
	protected void bind(View row, S2cCoupon coupon) {
		((TextView) row.findViewById(R.id.tv_number)).setText(coupon.getFldCoucode());
		((TextView) row.findViewById(R.id.tv_money)).setText((int) coupon.getFldValue() + "元");
	}
}
