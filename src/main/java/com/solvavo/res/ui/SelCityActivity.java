/*
 * Lists the cities under a parent id passed by the caller and returns the one tapped. onResume
 * calls loadData, which reads the parentID extra and, if it is present, asks the server for that
 * parent's cities. flowHandler puts the reply into datas and notifies the adapter. A tap ends the
 * activity with result 200 and the chosen item under the S2cSiteCityInfo extra. datas is shared by
 * the adapter and the handler and is refilled in place.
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
import com.solvavo.res.adapter.SelCityAdapter;
import com.solvavo.res.model.c2s.C2sProvinceId;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cSiteCityInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

import java.util.ArrayList;
import java.util.List;

public class SelCityActivity extends BaseActivity {
	/**
	 * Request id for the city list, checked in flowHandler.
	 */
	private static final int GET_PROVINCE_REQUEST = 10001;
	
	private ListView lv_province;
	SelCityAdapter adapter;
	List<S2cSiteCityInfo> datas = new ArrayList<S2cSiteCityInfo>();
	
	AdapterView.OnItemClickListener selProvinceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter's item at the tapped position is returned as a Serializable extra, and
			// the caller must read it under the key S2cSiteCityInfo.
			S2cSiteCityInfo info = (S2cSiteCityInfo)adapter.getItem(position);
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("S2cSiteCityInfo", info);
			it.putExtras(bundle);
			setResult(200, it);
			finish();
		}
	};
	
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int request = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				dismissLoadingDialog2();
				S2cErrorInfo errorInfo;
				int state = bundle.getInt("state");
				if (1 == state) {
					Log.d("LEO", bundle.toString());
					if (GET_PROVINCE_REQUEST == request) {
						S2cCommonList commonList = (S2cCommonList) bundle.getSerializable("data");
						// Clearing before filling keeps repeated loads from duplicating cities,
						// and a null list empties the screen. Entries are cast to S2cSiteCityInfo,
						// the type named in loadData's Resp.
						datas.clear();
						if(commonList != null){
							for (S2cParamInf inf : commonList.getParamInfList()) {
								S2cSiteCityInfo info = (S2cSiteCityInfo) inf;
								datas.add(info);
							}
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// On a failed state, the server's error message is shown and the current list
					// is kept.
					errorInfo = (S2cErrorInfo) bundle.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_province);
		initPane();
	}

	protected void initPane() {
		super.initPane();
		tv_title_text.setText("选择城市");
		lv_province = (ListView)findViewById(R.id.lv_sel_province);
		adapter = new SelCityAdapter(this, datas);
		lv_province.setAdapter(adapter);
		lv_province.setOnItemClickListener(selProvinceClickListener );
	}
	
	private void loadData() {
		// A missing parentID gives the default -1, so no request is sent and the list stays empty.
		// Any value of 0 or more is sent; for example, parentID 12 is sent as province id 12.
		Long lParentID = getIntent().getLongExtra("parentID", -1);
		if(lParentID > -1){
			C2sProvinceId idInfo = new C2sProvinceId();
			idInfo.setFldProvinceID(lParentID);
			Req req = new Req("http://api.example/restful/getCitys", "1", idInfo, 1);
			Resp resp = new Resp(GET_PROVINCE_REQUEST, "", "com.solvavo.res.model.s2c.S2cSiteCityInfo", flowHandler);
			doBusiness(req, resp);
		}
	}

	public static void startThis(Context context) {
		Intent mIntent = new Intent(context, SelCityActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SolvavoApplication.getInstance().setCurrentActivity(this);
		// Reloads on every resume, so coming back to this screen fetches the cities again.
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
