/*
 * Binds a customer's orders from an S2cCommonList to the same row layout the courier intention
 * list uses, showing time, place, amount, a status label and a button. A null list is treated as
 * empty, and getView then returns the row without binding any data. Each button click opens
 * SelectCourierListActivity for a result with request code 20001, passing the order, its id and
 * its status, so the result returns to the Activity given to the constructor.
 */
package com.solvavo.res.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.util.MyLogcat;
import com.solvavo.res.ui.SelectCourierListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 客戶订单列表adapter
 */

public class CustomerOrderListIntentionAdapter extends BaseAdapter {
	/**
	 * Held as an Activity rather than a plain Context because clicks call startActivityForResult
	 * on it.
	 */
	private Activity mContext;
	private LayoutInflater inflater;
	private S2cCommonList commonList;

	public CustomerOrderListIntentionAdapter(Activity context, S2cCommonList commonList) {
		this.mContext = context;
		this.commonList = commonList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which also makes isEmpty() true.
		if(commonList != null){
			return commonList.getParamInfList().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(commonList != null){
			return commonList.getParamInfList().get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_customer_orders_intention_list2, null);
			viewHolder.tv_serviceTime = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceTime);
			viewHolder.tv_serviceStates = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceStates);
			viewHolder.tv_serivceLocation = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceLocation);
			viewHolder.tv_serivceAmount = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_serivceAmount);
			viewHolder.tv_orderButton = (TextView) convertView.findViewById(R.id.item_customer_orders_tv_orderButton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With a null list the inflated or recycled row is returned unchanged, keeping whatever
		// text it last held.
		if(commonList != null){
			// The cast requires every list element to be an S2cCustomerOrders.
			final S2cCustomerOrders customerOrders = (S2cCustomerOrders) commonList.getParamInfList().get(position);
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
			// The server timestamp is parsed with the full pattern and shown without year or
			// seconds; on ParseException the original string is kept.
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String BeginTime = customerOrders.getFldBegintime();
			MyLogcat.d("FldBeginTime", BeginTime);
			Date date = null;
			try {
				date = dateFormat1.parse(BeginTime);
				BeginTime = dateFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String time = BeginTime + " 预计 " + customerOrders.getFldMinutes() + " 分钟";
			
			viewHolder.tv_serviceTime.setText(time);
			
			// 地点
			String locationName = "地点： " + customerOrders.getFldPlacename();
			viewHolder.tv_serivceLocation.setText(locationName);
	
			// 报销、奖励
			String serviceAmount = "奖励、报销共计 " + customerOrders.getFldAmount();
			viewHolder.tv_serivceAmount.setText(serviceAmount);
	
			// 服务状态
			String orderButton = "";	// 订单按钮
			String serviceStates = "";	// 订单状态
			// Only statuses 1 and 5 get texts; any other value blanks both the label and the
			// button, yet the click listener below is still attached.
			if (customerOrders.getFldStatus() == 1) {
				orderButton = "找替身";
				serviceStates = "待抢单";
			} else if (customerOrders.getFldStatus() == 5) {
				orderButton = "查看抢单";
				serviceStates = "被抢单";
			}
			viewHolder.tv_serviceStates.setText(serviceStates);
			viewHolder.tv_orderButton.setText(orderButton);
			// Rebinding replaces the listener, so a recycled row always launches with the order it
			// currently shows.
			viewHolder.tv_orderButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SelectCourierListActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("S2cCustomerOrders", customerOrders);
					b.putString("fldOrderid", String.valueOf(customerOrders.getFldOrderid()));
					// FLAG carries the raw status narrowed to int, whatever its value, so the
					// opened activity can tell the 1 and 5 cases apart.
					intent.putExtra("FLAG", (int) customerOrders.getFldStatus());
					intent.putExtras(b);
					// Request code 20001 identifies this launch when the result comes back to the
					// Activity's onActivityResult.
					mContext.startActivityForResult(intent, 20001);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_serviceTime;	// 服务时间
		TextView tv_serviceStates;	// 服务状态
		TextView tv_serivceLocation;	// 服务地点
		TextView tv_serivceAmount;	// 奖励报销
		TextView tv_orderButton;	// 订单按钮
	}
}
