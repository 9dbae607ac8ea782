/*
 * Binds a courier's intention orders, taken from the S2cCommonList passed in, to list rows that
 * show start time with expected minutes, place, total amount, a status label and an action button.
 * Row views are recycled through a ViewHolder kept in each view's tag. Button clicks branch on the
 * order status: status 7 posts a message to the supplied Handler, and status 3 opens
 * SelectCourierListActivity with the order attached.
 */
package com.solvavo.res.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cCourierOrders;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.ui.SelectCourierListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 快递员意向订单 adapter
 */

public class CourierIntentionOrderListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private S2cCommonList commonList;
	/**
	 * Receives the what=1 message posted when the button on a status-7 row is tapped; the caller's
	 * Handler decides what follows.
	 */
	private Handler adapterHandler;

	/**
	 * commonList is stored by reference, and getCount dereferences it without a check, so it must
	 * be non-null when the ListView first asks for rows.
	 */
	public CourierIntentionOrderListAdapter(Context context, S2cCommonList commonList, Handler adapterHandler) {
		this.mContext = context;
		this.commonList = commonList;
		this.adapterHandler = adapterHandler;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commonList.getParamInfList().size();
	}

	@Override
	public Object getItem(int position) {
		return commonList.getParamInfList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are added or removed.
		return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when the ListView has no recycled view to offer; its TextViews
		// are looked up once and cached in the tag so later rebinds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_customer_orders_intention_list2, null);
			viewHolder.tv_serviceTime = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceTime);
			viewHolder.tv_serivceLocation = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceLocation);
			viewHolder.tv_serivceAmount = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceAmount);
			viewHolder.tv_orderButton = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_orderButton);
			viewHolder.tv_serivceStates = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceStates);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cast requires every element of this list to be an S2cCourierOrders; any other type
		// throws ClassCastException here.
		final S2cCourierOrders courierOrders = (S2cCourierOrders) commonList.getParamInfList().get(position);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		
		String BeginTime = courierOrders.getFldBegintime();
		// Server time is read as yyyy-MM-dd HH:mm:ss and shown as MM-dd HH:mm, dropping year and
		// seconds; BeginTime is reassigned only after a successful parse, so on ParseException the
		// raw string is shown.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sf.parse(BeginTime);  
			BeginTime = dateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Appends the expected duration, e.g. a fldMinutes of 30 gives the time followed by " 预计
		// 30 分钟".
		String serviceTime = BeginTime + " 预计 " +  courierOrders.getFldMinutes()
				+ " 分钟";
		viewHolder.tv_serviceTime.setText(serviceTime);

		// 地点
		String locationName = "地点： " + courierOrders.getFldPlacename();
		viewHolder.tv_serivceLocation.setText(locationName);

		// 奖励、报销共计
		String serviceAmount = "奖励、报销共计 " + courierOrders.getFldAmount();
		viewHolder.tv_serivceAmount.setText(serviceAmount);

		// 服务订单按鈕
		String orderButton = "";
		// 服务订单状态
		String serivceStates = "";
		System.out.println(courierOrders.getFldStatus() + "--");
		// Statuses other than 3 and 7 leave both the label and the button text blank, and a click
		// on such a row does nothing.
		if (courierOrders.getFldStatus() == 3) { // 状态3：待订购
			orderButton = "找客户";
			serivceStates = "待订购";
		} else if (courierOrders.getFldStatus() == 7) { // 状态7：抢单中
			orderButton = "放弃抢单";
			serivceStates = "抢单中";
		}
		viewHolder.tv_serivceStates.setText(serivceStates);
		viewHolder.tv_orderButton.setText(orderButton);
		// A new listener is attached on every bind so that a recycled row's button acts on the
		// order now shown, captured through the final courierOrders.
		viewHolder.tv_orderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read again at click time from the same order object, so the branch
				// follows any change made to that object after binding.
				if(courierOrders.getFldStatus() == 7){ // 装态爲7：放弃抢单
					// The order id travels as a string under "orderId" with what=1; the Handler
					// must read it from the message's data Bundle.
					Bundle data = new Bundle();
					data.putString("orderId", String.valueOf(courierOrders.getFldOrderid()));
					Message msg = new Message();
					msg.setData(data);
					msg.what = 1;
					adapterHandler.sendMessage(msg); // 放弃单子点击事件
				} else if(courierOrders.getFldStatus() == 3){ // 装态爲3：找客戶
					Bundle b = new Bundle();
					b.putString("orderId", String.valueOf(courierOrders.getFldOrderid()));
					b.putSerializable("S2cCourierOrders", courierOrders);
					Message msg = new Message();
					msg.setData(b);
					// 跳转抢单列表界面
					Intent intent = new Intent(mContext, SelectCourierListActivity.class);
					// The extras carry both the id string and the whole serializable order, and
					// TYPE=1 is added for SelectCourierListActivity to read.
					intent.putExtras(b);
					intent.putExtra("TYPE", 1);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	private static class ViewHolder {
		TextView tv_serviceTime;	// 服务时间
		TextView tv_serivceLocation;	// 服务地点
		TextView tv_serivceAmount;	// 服务奖励
		TextView tv_orderButton;	// 服务按钮
		TextView tv_serivceStates;	// 服务状态
	}
}
