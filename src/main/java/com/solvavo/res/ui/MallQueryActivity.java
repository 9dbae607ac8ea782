/*
 * Lists shops page by page, either by searching a keyword or by browsing a region and catalog, and
 * then opens a shop's detail page or returns the chosen place to the caller. loadData reads the
 * launch extras, sets the mode and starts the first page. loadMerchants builds the request for
 * that mode and page, and flowHandler passes the reply to fillData, which creates or extends the
 * adapter. Pull-to-refresh, load-more and a catalog picked in CatalogActivity all call
 * loadMerchants again, sharing pageNum, cityId, requestType and the adapter.
 */
package com.solvavo.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.adapter.HotShopListAdapter;
import com.solvavo.res.model.c2s.C2sGetCommShops;
import com.solvavo.res.model.c2s.C2sSearchShops;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cHotShops;
import com.solvavo.res.model.s2c.S2cSiteCatalogInfo;
import com.solvavo.res.model.s2c.S2cSiteRegionInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class MallQueryActivity extends BaseXListActivity {
	private HotShopListAdapter merchantsListAdapter;

	private String cataLogId;
	/**
	 * Mode from the "TYPE" extra: 0 searches by keyWorld, and any other value, including the
	 * default -1, browses by regionInfo and cataLogId.
	 */
	private int requestType;
	private Button bt_keyworld;
	private S2cSiteRegionInfo regionInfo;
	private String keyWorld;
	private String cityId;
	/**
	 * Page last requested: set to 1 on a fresh load, raised before each load-more, and lowered
	 * again when a request fails.
	 */
	private int pageNum = 0;
	public final static String INTENT_KEY_ISFROMHOME = "ISFROMHOME";
	/**
	 * When true, tapping a shop opens its detail page and the place button stays hidden; otherwise
	 * every choice is returned to the caller with result code 200.
	 */
	private boolean isFromHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchants);
		initPane();
		loadData();
	}

	@Override
	protected void initPane() {
		isFromHome = getIntent().getBooleanExtra(INTENT_KEY_ISFROMHOME, false);
		super.initPane();
		tv_title_text.setText("商家列表");
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.icon_catloginfo);
		iv_more.setOnClickListener(mallqueryClickListener);
		mCommXLV = (XListView) findViewById(R.id.merchants_lv_merchantsList);
		mCommXLV.setOnItemClickListener(itemClickListener);
		bt_keyworld = (Button) findViewById(R.id.merchants_bt_keyworld);
		mCommXLV.setPullLoadEnable(true,true);
		mCommXLV.setPullRefreshEnable(true);

		// 如果是Home的搜索则隐藏按钮
		if (isFromHome)
			bt_keyworld.setVisibility(View.GONE);
	}

	private void loadData() {
		requestType = getIntent().getIntExtra("TYPE", -1);
		// 如果是Home的搜索则隐藏按钮
		bt_keyworld.setVisibility(isFromHome ? View.GONE : View.VISIBLE);
		// Search mode hides the catalog icon, and its button returns the keyword itself as the
		// place, with place type and place id both "-1".
		if (requestType == 0) {
			iv_more.setVisibility(View.GONE);
			keyWorld = getIntent().getStringExtra("SEARCHKEY");
			bt_keyworld.setText(keyWorld);
			bt_keyworld.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("fldCityid", cityId);
					intent.putExtra("fldPlacetype", "-1");
					intent.putExtra("fldPlaceid", "-1");
					intent.putExtra("fldPlacename", keyWorld);
					setResult(200, intent);
					finish();
				}
			});
			loadMerchants(false);
		} else {
			iv_more.setVisibility(View.VISIBLE);
			// Browse mode needs the S2cSiteRegionInfo extra, since requests, results and the
			// "全部商家" button all read its id, type or name; a missing catalog id becomes "0".
			cataLogId = getIntent().getStringExtra("CATALOGID") == null ? "0" : getIntent().getStringExtra("CATALOGID");
			regionInfo = (S2cSiteRegionInfo) getIntent().getExtras().getSerializable("S2cSiteRegionInfo");
			bt_keyworld.setText("全部商家");
			bt_keyworld.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("fldCityid", cityId);
					intent.putExtra("fldPlacetype", "1");
					intent.putExtra("fldPlaceid", "-1");
					intent.putExtra("fldPlacename", regionInfo.getFldRegionname());
					setResult(200, intent);
					finish();
				}
			});
			loadMerchants(false);
		}
	}

	/**
	 * A fresh load resets to page 1 and empties the list before asking, while a load-more asks for
	 * the next page and keeps the rows already shown.
	 */
	private void loadMerchants(boolean isLoadMore) {
		if (isLoadMore){
			pageNum++;
		}else{
			pageNum = 1;
			clearOldData();
		}
		
		Req req = null;
		if (TextUtils.isEmpty(cityId))
			cityId = PreferenceHelper.getInstance(mContext).getString(
					"CITYID", "1");
		// 根据关键词搜索商家
		if (requestType == 0) {
			C2sSearchShops mallQuaryInfo = new C2sSearchShops();
			mallQuaryInfo.setCityId(Long.valueOf(cityId));
			mallQuaryInfo.setPageNum(pageNum);
			mallQuaryInfo.setMallName(keyWorld);
			req = new Req("http://api.service.example/restful/v2/mall", "1", mallQuaryInfo, 1);
		} else {
			C2sGetCommShops mallQuaryInfo = new C2sGetCommShops();
			mallQuaryInfo.setPageNum(pageNum);
			mallQuaryInfo.setCityId(Long.valueOf(cityId));
			mallQuaryInfo.setRegionID(regionInfo.getFldId());
			mallQuaryInfo.setRegionType(regionInfo.getFldRegiontype());
			mallQuaryInfo.setCatalogID(Integer.valueOf(cataLogId));
			req = new Req("http://api.service.example/restful/v2/mall", "1", mallQuaryInfo, 1);
		}

		// Both modes send to the same endpoint, and the reply comes back on flowHandler under
		// request id 10001.
		Resp resp = new Resp(10001, "",
				S2cHotShops.class.getName(), flowHandler);
		doBusiness(req, resp);
	}

	private void clearOldData(){
		if (merchantsListAdapter != null && !merchantsListAdapter.isEmpty()) {
			merchantsListAdapter.updateListView(null);
		}
	}
	
	/**
	 * Created in a field initializer, so it runs on the activity's thread; what 1 is a server
	 * reply whose state 1 means success, and what 2 is a request that failed before any reply.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();
			Bundle data = msg.getData();

			switch (msg.what) {
			case 1:
				int state = data.getInt("state");
				if (1 == state) {
					S2cCommonList commlist = (S2cCommonList) data
							.getSerializable("data");
					fillData(commlist);
				} else {
					// A rejected page is given back so the next load-more asks for it again; for
					// example, page 3 failing leaves pageNum at 2.
					pageNum--;
					onLoadFinish(false,true);
					S2cErrorInfo errorInfo = (S2cErrorInfo) data
							.getSerializable("data");
					if (errorInfo != null)
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:
				// A failed request gives its page back, as a failed reply does.
				pageNum--;
				onLoadFinish(false,true);
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};
	/**
	 * A non-empty page adds rows and passes true for more data to onLoadFinish; an empty page or a
	 * missing list passes false.
	 */
	private void fillData(S2cCommonList commlist) {
		if (commlist != null && commlist.getParamInfList()!=null) {
			boolean hasMoreData = false;
			if (commlist.getParamInfList().size() > 0) {
				hasMoreData = true;
				List<S2cHotShops> list = new ArrayList<S2cHotShops>();
				List<S2cParamInf> infoList = commlist.getParamInfList();
				for (S2cParamInf inf : infoList) {
					S2cHotShops info = (S2cHotShops) inf;
					list.add(info);
				}
				// The first non-empty page creates and attaches the adapter; later pages,
				// including those after a refresh has cleared it, are added to the same adapter.
				if (merchantsListAdapter == null) {
					merchantsListAdapter = new HotShopListAdapter(mContext, list);
					mCommXLV.setAdapter(merchantsListAdapter);
				} else {
					merchantsListAdapter.addData(list);
				}
			}
			onLoadFinish(true,hasMoreData);
		} else {
			onLoadFinish(true,false);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions run one above adapter indexes, so position 1 maps to the first shop.
			S2cHotShops mallQueryInfo = merchantsListAdapter
					.getItem(position - 1);
			if (isFromHome) {
				ShopDetailActivity.startActivity(MallQueryActivity.this,
						mallQueryInfo);
			} else {

				// In the returned extras, place id and name come from the tapped shop; place type
				// is "-1" in search mode and the region's type in browse mode.
				Intent intent = new Intent();
				if (requestType == 0) {
					intent.putExtra("fldCityid", cityId);
					intent.putExtra("fldPlacetype", "-1");
					intent.putExtra("fldPlaceid",
							String.valueOf(mallQueryInfo.getId()));
					intent.putExtra("fldPlacename", mallQueryInfo.getMallName());
				} else {
					intent.putExtra("fldCityid", cityId);
					intent.putExtra("fldPlacetype",
							String.valueOf(regionInfo.getFldRegiontype()));
					intent.putExtra("fldPlaceid",
							String.valueOf(mallQueryInfo.getId()));
					intent.putExtra("fldPlacename", mallQueryInfo.getMallName());
				}
				setResult(200, intent);
				finish();
			}
		}
	};

	View.OnClickListener mallqueryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.include_titlebar_iv_more) {
				// The catalog picker opens only in browse mode, with request code 1, which
				// onActivityResult checks.
				if (requestType != 0) {
					Intent intent = new Intent(mContext, CatalogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("S2cSiteRegionInfo", regionInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			}
		}
	};

	/**
	 * A result with extras sets the picked catalog and reloads from page 1 in the same region; a
	 * result with no extras runs loadData again from the launch intent.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				S2cSiteCatalogInfo catalogInfo = (S2cSiteCatalogInfo) bundle
						.getSerializable("S2cSiteCatalogInfo");
				cataLogId = String.valueOf(catalogInfo.getFldId());
				loadMerchants(false);
			} else {
				loadData();
			}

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

	@Override
	public void onRefresh() {
		// The rows are cleared before the reload, so the first page replaces the list rather than
		// extending it.
		super.onRefresh();
		if (merchantsListAdapter != null)
			merchantsListAdapter.updateListView(null);
		loadMerchants(false);
	}

	@Override
	public void onLoadMore() {
		loadMerchants(true);
	}
}
