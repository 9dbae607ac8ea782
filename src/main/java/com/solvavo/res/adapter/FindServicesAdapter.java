/*
 * Binds a list of search results to rows that show a name, a start time, an amount and a five-star
 * grade, in one of two modes chosen by type. When type is 1, each row is a demand whose button
 * sends a grab request through Business with flowHandler as the reply target. On success
 * flowHandler adds the tapped position, held in submitPosition, to grabbedPositions and refreshes,
 * so the next bind shows that row as taken and no longer clickable. Any other type treats rows as
 * services whose button opens OrderActivity for result 20001 with customerOrders attached. Because
 * getView casts each item, the list in commonList must hold the element class that matches type.
 */
package com.solvavo.res.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sOrderInfo;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cFindDemands;
import com.solvavo.res.model.s2c.S2cFindServices;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.OrderActivity;

import java.util.HashSet;
import java.util.Set;

public class FindServicesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity mContext;
	private S2cCommonList commonList;
	/**
	 * A value of 1 casts every item to S2cFindDemands and shows the grab button; any other value
	 * casts to S2cFindServices and shows the order button.
	 */
	private int type;
	private String orderId;
	/**
	 * Passed unchanged as the S2cCustomerOrders extra to OrderActivity when a service row is
	 * ordered.
	 */
	private S2cCustomerOrders customerOrders;
	/**
	 * Shared across binds and reassigned on every getView call; the click listeners capture
	 * position and the row's item rather than reading this field.
	 */
	ViewHolder viewHolder;
	/**
	 * The positions whose grab the server took. flowHandler adds submitPosition here after a grab
	 * reply, and each bind draws its row from it, whichever view shows the row.
	 */
	private Set<Integer> grabbedPositions = new HashSet<Integer>();
	/**
	 * Stays -1 until the first grab tap, and flowHandler ignores a success reply while it is still
	 * -1.
	 */
	private int submitPosition=-1; 
	public FindServicesAdapter(Activity context,S2cCommonList commonList,
			String orderId,int type,S2cCustomerOrders cust) {
		this.type = type;
		this.mContext = context;
		this.orderId = orderId;
		this.commonList = commonList;
		this.customerOrders = cust;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// commonList and its inner list must be non-null; getView reads the same list by position.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the children only for a new row view; a recycled view brings its
		// ViewHolder back through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_select_courier_list,null);
			viewHolder.iv_header = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_header);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_name);
			viewHolder.iv_xx1 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx1);
			viewHolder.iv_xx2 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx2);
			viewHolder.iv_xx3 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx3);
			viewHolder.iv_xx4 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx4);
			viewHolder.iv_xx5 = (ImageView) convertView.findViewById(R.id.item_select_courier_list_iv_xx5);
			viewHolder.tv_serviceTime = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_serviceTime);
			viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_amount);
			viewHolder.tv_submit = (TextView) convertView.findViewById(R.id.item_select_courier_list_tv_submit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String aname ="";
		String serviceTime="";
		String amount = "";
		float grade;
		if(type == 1){
			final S2cFindDemands findDemands = (S2cFindDemands) commonList.getParamInfList().get(position);
			// A null or empty name falls back to a fixed display name.
			if(TextUtils.isEmpty(findDemands.getFldName())){
				aname = "我是替身";
			} else {
				aname = findDemands.getFldName();
			}
			serviceTime = findDemands.getFldBegintime();
			// The amount is inserted exactly as the getter returns it; for example, 50 appears
			// between the fixed prefix and the unit suffix.
			amount = "需要奖励/交通费/门票等 "+findDemands.getFldAmount()+"元";
			grade = findDemands.getFldGrade();
			// Label and clickability are set on every bind from grabbedPositions, because a
			// recycled view may still carry another row's state.
			viewHolder.tv_submit.setText(grabbedPositions.contains(position) ? "抢单中" : "抢单");
			// setOnClickListener makes the view clickable again, so the setClickable call below
			// must stay after it for grabbed rows to stay blocked.
			viewHolder.tv_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the most recent tap is remembered; its reply marks this position.
					submitPosition = position;
					// Copies the demand's order ids, time, duration, place and amount into the
					// request body, sending the numeric fields as strings.
					C2sOrderInfo orderInfo = new C2sOrderInfo();
					orderInfo.setFldOrderid1(String.valueOf(findDemands.getFldOrderid()));
					orderInfo.setFldOrderid2(String.valueOf(findDemands.getFldOrderidSvr()));
					orderInfo.setFldBegintime(findDemands.getFldBegintime());
					orderInfo.setFldMinutes(String.valueOf(findDemands.getFldMinutes()));
					orderInfo.setFldCityid(findDemands.getFldCityid());
					orderInfo.setFldPlacetype(String.valueOf(findDemands.getFldPlacetype()));
					orderInfo.setFldPlaceid(findDemands.getFldPlaceid());
					orderInfo.setFldPlacename(findDemands.getFldPlacename());
					orderInfo.setFldAmount(String.valueOf(findDemands.getFldAmount()));
					Req req = new Req("http://api.example/restful/robOrder","2",orderInfo,1);
					// The reply goes to flowHandler, which handles message kinds 1 and 2.
					Resp resp = new Resp(10001,"","",flowHandler);
					Business business = new Business(mContext);
					business.doBusiness(req,resp,mContext);
				}
			});
			// A grabbed row cannot be grabbed twice.
			viewHolder.tv_submit.setClickable(!grabbedPositions.contains(position));
		} else {
			final S2cFindServices findServices = (S2cFindServices) commonList.getParamInfList().get(position);
			if(TextUtils.isEmpty(findServices.getFldName())){
				aname = "我是替身";
			} else {
				aname = findServices.getFldName();
			}
			serviceTime = findServices.getFldBegintime();
			amount = "需要奖励/交通费/门票等 "+findServices.getFldAmount()+"元";
			grade = findServices.getFldGrade();
			viewHolder.tv_submit.setText("订购");
			viewHolder.tv_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OrderActivity.class);
					Bundle bundle = new Bundle();
					// Always sends 1 to OrderActivity, even though this branch runs only when the
					// adapter's own type is not 1.
					bundle.putInt("type", 1);
					bundle.putString("orderId", String.valueOf(findServices.getFldOrderid()));
					bundle.putString("fldName", findServices.getFldName());
					bundle.putSerializable("S2cCustomerOrders", customerOrders);
					intent.putExtras(bundle);
					// Request code 20001 lets the hosting activity recognise the order screen's
					// result in onActivityResult.
					mContext.startActivityForResult(intent, 20001);
				}
			});
		}
		viewHolder.tv_name.setText(aname);
		viewHolder.tv_serviceTime.setText(serviceTime);
		viewHolder.tv_amount.setText(amount);
		// Stars light up to the grade rounded up: a grade of 0 or less lights none, 2.5 falls in
		// the (2,3] branch and lights three, and anything above 4 lights all five.
		if(grade <= 0){
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		}else if(grade > 0 && grade <=1){
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		}else if(grade > 1 && grade <=2){
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		}else if(grade > 2 && grade <=3){
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_off);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		}else if(grade > 3 && grade <=4){
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_off);
		}else {
			viewHolder.iv_xx1.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx2.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx3.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx4.setImageResource(R.drawable.stars_bright);
			viewHolder.iv_xx5.setImageResource(R.drawable.stars_bright);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_header;
		TextView tv_name;
		ImageView iv_xx1;
		ImageView iv_xx2;
		ImageView iv_xx3;
		ImageView iv_xx4;
		ImageView iv_xx5;
		TextView tv_serviceTime;
		TextView tv_amount;
		TextView tv_submit;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the adapter, normally the main thread, where notifyDataSetChanged may be called.
	 */
	Handler flowHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle =  msg.getData();
			switch (msg.what){
			case 1:
				int state = bundle.getInt("state");
				// A state of 1 means the grab succeeded; any other state shows the server's
				// S2cErrorInfo message, if one was sent under data.
				if(1 == state){
					Toast.makeText(mContext, "抢单成功!!!!", Toast.LENGTH_SHORT).show();
					if(submitPosition != -1){
						grabbedPositions.add(submitPosition);
						// Redraws at once so the grabbed row's label and clickability update.
						notifyDataSetChanged();
					}
				} else {
					S2cErrorInfo info =  (S2cErrorInfo) bundle.getSerializable("data");
					if(info!=null){
						Toast.makeText(mContext, info.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				// Kind 2 only shows a toast; grabbedPositions is left unchanged, so the row can be
				// tapped again.
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
