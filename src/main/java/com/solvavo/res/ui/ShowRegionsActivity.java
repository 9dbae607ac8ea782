/*
 * Lists the regions of one city under a parent region and opens a mall search for the tapped
 * region. Regions are read from a local SQLite cache through RegionSqliteAdapter, and the server
 * is asked only when the cache has none of this type. Flow: loadData calls loadRegion(type, -1);
 * if the count is zero it requests them, flowHandler saves the reply, and saveData calls
 * loadRegion(type, 1), which now reads the cache. A result coming back from the mall search is
 * passed on to this screen's caller with code 200.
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

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.adapter.ShowRegionAdapter;
import com.solvavo.res.helper.RegionSqliteAdapter;
import com.solvavo.res.model.c2s.C2sRegionInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cSiteRegionInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

import java.util.List;

public class ShowRegionsActivity extends BaseActivity {
	/**
	 * From the "RegionType" extra, -1 when absent; passed as a string to both the cache queries
	 * and the request.
	 */
	private int mRegionType;
	private final static int REGIONREQUEST = 10005;
	/**
	 * Request code for MallQueryActivity, checked in onActivityResult.
	 */
	private final static int GETMALLRESULT = 20001;

	private String cityId, parentId;
	private S2cCommonList commonList;
	private TextView tv_parentName;
	private ListView lv_regionList;
	private List<S2cSiteRegionInfo> regionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showregion);
		initPane();
		loadData();
	}

	@Override
	protected void initPane() {
		super.initPane();
		// Read in initPane so that it is set before loadData calls loadRegion with it.
		mRegionType = getIntent().getIntExtra("RegionType", -1);
		tv_title_text.setText("去哪儿逛");
		tv_parentName = (TextView) findViewById(R.id.showregion_tv_parentName);
		lv_regionList = (ListView) findViewById(R.id.showregion_lv_regionList);
		lv_regionList.setOnItemClickListener(itemClickListener);
		String parentName = getIntent().getStringExtra("ParentName");
		tv_parentName.setText(parentName);
	}

	private void loadData() {
		// cityId and parentId must be set before loadRegion, which uses both as query keys.
		cityId = getIntent().getStringExtra("CITYID");
		parentId = getIntent().getStringExtra("ParentId");
		loadRegion(mRegionType, -1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any resultCode from the mall search is forwarded with 200 and the same data, and the
		// screen closes, so the chosen mall reaches the screen that opened this one.
		if (GETMALLRESULT == requestCode) {
			setResult(200, data);
			finish();
		}
	}

	/**
	 * state -1 marks the first attempt and 1 marks the pass after a save. The second pass always
	 * reads the cache, so an empty server reply cannot trigger endless requests. For example, a
	 * count of 0 with -1 sends a request; after the save, loadRegion(type, 1) takes the else
	 * branch. If the list is still empty, no adapter is set.
	 */
	private void loadRegion(int type, int state) {
		if ((RegionSqliteAdapter.getInstants(mContext).checkIsNull(cityId, String.valueOf(type)) <= 0)
				&& state == -1) {
			loadingRegionInfo(cityId, String.valueOf(type));
		} else {
			// Filtered by city, parent and type, so only the children of the shown parent are
			// listed.
			regionList = RegionSqliteAdapter.getInstants(mContext).find4ProvinceId(cityId, parentId,
					String.valueOf(type));
			if (regionList != null && regionList.size() > 0) {
				ShowRegionAdapter regionAdapter = new ShowRegionAdapter(mContext, regionList);
				lv_regionList.setAdapter(regionAdapter);
			}
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The position indexes regionList, the same list given to the adapter.
			S2cSiteRegionInfo regionInfo = regionList.get(position);

			Intent intent = new Intent(mContext, MallQueryActivity.class);
			// The ISFROMHOME flag is passed on unchanged, defaulting to false.
			intent.putExtra("ISFROMHOME", getIntent().getBooleanExtra("ISFROMHOME", false));
			Bundle bundle = new Bundle();
			bundle.putSerializable("S2cSiteRegionInfo", regionInfo);
			intent.putExtras(bundle);
			startActivityForResult(intent, GETMALLRESULT);

		}
	};

	/**
	 * 请求网点的区域信息
	 */
	public void loadingRegionInfo(String cityId, String regionId) {
		C2sRegionInfo regionInfo = new C2sRegionInfo();

		regionInfo.setFldCityID(cityId);
		// The second argument is sent as the region type, not a region id.
		regionInfo.setFldRegionType(regionId);
		Req req = new Req("http://api.service.example/restful/getMetroLine", "1", regionInfo, 1);
		Resp resp = new Resp(REGIONREQUEST, "", "com.solvavo.res.model.s2c.S2cSiteRegionInfo", flowHandler);
		new Business(mContext).doBusiness(req, resp, mContext);
	}

	// 请求响应式的返回
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			int requestid = data.getInt("requestid");
			switch (msg.what) {
			case 1:
				int state = data.getInt("state");
				// Only state 1 is treated as success; any other state expects an S2cErrorInfo in
				// the data.
				if (1 == state) {
					commonList = (S2cCommonList) data.getSerializable("data");
					saveData(commonList, requestid);
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	private void saveData(S2cCommonList commonList, int requestid) {
		RegionSqliteAdapter.getInstants(mContext).saveCommonList(commonList);
		loadRegion(mRegionType, 1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the app's current activity on every resume.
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

}
