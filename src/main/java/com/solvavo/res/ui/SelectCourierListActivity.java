package com.solvavo.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.adapter.FindServicesAdapter;
import com.solvavo.res.model.c2s.C2sFindServices;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

/**
 * The list a search found: TYPE 1 lists customers' demands for a courier to grab, any other
 * TYPE lists couriers' services for a customer to order. The list comes as the extra
 * "SerivceList"; without it the list of one order is fetched: a courier's published service
 * (extras "orderId" and "S2cCourierOrders") is the find-demands screen, and a customer's demand
 * (extras "S2cCustomerOrders" and "fldOrderid") lists the services that match it or grabbed it.
 */
public class SelectCourierListActivity extends BaseActivity {
	private static final int FIND_SERVICES_REQUEST = 10001;
	private static final int ORDER_REQUEST = 20001;

	private int type;
	private S2cCustomerOrders customerOrders;

	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();
			Bundle bundle = msg.getData();
			if (msg.what == 1 && bundle.getInt("requestid") == FIND_SERVICES_REQUEST) {
				if (bundle.getInt("state") == 1) {
					fillData((S2cCommonList) bundle.getSerializable("data"));
				} else if (bundle.getSerializable("data") != null) {
					Toast.makeText(mContext, ((S2cErrorInfo) bundle.getSerializable("data")).getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("TYPE", 0);
		if (type == 1 && !getIntent().hasExtra("SerivceList")) {
			Intent intent = new Intent(this, FindDemandsActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
			return;
		}
		setContentView(R.layout.selectflowergrillist);
		initPane();
		tv_title_text.setText(type == 1 ? "找客户-抢单" : "选择替身");
		customerOrders = (S2cCustomerOrders) getIntent().getSerializableExtra("S2cCustomerOrders");
		if (getIntent().hasExtra("SerivceList")) {
			fillData((S2cCommonList) getIntent().getSerializableExtra("SerivceList"));
		} else if (customerOrders != null) {
			C2sFindServices find = new C2sFindServices();
			find.setFldBegintime(customerOrders.getFldBegintime());
			find.setFldCityid(customerOrders.getFldCityid());
			find.setFldPlacetype(String.valueOf(customerOrders.getFldPlacetype()));
			find.setFldPlaceid(customerOrders.getFldPlaceid());
			find.setFldPlacename(customerOrders.getFldPlacename());
			find.setFldAmount(String.valueOf(customerOrders.getFldAmount()));
			find.setFldMinutes(String.valueOf(customerOrders.getFldMinutes()));
			find.setFldOrderidReq(getIntent().getStringExtra("fldOrderid"));
			doBusiness(new Req("http://api.example/restful/findServices", "2", find, 1),
					new Resp(FIND_SERVICES_REQUEST, "", "com.solvavo.res.model.s2c.S2cFindServices", flowHandler));
		}
	}

	private void fillData(S2cCommonList list) {
		boolean empty = list == null || list.getParamInfList().isEmpty();
		findViewById(R.id.ll_nodatapoint).setVisibility(empty ? View.VISIBLE : View.GONE);
		if (!empty) {
			((ListView) findViewById(R.id.flowergril_lv_list)).setAdapter(new FindServicesAdapter(this, list,
					getIntent().getStringExtra("fldOrderid"), type, customerOrders));
		}
	}

	/** An order made from this list closes it and passes the order screen's result on. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ORDER_REQUEST && resultCode == OrderActivity.RESULT_ORDERED) {
			setResult(resultCode);
			finish();
		}
	}
}
