/*
 * Shows recruitment demands from an S2cCommonList as rows with a user name, a certification badge,
 * start time and duration, reward amount, a five-star grade and a fixed 抢单 button. The badge image
 * depends on the authB string and the stars on fldGrade. Each bind sets the badge visibility and
 * all five stars, so a recycled row carries nothing over from its previous item. Tapping the
 * button only posts an empty message with code 0 to the Handler given to the constructor.
 */
package com.solvavo.res.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.model.s2c.S2cFindDemands;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.util.MyLogcat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查看招聘列表
 */

public class FindDemandsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Receives message code 0 for each button tap, with no row position or order data attached.
	 */
	private Handler mHandler;
	private LayoutInflater inflater;
	private S2cCommonList commonList;

	/**
	 * commonList must be non-null, because getCount and getItem use it without a check.
	 */
	public FindDemandsAdapter(Context context, S2cCommonList commonList, Handler mHandler) {
		this.mContext = context;
		this.mHandler = mHandler;
		this.commonList = commonList;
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
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows use the item_select_courier_list layout; all eleven child views are looked up once
		// and kept in the ViewHolder tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_select_courier_list, null);
			viewHolder.iv_header = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_header);
			viewHolder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_name);
			viewHolder.iv_xx1 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx1);
			viewHolder.iv_xx2 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx2);
			viewHolder.iv_xx3 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx3);
			viewHolder.iv_xx4 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx4);
			viewHolder.iv_xx5 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx5); // 5颗星
			viewHolder.tv_serviceTime = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_serviceTime);
			viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_amount);
			viewHolder.tv_submit = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_submit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast requires every list element to be an S2cFindDemands.
		S2cFindDemands findDemads = (S2cFindDemands) commonList.getParamInfList().get(position);
		viewHolder.tv_name.setText(findDemads.getFldName());
		
		// 根据authB显示认证标识
		if(findDemads.getAuthB().equals("0")){
			// Every branch sets visibility because a recycled row may still be hidden from an
			// earlier "0" item.
			viewHolder.iv_vip.setVisibility(View.GONE);
		}  else if(findDemads.getAuthB().equals("1")){
			// The authB comparisons call equals on the returned string, so getAuthB must not
			// return null; "1" shows the vip5 badge and "2" shows vip3.
			viewHolder.iv_vip.setVisibility(View.VISIBLE);
			viewHolder.iv_vip.setImageResource(R.drawable.vip5);
		}  else if(findDemads.getAuthB().equals("2")){
			viewHolder.iv_vip.setVisibility(View.VISIBLE);
			viewHolder.iv_vip.setImageResource(R.drawable.vip3);
		}  else{
			// Reached for every authB value other than "0", "1" and "2", all of which show the
			// vip6 badge.
			viewHolder.iv_vip.setVisibility(View.VISIBLE);
			viewHolder.iv_vip.setImageResource(R.drawable.vip6);
		}

		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
		// dateFormat2 reads the server's full timestamp and dateFormat1 writes it back as MM-dd
		// HH:mm; a failed parse leaves the original string in BeginTime.
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String BeginTime = findDemads.getFldBegintime();
		MyLogcat.d("FldBeginTime", BeginTime);
		
		Date date = null;
		try {
			date = dateFormat2.parse(BeginTime);
			BeginTime = dateFormat1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// For a fldMinutes of 45 this yields the time followed by " 预计 45 分钟".
		String time = BeginTime + " 预计 " + findDemads.getFldMinutes() + " 分钟";
		viewHolder.tv_serviceTime.setText(time);
		// The amount is appended exactly as returned, followed by 元.
		String amount = "提供奖励/交通费/门票等 " + findDemads.getFldAmount() + "元";
		viewHolder.tv_amount.setText(amount);
		// The button text is the same for every row, whatever the demand's data.
		viewHolder.tv_submit.setText("抢单"); // 抢单按鈕
		viewHolder.tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only what=0 is posted, so the handler cannot tell from the message which row was
				// tapped.
				mHandler.sendEmptyMessage(0); // 抢单点击事件
			}
		});

		// 根据后台返回的fldGrade评星
		if (findDemads.getFldGrade() <= 0){
			// The grade maps to lit stars like a ceiling capped at five: at most 0 lights none,
			// (0,1] one, (1,2] two, (2,3] three, (3,4] four; for example a grade of 3 falls in
			// (2,3] and lights stars one to three.
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);	
		}else if (findDemads.getFldGrade() > 0 && findDemads.getFldGrade() <= 1) {
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else if (findDemads.getFldGrade() > 1 && findDemads.getFldGrade() <= 2) {
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else if (findDemads.getFldGrade() > 2 && findDemads.getFldGrade() <= 3) {
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else if (findDemads.getFldGrade() > 3 && findDemads.getFldGrade() <= 4) {
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		} else {
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_bright);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views in the convertView tag, so a view reused by the ListView keeps
	 * the same holder.
	 */
	private static class ViewHolder {
		ImageView iv_header; // 头像
		ImageView iv_vip; // vip
		TextView tv_name; // 用户名称
		ImageView iv_xx1; // 星星1
		ImageView iv_xx2; // 星星2
		ImageView iv_xx3; // 星星3
		ImageView iv_xx4; // 星星4
		ImageView iv_xx5; // 星星5
		TextView tv_serviceTime; // 服务时间
		TextView tv_amount; // 报销奖励
		TextView tv_submit; // 提交订单
	}
}
