/*
 * Shows a paged list of shops for the current city: first the hot shops, then the non-hot ones
 * once the hot list runs out. initData sends a C2sHotShop request through doBusiness, and
 * respHandler gets the reply, then builds or extends the adapter and decides when to switch from
 * hot to non-hot mode. A pull-down, a tap on the empty layout, a change of customer status when
 * the fragment is shown, and refreshData all restart at page 1 in hot mode. Load-more asks for the
 * next page in whichever mode is current. Tapping a row either returns the shop to the calling
 * activity or opens its details, depending on isSelShop.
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
import com.solvavo.res.model.c2s.C2sHotShop;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cHotShops;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.ui.ShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class HotShopsFragment extends BaseListFragment {

	// 请求code
	private static final int HTTP_REQCODE_GET_HOTSHOP = 1000;

	// 页码
	private int pageNum = 0;
	// 热门餐厅同步tag
	private boolean isHotShop = true;
	// 获取指定餐厅类目类目id
	private int cataLogId = 0;
	/**
	 * Customer status recorded the last time the fragment was shown; onHiddenChanged reloads when
	 * UserHelper.isCustomer() no longer matches it.
	 */
	private boolean isCustomerHotList;

	protected View mRootView;
	protected View mNoDataLay;
	protected HotShopListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused when the view is recreated, but every call
		// still reloads page 1 in place of the rows shown.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragm_hotshops, null);
			findViews(mRootView);
		}
		initData(false);
		return mRootView;
	}

	protected void findViews(View v) {
		mCommXLV = (XListView) v.findViewById(R.id.hotshop_list);
		mNoDataLay = v.findViewById(R.id.ll_nodatapoint);
		mCommXLV.setPullLoadEnable(true, true);
		mCommXLV.setPullRefreshEnable(true);

		// The empty layout doubles as a retry button that reloads page 1 in hot mode.
		mNoDataLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData(false);
			}
		});

		mCommXLV.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list counts one row ahead of the shops, so the adapter index is one less;
				// for example, position 1 maps to adapter item 0.
				S2cHotShops shopinfos = mAdapter.getItem(position - 1);
				// In select mode the shop is returned with result code 200 and place type "0", the
				// city comes from preferences with "1" as the default, and the host activity
				// finishes.
				if (isSelShop) {
					Intent intent = new Intent();
					intent.putExtra("fldCityid",
							PreferenceHelper.getInstance(getActivity()).getString("CITYID", "1"));
					intent.putExtra("fldPlacetype", "0");
					intent.putExtra("fldPlaceid", String.valueOf(shopinfos.getId()));
					intent.putExtra("fldPlacename", shopinfos.getMallName());
					getActivity().setResult(200, intent);
					getActivity().finish();
				} else {
					// to representative shop details.
					Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
					intent.putExtra("shopinfos", shopinfos);
					startActivity(intent);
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
	public void initData(boolean isMore) {
		// Load-more moves one page forward in the current mode, while any other call resets to hot
		// mode, page 1.
		if (isMore) {
			pageNum++;
		} else {
			isHotShop = true;
			pageNum = 1;
			// Page 1 takes the place of the rows shown, whoever asked for it.
			if (mAdapter != null) {
				mAdapter.updateListView(null);
			}
		}

		String cityId = SolvavoApplication.getInstance().getCurCity();
		// The hot flag is sent as 1 for hot shops and -1 for the rest. Long.valueOf throws
		// NumberFormatException if the current city is not numeric.
		C2sHotShop reqData = new C2sHotShop(Long.valueOf(cityId), isHotShop ? 1 : -1, cataLogId, pageNum);
		Req req = new Req("http://api.example/restful/v2/mall", "1", reqData, 1);
		// The reply is parsed into S2cHotShops rows and delivered to respHandler with
		// HTTP_REQCODE_GET_HOTSHOP.
		Resp resp = new Resp(HTTP_REQCODE_GET_HOTSHOP, "", "com.solvavo.res.model.s2c.S2cHotShops", respHandler);
		doBusiness(req, resp);

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		initData(false);
	}

	@Override
	public void onLoadMore() {
		initData(true);
	}

	Handler respHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();

			// 获取消息体
			Bundle bundle = msg.getData();
			// 获取请求标识
			@SuppressWarnings("unused")
			int reqCode = bundle.getInt("requestid");

			// Case 1 is a reply whose "state" separates success (1) from an error body; case 2 is
			// a request that failed outright.
			switch (msg.what) {
			case 1:
				int state = bundle.getInt("state");
				if (1 == state) {
					S2cCommonList commonData = (S2cCommonList) bundle.getSerializable("data");
					if (commonData != null) {

						List<S2cParamInf> listData = commonData.getParamInfList();
						List<S2cHotShops> newList = null;
						if (listData != null && listData.size() > 0) {
							mNoDataLay.setVisibility(View.GONE);
							mCommXLV.setVisibility(View.VISIBLE);
							newList = new ArrayList<S2cHotShops>();
							for (S2cParamInf shopitem : listData) {
								S2cHotShops temp = (S2cHotShops) shopitem;
								newList.add(temp);
							}
							// The list is rebuilt when empty, which is the case after a fresh load
							// cleared it, otherwise the page is appended.
							if (mAdapter == null || mAdapter.isEmpty()) {
								mAdapter = new HotShopListAdapter(getActivity(), newList);
								mAdapter.setIsSelShop(isSelShop);
								mCommXLV.setAdapter(mAdapter);
							} else {
								mAdapter.addData(newList);
							}
							// A hot page with 100 or more rows ends hot mode. For example, 100
							// rows on hot page 1 makes loadNoHotShops set page 0, so the next
							// load-more asks for non-hot page 1.
							if (isHotShop && listData.size() >= 100) {
								loadNoHotShops();
							} else {
								onLoadFinish(true, true);
							}
						} else {
							showNoDataLay();
						}
					} else {
						showNoDataLay();
					}
				} else {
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
				// The page counter goes back one so that the same page is requested next time.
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
	 * In hot mode an empty or missing page means the hot list is finished, so the fragment
	 * switches to non-hot mode. In non-hot mode the empty layout appears only on page 1 with no
	 * rows, and load-more is turned off.
	 */
	private void showNoDataLay() {
		if (isHotShop) {
			loadNoHotShops();
		} else {
			if (pageNum <= 1 && (mAdapter == null || mAdapter.isEmpty())) {
				mNoDataLay.setVisibility(View.VISIBLE);
				mCommXLV.setVisibility(View.GONE);
			}
			onLoadFinish(true, false);
		}
	}

	/**
	 * Nothing is requested here; the next load-more raises pageNum from 0 to 1 and, with isHotShop
	 * false, sends -1.
	 */
	private void loadNoHotShops() {
		Toast.makeText(getActivity(), "热门商家已加载完毕，继续上拉加载非热门商家！", Toast.LENGTH_LONG).show();
		isHotShop = false;
		pageNum = 0;
		onLoadFinish(true, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setIsSelShop(boolean isSelSHop) {
		this.isSelShop = isSelSHop;
	}

	/**
	 * True when the list picks a place for the caller instead of opening details; the adapter
	 * copies it when it is created.
	 */
	boolean isSelShop;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (isCustomerHotList != UserHelper.isCustomer()) {
				initData(false);
			}
			isCustomerHotList = UserHelper.isCustomer();
		}
	}

	public void refreshData() {
		// Reloads from page 1 in place of the current rows, as a pull-down does.
		onRefresh();
	}
}
