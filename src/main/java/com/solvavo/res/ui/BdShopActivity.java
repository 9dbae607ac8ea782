/*
 * Lets the user search shops by name, page through the results in mCommXLV, and then either return
 * a picked shop or bind to it as staff. Searches (request 10001) and the bind (request 10002) both
 * go through doBusiness with flowHandler as the reply target. The handler closes the dialog, then
 * appends the page through fillData, finishes with the bound shop, or rolls back the page number.
 * The list field collects rows across pages and is set to null before a new search or refresh,
 * while pageNum holds the last page asked for.
 */
package com.solvavo.res.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.adapter.SearchShopListAdapter;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sBind;
import com.solvavo.res.model.c2s.C2sSearchShops;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cHotShops;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class BdShopActivity extends BaseXListActivity {
	public static final String KEY_MALLNAME = "fldMallName";
	public static final String KEY_ISBIND = "isBind";
	public static final String KEY_SEL_SHOP = "selShop";
	
	/**
	 * Starts the screen for a result. With isBind false the picked shop comes back under
	 * KEY_SEL_SHOP with RESULT_OK; with isBind true a confirmed bind comes back with result code
	 * 8888. A non-empty fldMallname starts a search on open.
	 */
	public static void startActivity(Activity ctx, String fldMallname, boolean isBind, int reqCode) {
		Intent intent = new Intent(ctx, BdShopActivity.class);
		intent.putExtra(KEY_MALLNAME, fldMallname);
		intent.putExtra(KEY_ISBIND, isBind);
		ctx.startActivityForResult(intent, reqCode);
	}
	
	private String fldMallname;
	private boolean isBind;//绑定为店员？
	private S2cCommonList commonList;
	private SearchShopListAdapter merchantsListAdapter;
	private int pageNum = 0;
	private List<S2cHotShops> list = null;
	private String cityId;
	private EditText searchEt;
	private String shopName;
	private long ID;
	/**
	 * what 1 carries a reply whose state 1 means success, with the result or an S2cErrorInfo under
	 * "data". what 2 shows an error toast and is handled like a failed search. Both paths close
	 * the loading dialog first.
	 */
	Handler flowHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				if (1 == data
						.getInt("state")) {
					commonList = (S2cCommonList) data
							.getSerializable("data");
					if (commonList != null) {
						// A successful page with no rows ends loading and turns load-more off.
						if (commonList.getParamInfList().size() > 0) {
							fillData(commonList);
						} else {
							Toast.makeText(BdShopActivity.this, "无相关数据",
									Toast.LENGTH_LONG).show();
							onLoadFinish(true, false);
						}
					} else {
						// A successful reply with no list is taken as the bind confirmation. The
						// bound shop's id and name are saved to preferences and returned with
						// result code 8888 and BindFlag true.
						Intent mIntent = new Intent();
						mIntent.putExtra("shopName", shopName);
						mIntent.putExtra("ID", ID);
						mIntent.putExtra("BindFlag", true);
						PreferenceHelper.getInstance(mContext).saveString(
								UserHelper.USER_BANGDING_MALLID, ID + "");
						PreferenceHelper.getInstance(mContext).saveString(
								UserHelper.USER_BANGDING_MALLNAME,
								shopName);
						setResult(8888, mIntent);
						finish();
					}
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					onSearchFailed(data.getInt("requestid"));
				}
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				onSearchFailed(data.getInt("requestid"));
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The index is shifted down by one, so a click at position 1 opens the first shop in
			// list.
			S2cHotShops shop = list.get(position - 1);
					
			if (isBind) {
				//绑定店员信息
				shopName = shop.getMallName();
				ID = shop.getId();
				showBindShopDialog();
			} else {
				//直接回传店铺信息，不绑定
				Intent mIntent = new Intent();
				mIntent.putExtra(KEY_SEL_SHOP, shop);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchshop);
		initPane();
	}

	@Override
	protected void initPane() {
		super.initPane();
		fldMallname = getIntent().getStringExtra(KEY_MALLNAME);
		isBind = getIntent().getBooleanExtra(KEY_ISBIND, false);

		searchEt = (EditText) findViewById(R.id.siteselection_et_searchKey);
		mCommXLV = (XListView) findViewById(R.id.merchants_lv_merchantsList);
		mCommXLV.setPullLoadEnable(true, true);
		mCommXLV.setPullRefreshEnable(true);
		mCommXLV.setOnItemClickListener(itemClickListener);

		// 查询商家点击事件
		findViewById(R.id.siteselection_ib_searchBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!searchEt.getText().toString().equals("")) {
							fldMallname = searchEt.getText().toString();
							// Clearing list makes fillData start a new list for the new search
							// term; the rows shown are emptied with it.
							if (merchantsListAdapter != null) {
								merchantsListAdapter.updateListView(null);
							}
							list = null;
							loadMerchants(false);
						} else {
							Toast.makeText(BdShopActivity.this, "请输入查询条件",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Without a passed name, the screen waits for the search button.
		if (!TextUtils.isEmpty(fldMallname)) {
			loadMerchants(false);
		}
	}

	private void loadMerchants(boolean isLoadMore) {
		// A new search restarts at page 1, and load more moves on, e.g. from page 2 to 3. If that
		// request fails, onSearchFailed takes pageNum back to 2.
		if (isLoadMore) {
			pageNum++;
		} else {
			pageNum = 1;
		}
		cityId = SolvavoApplication.getInstance().getCurCity();
		C2sSearchShops searchShop = new C2sSearchShops();
		searchShop.setPageNum(pageNum);
		// The current city must be a decimal number string, since Long.parseLong throws on null or
		// other text.
		searchShop.setCityId(Long.parseLong(cityId));
		searchShop.setMallName(fldMallname);
		Req req = new Req("http://service.example/restful/v2/mall", "1",
				searchShop, 1);
		// Request id 10001 marks this as a search, so failure handling rolls back the page. The
		// named class is the type fillData casts each returned row to.
		Resp resp = new Resp(
				10001, "",
				"com.solvavo.res.model.s2c.S2cHotShops" , flowHandler);
		doBusiness(req, resp);
	}

	/** A failed search (10001) stops the list's loading and gives back the page it asked for. */
	private void onSearchFailed(int requestid) {
		if (requestid == 10001) {
			onLoadFinish(false, true);
			pageNum--;
		}
	}

	private void fillData(S2cCommonList commlist) {
		if (commlist != null && commlist.getParamInfList() != null) {
			boolean hasMoreData = false;// 是否有更多数据
			if (commlist.getParamInfList().size() > 0) {
				hasMoreData = true;
				// list is created only for the first page after a reset; later pages add to the
				// same list.
				list = list == null ? new ArrayList<S2cHotShops>() : list;
				// This reads the commonList field, which flowHandler set to the same object passed
				// in as commlist.
				List<S2cParamInf> paramInfs = commonList.getParamInfList();
				for (S2cParamInf inf : paramInfs) {
					S2cHotShops info = (S2cHotShops) inf;
					list.add(info);
				}
				// The first non-empty page creates the adapter and attaches it; later pages pass
				// the whole accumulated list to addData.
				if (merchantsListAdapter == null) {
					merchantsListAdapter = new SearchShopListAdapter(mContext,
							list);
					mCommXLV.setAdapter(merchantsListAdapter);
				} else {
					merchantsListAdapter.addData(list);
				}
			}
			// hasMoreData is true whenever this page had rows, so load-more stays on until a page
			// comes back empty.
			onLoadFinish(true, hasMoreData);
		} else {
			onLoadFinish(false, true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		super.onRefresh();
		// Pull-down refresh clears the shown rows and list, then reloads page 1 with the current
		// search term.
		if (merchantsListAdapter != null) {
			merchantsListAdapter.updateListView(null);
		}
		list = null;
		loadMerchants(false);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		loadMerchants(true);
	}
	
	/**
	 * Asks for confirmation before binding. On confirm it sends the bind for the ID chosen in
	 * itemClickListener, and the reply returns through flowHandler.
	 */
	private void showBindShopDialog() {
		new AlertDialog.Builder(BdShopActivity.this)
				.setMessage("确定要成为店员")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						C2sBind bind = new C2sBind();
						bind.setMallId(ID);
						Req req = new Req("http://service.example/restful/v2/mall/bind",
								"2", bind, 1);

						// Request id 10002 keeps bind failures from changing pageNum in
						// onSearchFailed.
						Resp resp = new Resp(
								10002, "", "",
								flowHandler);
						doBusiness(req, resp);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

}
