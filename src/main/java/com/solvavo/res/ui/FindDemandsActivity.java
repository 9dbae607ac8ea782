/*
 * Lists demands that match a courier order. loadData takes an S2cCourierOrders and an order id
 * from the intent extras and copies the order's fields into a C2sFindDemandsInfo, turning some
 * numbers into strings. It sends that with request id 10001, and flowHandler passes the reply list
 * to fillData, which shows either a FindServicesAdapter list or the no-data view. Tapping an item
 * opens FlowerGrilHireActivity.
 */
package com.solvavo.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.adapter.FindServicesAdapter;
import com.solvavo.res.model.c2s.C2sFindDemandsInfo;
import com.solvavo.res.model.s2c.S2cCourierOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

public class FindDemandsActivity extends BaseActivity{

	private ListView ll_customerList;
	private S2cCommonList commonList;
	private LinearLayout ll_nodatapoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectflowergrillist);
		
		initPane();
		loadData();
	}
	
	@Override
	protected void initPane() {
		super.initPane();
		tv_title_text.setText("找客户-抢单");
		ll_customerList = (ListView) findViewById(R.id.flowergril_lv_list);
		ll_nodatapoint = (LinearLayout) findViewById(R.id.ll_nodatapoint);
		ll_customerList.setOnItemClickListener(findOrdersListItemClick);
		
	}
	
	/**
	 * With no extras at all no request is made, and the list stays empty.
	 */
	private void loadData() {
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			S2cCourierOrders courierOrders = (S2cCourierOrders) bundle.getSerializable("S2cCourierOrders");
			String orderId_SVR = bundle.getString("orderId");
			
			C2sFindDemandsInfo findOrdersInfo = new C2sFindDemandsInfo();
			findOrdersInfo.setFldBegintime(courierOrders.getFldBegintime());
			findOrdersInfo.setFldCityid(courierOrders.getFldCityid());
			findOrdersInfo.setFldPlaceid(courierOrders.getFldPlaceid());
			// Place type, amount and minutes are sent as strings through concatenation; for
			// example, an amount of 30 becomes "30".
			findOrdersInfo.setFldPlacetype(courierOrders.getFldPlacetype() + "");
			findOrdersInfo.setFldPlacename(courierOrders.getFldPlacename());
			findOrdersInfo.setFldAmount(courierOrders.getFldAmount() + "");
			findOrdersInfo.setFldMinutes(courierOrders.getFldMinutes() + "");
			findOrdersInfo.setFldOrderidSvr(orderId_SVR);
		        
			Req req = new Req("http://api.example/restful/findDemands", 
					"2", findOrdersInfo, 1);
					
			Resp resp = new Resp(
					10001,
					"",
					"com.solvavo.res.model.s2c.S2cFindDemands",
					flowHandler);
					
			doBusiness(req, resp);
		}
	}
	
	/**
	 * The reply is named as S2cFindDemands when requested but read here as S2cCommonList. What
	 * value 2 shows a submit-error toast.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			dismissLoadingDialog2();
			Bundle bundle = msg.getData();
			int requestId = bundle.getInt("requestid");
			Integer success = 1;
			switch (msg.what) {
			case 1:
				// 请求成功
				int state = bundle.getInt("state");
				if (success.equals(state)) {
					if (10001 == requestId) {
						commonList = (S2cCommonList) bundle.getSerializable("data");
						fillData(commonList);
					}
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) bundle.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
			case 2:
				Toast.makeText(FindDemandsActivity.this, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	Handler adapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	
	/**
	 * The adapter is set only when the list has at least one entry, with fixed arguments "", 1 and
	 * null. Otherwise the no-data view is shown and any earlier adapter is left in place.
	 */
	private void fillData(S2cCommonList commonList) {
		if (commonList != null && 
			commonList.getParamInfList() != null && 
			commonList.getParamInfList().size() > 0) {
			ll_nodatapoint.setVisibility(View.GONE);
			ll_customerList.setAdapter(new FindServicesAdapter(this, commonList, "", 
					1, null));
		} else {
			ll_nodatapoint.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SolvavoApplication.getInstance().setCurrentActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Position and id are ignored, so every item opens the same screen without passing along the
	 * chosen entry.
	 */
	AdapterView.OnItemClickListener findOrdersListItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, 
				View view, 
				int position, 
				long id) {
			Intent intent = new Intent(FindDemandsActivity.this, FlowerGrilHireActivity.class);
			startActivity(intent);
		}
	};
	
}
