/*
 * Shows the user's saved delivery addresses in a list. The list is fetched on creation and fetched
 * again whenever the add or edit screen returns RESULT_OK. initData sends the request with
 * respHandler, whose handleMessage copies the returned items, moves default entries to the top and
 * binds them to the ListView. When nothing comes back, it shows the empty-state image and text
 * instead. Two static launchers open the screen and record in isSelect which one was used.
 */
package com.solvavo.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.adapter.AddressSettingAdapter;
import com.solvavo.res.model.s2c.S2cPostAddress;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.AddAdressActivity;
import com.solvavo.res.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AdressSetting1 extends BaseActivity {
	/**
	 * 添加收货地址的请求码
	 */
	public static final int REQ_CODE_ADD_ADDRESS = 99;
	/**
	 * 编辑收货地址的请求码
	 */
	public static final int REQ_CODE_EDIT_ADDRESS = 88;

	private ListView lvListView;
	private AddressSettingAdapter adapter;
	List<S2cPostAddress> list;
	private ImageView emptyStateImage;
	private TextView emptyStateText;
	private ImageView include_titlebar_iv_back1;
	private Button zijigai;

	/**
	 * Static, so it outlives any one instance: startThis sets it false and the static
	 * startActivityForResult sets it true, and it keeps that value until the next launch through
	 * either.
	 */
	public static boolean isSelect = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_address);
		zijigai = (Button) findViewById(R.id.zijigai);
		lvListView = (ListView) findViewById(R.id.address_setting_listview);
		include_titlebar_iv_back1 = (ImageView) findViewById(R.id.include_titlebar_iv_back1);// 返回
		emptyStateImage = (ImageView) findViewById(R.id.image9527);
		emptyStateText = (TextView) findViewById(R.id.text9527);
		initData();
	
	}

	public void initData() {

		Req req1 = new Req("https://recservices.duapp.com/restful/address/list",
				"1", 1);
		Resp resp1 = new Resp(10, "",
				"com.solvavo.res.model.s2c.S2cPostAddress", respHandler);
		// respHandler is handed over with the response object; each call rebuilds the list and
		// adapter from scratch rather than appending.
		doBusiness(req1, resp1);
	}

	public static void startThis(Context context) {
		
		isSelect = false;
		Intent intent = new Intent(context, AdressSetting1.class);
		context.startActivity(intent);
	}

	/**
	 * 添加新地址
	 * 
	 * @param v
	 */
	public void go(View v) {
		Intent intent = new Intent(mContext, AddAdressActivity.class);
		startActivityForResult(intent, REQ_CODE_ADD_ADDRESS);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes lead to the same full reload; a cancelled result or any other request
		// code leaves the current list untouched.
		if ((REQ_CODE_ADD_ADDRESS == requestCode || REQ_CODE_EDIT_ADDRESS == requestCode)
				&& RESULT_OK == resultCode) {
			// add address ok
			initData();
		}
	}

	/**
	 * Built during construction on the main thread, so the no-argument Handler binds to the main
	 * looper and handleMessage may touch views directly.
	 */
	Handler respHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Dismissed before the switch, so the loading dialog closes for every result code,
			// including ones no case handles.
			dismissLoadingDialog2();
			Bundle bundle = msg.getData();

			switch (msg.what) {
			case 1:
				if (1 == bundle.getInt("state")) {
					S2cCommonList s2cCommonList = (S2cCommonList) bundle
							.getSerializable("data");

					if (s2cCommonList != null) {

						List<S2cParamInf> list = s2cCommonList.getParamInfList();

						if (null != list && list.size() > 0) {

							emptyStateImage.setVisibility(View.INVISIBLE);
							emptyStateText.setVisibility(View.INVISIBLE);
							AdressSetting1.this.list = new ArrayList<S2cPostAddress>();
							// 循环遍历添加地址列表信息数据
							for (S2cParamInf s : list) {

								// Relies on each item being an S2cPostAddress; any other type
								// throws ClassCastException here.
								S2cPostAddress s2cPostAddress = (S2cPostAddress) s;

								AdressSetting1.this.list.add(s2cPostAddress);
							}
							// 默认地址移到列表首位
							for (int i = 0; i < AdressSetting1.this.list.size(); i++) {
								if (AdressSetting1.this.list.get(i).getIsDefault()==1) {
									AdressSetting1.this.list.add(0,AdressSetting1.this.list.get(i));
									AdressSetting1.this.list.remove(i+1);
								}								
							}
							adapter = new AddressSettingAdapter(
									AdressSetting1.this, AdressSetting1.this.list,
									emptyStateImage, emptyStateText);
							lvListView.setAdapter(adapter);

						} else {
							// 地址为空的界面
							emptyStateImage.setVisibility(View.VISIBLE);
							emptyStateText.setVisibility(View.VISIBLE);
						}
					}
				}

				break;
			// Codes 2 and 3 only show a short toast; the list and empty-state views keep what they
			// showed before.
			case 2:
				Toast.makeText(AdressSetting1.this, "\u8bf7\u6c42\u5f02\u5e38\uff01\uff01",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(AdressSetting1.this, "\u6ca1\u6709\u7f51\u7edc\uff01\uff01",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**	
	 * 返回上一页
	 * 
	 * @param v
	 */
	public void go2(View v) {

		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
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
	 * A static overload, not Activity's instance method: it sets isSelect to true, so the result
	 * reaches the given activity's onActivityResult with reqCode.
	 */
	public static void startActivityForResult(Activity context,int reqCode){
		isSelect = true;
		Intent intent = new Intent(context, AdressSetting1.class);

		context.startActivityForResult(intent, reqCode);
	}
}
