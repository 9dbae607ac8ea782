/*
 * Shows the user's coupons in a pull-to-refresh list and returns the code of the tapped coupon to
 * the caller. getCoupons sends request 10001 on create and on each pull-down. flowHandler refills
 * datas from the reply, refreshes the adapter and ends the refresh animation. commonList keeps the
 * last successful reply, and a tap reads the coupon from it rather than from datas.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.adapter.CouponListAdapter;
import com.solvavo.res.model.s2c.S2cCoupon;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	PullToRefreshListView listView;
	CouponListAdapter adapter;
	/**
	 * This list is shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same list object.
	 */
	List<S2cCoupon> datas = new ArrayList<S2cCoupon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list);
		initPane();
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_coupon);
		adapter = new CouponListAdapter(this, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Only pull-down is enabled; the pull-up callback just ends the refresh when the list is
		// empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {	
				getCoupons();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (datas == null || datas.size() <= 0) {
					listView.onRefreshComplete();
				}
			}

		});
		
		
		getCoupons();
	}
	
	@Override
	protected void initPane(){
		super.initPane();
		
		tv_title_text.setText("我的优惠券");
	}

	private S2cCommonList commonList;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("LEO", "position = " + position);
		// The position is reduced by one, so position 1 maps to the first coupon of the last
		// successful reply.
		S2cCoupon info = (S2cCoupon) commonList.getParamInfList().get(position-1);
		
		Intent intent = new Intent();
		intent.putExtra("coupCode", info.getFldCoucode());
		// Result code 200 carries the coupon code in "coupCode", so the caller must check for 200
		// rather than RESULT_OK.
		setResult(200, intent);
		finish();
	}
	
    public static void startThis(Context context){
    	Intent intent = new Intent(context, CouponActivity.class);
    	context.startActivity(intent);
    }
    
	Handler flowHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int request = data.getInt("requestid");
			switch (msg.what) {
				case 1:
					dismissLoadingDialog2();
					// Under what 1, only replies with requestid 10001 are handled; others are
					// ignored after the dialog is dismissed.
					if (10001 == request) { // 获取优惠券列表
						int state = data.getInt("state");
						if (1 == state) {
							commonList = (S2cCommonList) data.getSerializable("data");
							
							// A successful reply replaces the whole list; when the body is null,
							// the list ends up empty.
							datas.clear();
							
							if (commonList != null) {
								for (Iterator<S2cParamInf> ite = commonList.getParamInfList().iterator(); ite.hasNext();) {
									S2cCoupon info = (S2cCoupon) ite.next();
									Log.d("GAO", "$"+info.getFldCoucode()+","+(int) info.getFldValue()+"##");
									datas.add(info);
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
							if (errorInfo != null) {
								Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						
						listView.onRefreshComplete();
					}
					break;
				case 2:
					dismissLoadingDialog2();
					Toast.makeText(mContext, "请检查网络！！", Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
					break;
				case 3:
					// what 3 hides the list and ends the refresh, but does not dismiss the loading
					// dialog.
					listView.setVisibility(View.GONE);
					listView.onRefreshComplete();
					break;
			}
		}
	};

	private void getCoupons() {
		// The reply body is parsed into S2cCoupon items, which flowHandler reads from an
		// S2cCommonList.
		Req req = new Req("http://services.example/restful/getCoupons", "1", 1);
		Resp resp = new Resp(10001, "", "com.solvavo.res.model.s2c.S2cCoupon", 
				flowHandler);
		doBusiness(req, resp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity each time it comes to the
		// front.
		SolvavoApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
