/*
 * Binds a list of postal addresses into rows and drives the server calls that change them. Each
 * row shows the receiver, phone and joined address, and its parts start the delete, edit,
 * set-default or pick actions. Delete and set-default go through the host activity's doBusiness
 * with respHandler as the reply target. A successful reply triggers initData, whose list reply
 * rebuilds the data, moves the default address to the front and redraws the list.
 */
package com.solvavo.res.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.AdressSetting1;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sAddressDel;
import com.solvavo.res.model.s2c.S2cPostAddress;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.XgAdressActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**设置地址的adapter
 */
public class AddressSettingAdapter extends BaseAdapter{

	/**
	 * 1.初始化数据：从服务器获取数据，返回给handler，handler接受信息，更新
	 * 2.删除、设为默认地址后都需要重新从服务器获取数据
	 * 3.从activity跳转过来的，点击条目返回活动
	 */
	private BaseActivity mContext;
	/**
	 * These are the backing rows. A list reply replaces this field with a new list, so after that
	 * the list the caller passed in is no longer the one shown.
	 */
	private List<S2cPostAddress>  addresses ;	 
	private LayoutInflater inflater;	
	/**
	 * The empty-state views are made visible only when a list reply comes back with no addresses.
	 */
	private ImageView emptyStateImage;
	private TextView emptyStateText;
	
