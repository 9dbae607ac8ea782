/*
 * Loads one list from the server in onCreate and shows it; a tap returns the tapped bean with
 * result code 200. onCreate calls title, listRequest, resultKey, resultClass and itemName, so a
 * subclass changes what is listed by overriding those. resultClass must name the class that
 * itemName casts to, because parse builds the list items as that class. Replies reach flowHandler:
 * what 1 carries a parsed reply, and what 2 only shows a generic failure toast.
 */
package com.solvavo.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.adapter.BeanListAdapter;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cSiteProvinceInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province: returns it under the extra "S2cSiteProvinceInfo". Subclasses pick from
 * another list the same way.
 */
public class SelProvinceActivity extends BaseActivity {
	protected static final int GET_LIST_REQUEST = 10001;

	/**
	 * Shared with the adapter; the handler changes its contents in place, so the adapter sees the
	 * new rows.
	 */
	protected final List<S2cParamInf> datas = new ArrayList<S2cParamInf>();
	private BeanListAdapter<S2cParamInf> adapter;

	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (msg.what == 1) {
				dismissLoadingDialog2();
				// Accepts only a successful reply to the list request.
				if (bundle.getInt("state") == 1 && bundle.getInt("requestid") == GET_LIST_REQUEST) {
					datas.clear();
					S2cCommonList commonList = (S2cCommonList) bundle.getSerializable("data");
					// When data holds no list, the old rows are still cleared and the list shows
					// empty.
					if (commonList != null) {
						datas.addAll(commonList.getParamInfList());
					}
					adapter.notifyDataSetChanged();
				} else if (bundle.getSerializable("data") instanceof S2cErrorInfo) {
					Toast.makeText(mContext, ((S2cErrorInfo) bundle.getSerializable("data")).getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				dismissLoadingDialog2();
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_province);
		initPane();
		tv_title_text.setText(title());
		// Row text comes from itemName, so subclasses need no adapter of their own.
		adapter = new BeanListAdapter<S2cParamInf>(this, datas, R.layout.sel_province_item) {
			@Override
			protected void bind(View row, S2cParamInf item) {
				((TextView) row.findViewById(R.id.sel_tv_name)).setText(itemName(item));
			}
		};
		ListView list = (ListView) findViewById(R.id.lv_sel_province);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				it.putExtra(resultKey(), (Serializable) datas.get(position));
				// The result code is 200 rather than RESULT_OK, so callers must compare against
				// 200.
				setResult(200, it);
				finish();
			}
		});
		// Sent only after the adapter is set, so the reply always has a list to fill.
		doBusiness(listRequest(), new Resp(GET_LIST_REQUEST, "", resultClass(), flowHandler));
	}

	protected String title() {
		return "选择省份";
	}

	protected Req listRequest() {
		return new Req("http://api.example/restful/getProvince", "1", 1);
	}

	protected String resultKey() {
		return "S2cSiteProvinceInfo";
	}

	protected String resultClass() {
		return S2cSiteProvinceInfo.class.getName();
	}

	protected String itemName(S2cParamInf item) {
		return ((S2cSiteProvinceInfo) item).getFldProvinceName();
	}
}
