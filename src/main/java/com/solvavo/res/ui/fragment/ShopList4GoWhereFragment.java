/*
 * Lists the shops of one region of the current city, page by page. The region arrives through the
 * constructor or refreshData and is kept across recreation through the saved state. loadData
 * builds a C2sGetCommShops query from the page, city, region id and type, and catalog, then sends
 * it through doBusiness. respHandler builds or extends the adapter and tells onLoadFinish whether
 * load-more should stay on. Tapping a row opens shop details when isFromHome is set; otherwise it
 * returns the shop as a place result.
 */
package com.solvavo.res.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.adapter.HotShopListAdapter;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sGetCommShops;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cHotShops;
import com.solvavo.res.model.s2c.S2cSiteRegionInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.ui.ShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class ShopList4GoWhereFragment extends BaseListFragment {

	// 请求code
	private static final int HTTP_REQCODE_GET_HOTSHOP = 1000;

	// 页码
	private int pageNum = 0;
	// 获取指定餐厅类目类目id
	private int cataLogId = 0;
	/**
	 * Customer status recorded the last time the fragment was shown; a mismatch on the next show
	 * reloads page 1.
	 */
	private boolean isCustomerHotList;
	/**
	 * Must be set before loadData runs, because loadData reads its id and type without a null
	 * check.
	 */
	private S2cSiteRegionInfo regionInfo;

	protected View mRootView;
	protected View mNoDataLay;
	protected HotShopListAdapter mAdapter;

	/** The system recreates the fragment with this constructor; the region comes back from the saved state. */
	public ShopList4GoWhereFragment() {
	}

	public ShopList4GoWhereFragment(S2cSiteRegionInfo region) {
		regionInfo = region;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("regionInfo", regionInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A region set by the constructor or refreshData wins; the saved copy is used only when
		// none is held.
		if (regionInfo == null && savedInstanceState != null) {
			regionInfo = (S2cSiteRegionInfo) savedInstanceState.getSerializable("regionInfo");
		}
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragm_hotshops, null);
			findViews(mRootView);
		}
		// Every view creation requests page 1 again and clears the rows already shown.
		loadData(false);
		return mRootView;
	}

	protected void findViews(View v) {
		mCommXLV = (XListView) v.findViewById(R.id.hotshop_list);
		mNoDataLay = v.findViewById(R.id.ll_nodatapoint);
		mCommXLV.setPullLoadEnable(true, true);
		mCommXLV.setPullRefreshEnable(true);

		mCommXLV.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions count one row ahead of the shops, so position 1 is adapter item 0.
				S2cHotShops shopinfos = mAdapter.getItem(position - 1);
				// When the list is not opened from home, it returns the shop with result code 200,
				// place type "0" and the preference city (default "1"), then finishes the
				// activity.
				if (isFromHome) {
					// to representative shop details.
					Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
					intent.putExtra("shopinfos", shopinfos);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("fldCityid",
							PreferenceHelper.getInstance(getActivity()).getString("CITYID", "1"));
					intent.putExtra("fldPlacetype", "0");
					intent.putExtra("fldPlaceid", String.valueOf(shopinfos.getId()));
					intent.putExtra("fldPlacename", shopinfos.getMallName());
					getActivity().setResult(200, intent);
					getActivity().finish();
				}
			}
		});

	}

	public void setCataLogId(int cataLogId) {
		this.cataLogId = cataLogId;
	}

	/*
	 * 获取最新数据
	 */
	protected void loadData(boolean isMore) {
		// Load-more asks for the following page; any other call restarts at page 1 and empties the
		// adapter, so the reply rebuilds it.
		if (isMore) {
			pageNum++;
		} else {
			pageNum = 1;
			clearOldData();
		}

		String cityId = SolvavoApplication.getInstance().getCurCity();

		C2sGetCommShops mallQuaryInfo = new C2sGetCommShops();
		mallQuaryInfo.setPageNum(pageNum);
		mallQuaryInfo.setCityId(Long.valueOf(cityId));
		// Region id and type narrow the query to the region chosen by the caller.
		mallQuaryInfo.setRegionID(regionInfo.getFldId());
		mallQuaryInfo.setRegionType(regionInfo.getFldRegiontype());
		mallQuaryInfo.setCatalogID(cataLogId);

		Req req = new Req("http://api.example/restful/v2/mall", "1", mallQuaryInfo, 1);
		Resp resp = new Resp(HTTP_REQCODE_GET_HOTSHOP, "", "com.solvavo.res.model.s2c.S2cHotShops", respHandler);
		doBusiness(req, resp);

	}

	/**
	 * Emptying the adapter makes respHandler create a new adapter instead of appending to the old
	 * rows.
	 */
	private void clearOldData() {
		if (mAdapter != null && !mAdapter.isEmpty()) {
			mAdapter.updateListView(null);
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		if (mAdapter != null) {
			mAdapter.updateListView(null);
		}
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	private Handler respHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();

			// 获取消息体
			Bundle bundle = msg.getData();
			// 获取请求标识
			@SuppressWarnings("unused")
			int reqCode = bundle.getInt("requestid");

			switch (msg.what) {
			case 1:
				int state = bundle.getInt("state");
				if (1 == state) {
					S2cCommonList commonData = (S2cCommonList) bundle.getSerializable("data");
					// Load-more stays enabled only after a page with rows; for example, an empty
					// page 3 calls onLoadFinish(true, false) and stops further paging.
					boolean hasMore = false;
					if (commonData != null) {

						List<S2cParamInf> listData = commonData.getParamInfList();
						List<S2cHotShops> newList = null;
						if (listData != null && listData.size() > 0) {
							hasMore = true;
							mNoDataLay.setVisibility(View.GONE);
							mCommXLV.setVisibility(View.VISIBLE);
							newList = new ArrayList<S2cHotShops>();
							for (S2cParamInf shopitem : listData) {
								S2cHotShops temp = (S2cHotShops) shopitem;
								newList.add(temp);
							}
							if (mAdapter == null || mAdapter.isEmpty()) {
								mAdapter = new HotShopListAdapter(getActivity(), newList);
								// Rows are selectable for a result exactly when the list is not
								// opened from home.
								mAdapter.setIsSelShop(!isFromHome);
								mCommXLV.setAdapter(mAdapter);
							} else {
								mAdapter.addData(newList);
							}
						} else {
							showNoDataLay();
						}
					} else {
						showNoDataLay();
					}
					onLoadFinish(true, hasMore);
				} else {
					// The page counter steps back so the failed page is requested again; any error
					// message from the server is shown.
					onLoadFinish(false, true);
					// A failed page is asked for again by the next load-more.
					pageNum--;
					// 获得错误体
					S2cErrorInfo error = (S2cErrorInfo) bundle.getSerializable("data");
					if (error != null) {
						Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				// Same rollback as a failed state, but with a generic message.
				Toast.makeText(getActivity(), "请求异常！！", Toast.LENGTH_SHORT).show();
				onLoadFinish(false, true);
				pageNum--;
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Only an empty first page swaps in the empty layout; an empty later page leaves the loaded
	 * rows visible.
	 */
	private void showNoDataLay() {
		if (pageNum <= 1) {
			mNoDataLay.setVisibility(View.VISIBLE);
			mCommXLV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (isCustomerHotList != UserHelper.isCustomer()) {
				loadData(false);
			}
			isCustomerHotList = UserHelper.isCustomer();
		}
	}

	/**
	 * Defaults to false, which puts the list in place-selection mode.
	 */
	private boolean isFromHome;

	public void setFromHome(boolean b) {
		isFromHome = b;
	}

	/**
	 * Switches to another region and reloads it from page 1.
	 */
	public void refreshData(S2cSiteRegionInfo regionItem) {
		this.regionInfo = regionItem;
		loadData(false);
	}

	public void refreshData() {
		loadData(false);
	}

}