	public AddressSettingAdapter(BaseActivity mContext, List<S2cPostAddress> addresses,ImageView emptyStateImage,TextView emptyStateText) {
		super();
		this.mContext = mContext;
		this.addresses = addresses;
		this.inflater = LayoutInflater.from(mContext);
		this.emptyStateImage=emptyStateImage;
		this.emptyStateText=emptyStateText;
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	/**
	 * The row position doubles as the id, so ids follow rows rather than addresses and shift when
	 * paiXu reorders them.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the cached child views of one inflated row, stored as the view's tag so recycled rows
	 * skip the findViewById lookups.
	 */
	static class ViewHolder{
		TextView tv1;
		TextView tv2;
		TextView tv3;
		ImageView image;
		LinearLayout ll1;
		LinearLayout ll2;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
				holder=new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_adress_setting, null);
				holder.tv1=(TextView) convertView.findViewById(R.id.address_set_text1);
				holder.tv2=(TextView) convertView.findViewById(R.id.address_set_text2);
				holder.tv3=(TextView) convertView.findViewById(R.id.address_set_text3);
				holder.image=(ImageView) convertView.findViewById(R.id.address_set_image1);
				holder.ll1=(LinearLayout) convertView.findViewById(R.id.address_set_layout1);
				holder.ll2=(LinearLayout) convertView.findViewById(R.id.address_set_layout2);
				convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		/**
		 * 取得数据，并显示，还须有多的一个判断是否为默认地址的信息，如果为默认地址，就更改背景图片
		 */
		S2cPostAddress address= addresses.get(position);
		// An isDefault value of 1 marks the default address; any other value gets the normal icon.
		if(1==address.getIsDefault()){
			holder.image.setImageResource(R.drawable.address321);
		}else{
			holder.image.setImageResource(R.drawable.address123);
		}
		// The id and position are captured on every bind, and all listeners are set again each
		// time, so a recycled row never acts on the address it showed before.
		final long id=address.getFldId();
		holder.tv1.setText(address.getReceiver());
		holder.tv3.setText(address.getPhone());
		// Province, city, district and street are concatenated with no separator.
		holder.tv2.setText(address.getProvince()+address.getCity()+address.getDistrict()+address.getAddress());
		
		/**
		 * 其他监听器，删除，重设地址，是否为首需的地址
		 */
		holder.ll2.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				deleteAddress(id);
			}

		});
		holder.ll1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Opens the edit screen with this row's address under key address inside the
				// address1 bundle; request code 88 is delivered back to the host activity.
				Intent intent=new Intent(mContext,XgAdressActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("address",(Serializable) addresses.get(position));
				intent.putExtra("address1", bundle);
				mContext.startActivityForResult(intent,88);
			}
		});
		holder.image.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				setDefaultAddress(id);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host must be an AdressSetting1. When its isSelect flag is set, tapping a row
				// returns that address as defAddress with RESULT_OK and closes the screen;
				// otherwise the tap does nothing.
				AdressSetting1 setting=(AdressSetting1) mContext;
				if(setting.isSelect){
					Intent i=new Intent();
					i.putExtra("defAddress", (Serializable)addresses.get(position));
					mContext.setResult(Activity.RESULT_OK, i);
					mContext.finish();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Moves each default address to the front. Inserting at 0 shifts the original to i+1, which is
	 * then removed. Example: [A, B*, C] at i=1 becomes [B*, A, B*, C], then [B*, A, C].
	 */
	public void paiXu (){
		for(int i=0;i<addresses.size();i++){
			if(1==addresses.get(i).getIsDefault()){
				addresses.add(0, addresses.get(i));
				addresses.remove(i+1);
			}
		}
	}
	/**
	 * Asks the server to delete the address. The 101 given to Resp is the request id that the
	 * handler's delete case matches, and the list is refetched only on success.
	 */
	public void deleteAddress(long id) {
		//请求服务器删除该地址
		C2sAddressDel c2sPostAddress1=new C2sAddressDel();
		c2sPostAddress1.setId(id);
		Req req=new Req("https://api.example/restful/address/delete/", ""+1, c2sPostAddress1, 1);
		Resp resp=new Resp(101, "", "",respHandler);
		mContext.doBusiness(req, resp);
	}
	/**
	 * Asks the server to make this address the default. Id 102 routes the reply to the case that
	 * refetches the list on success.
	 */
	public void setDefaultAddress(long id) {
		//请求服务器将该地址设为默认地址
		C2sAddressDel c2sPostAddress1=new C2sAddressDel();
		c2sPostAddress1.setId(id);
		Req req=new Req("https://api.example/restful/address/default/", ""+1, c2sPostAddress1, 1);
		Resp resp=new Resp(102, "", "",respHandler);
		mContext.doBusiness(req, resp);
	}
	/**
	 * Fetches the full address list. Id 103 routes the reply to the rebuild case, and the class
	 * name given matches the S2cPostAddress cast made there.
	 */
	public void initData() {
		Req req=new Req("https://api.example/restful/address/list", ""+1,1);
		Resp resp=new Resp(103, "", "com.solvavo.res.model.s2c.S2cPostAddress",respHandler);
		mContext.doBusiness(req, resp);
	}
	/**
	 * 对数据监听的方法
	 */
	Handler respHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// msg.what carries the outcome (3 no network, 2 request error, 1 success), while
			// requestid from the bundle picks the branch inside success.
			Bundle data=msg.getData();
			int requestid=data.getInt("requestid");
			// The loading dialog is dismissed for every outcome, before any toast is shown.
			mContext.dismissLoadingDialog2();
			switch(msg.what){
			
			case 3: //网络错误
				Toast.makeText(mContext, "没有网络！！", Toast.LENGTH_SHORT).show();
				break;
				
			case 2:	//请求异常
				Toast.makeText(mContext, "请求异常！！", Toast.LENGTH_SHORT).show();
				break;
				
			case 1:  // 请求成功
				
				switch(requestid){
				case 101:
					int state101=data.getInt("state");
					// A state of 1 marks server success; any other state leaves the list unchanged
					// and shows no message.
					if(1==state101){
						initData();
						Toast.makeText(mContext, "删除成功！！", Toast.LENGTH_SHORT).show();
						}
					break;
				case 102:
					int state102=data.getInt("state");
					if(1==state102){
						initData();
						Toast.makeText(mContext, " 设置默认地址成功！！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 103:
					int state103=data.getInt("state");
					if(1==state103){
						S2cCommonList goodList=(S2cCommonList) data.getSerializable("data");
						// A null payload skips the rebuild, but notifyDataSetChanged still runs
						// below.
						if(null!=goodList){
							List<S2cParamInf> list0 = goodList.getParamInfList();		// 取出数据
							if(list0!=null&&list0.size()>0){							// 显示数据
								// A fresh list replaces the field, then paiXu puts the default
								// first before notifyDataSetChanged redraws the rows.
								addresses=new ArrayList<S2cPostAddress>();
								for(S2cParamInf inf : list0){
									S2cPostAddress info=(S2cPostAddress) inf;
									addresses.add(info);
								}
								paiXu();
							}else{
								// No address is left: the list empties and the empty-state views show.
								addresses.clear();
								emptyStateImage.setVisibility(View.VISIBLE);
								emptyStateText.setVisibility(View.VISIBLE);
							}
						}
						notifyDataSetChanged();
					}
					break;
					
				default:
					break;
				}				
				break;
			}
		}
	};
}
