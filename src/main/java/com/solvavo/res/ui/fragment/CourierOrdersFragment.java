/*
 * Shows a courier's orders in three tabs, each a pull-to-refresh list: intention (state 0), in
 * progress (state 1) and closed (state 2). loading(state) posts a getDemands request through the
 * host BaseActivity's doBusiness, tagged with a per-tab request code. flowHandler reads that code
 * back from the reply, replaces or clears the cached S2cCommonList for that tab, and then calls
 * fillData to build a new adapter or refresh the old one. Long-press delete and the adapters'
 * callbacks post further requests whose replies reload a list. The static m_iOrderState picks the
 * tab that onResume opens and is then reset, and clerk mode hides the intention tab.
 */
package com.solvavo.res.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.MainActivity;
import com.solvavo.res.R;
import com.solvavo.res.adapter.CourierDoingOrderListAdapter;
import com.solvavo.res.adapter.CourierExpiredOrderListAdapter;
import com.solvavo.res.adapter.CourierIntentionOrderListAdapter;
import com.solvavo.res.model.c2s.C2sGetDemandsInfo;
import com.solvavo.res.model.c2s.C2sOrderDel;
import com.solvavo.res.model.c2s.C2sOrderIDHandler;
import com.solvavo.res.model.s2c.S2cCourierOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.CourierOrdersActivity;
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.FindDemandsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CourierOrdersFragment extends BaseFragment {

	// 是否由后台管理打开
	private boolean isClerkOrder;
	/**
	 * Key for the boolean extra; startActivity writes it and onCreateView reads it back from the
	 * host activity's intent, so both sides must use this same key.
	 */
	private final static String IS_CLERK_ORDER = "isClerkOrder";

	/**
	 * Starts the hosting CourierOrdersActivity, not the fragment itself; the clerk flag reaches
	 * this fragment only through the activity's intent extra.
	 */
	public static void startActivity(Context ctx, boolean isClerk) {
		Intent it = new Intent(ctx, CourierOrdersActivity.class);
		it.putExtra(IS_CLERK_ORDER, isClerk);
		ctx.startActivity(it);
	}

	/**
	 * Index of the visible tab (0 intention, 1 doing, 2 closed), written only by SwitchOrderList;
	 * the long-press dialog and the delete reply read it to pick which list to use.
	 */
	private int viewFlag = 0;
	// 请求码
	private final static int INTENTIONREQUEST = 10001;
	/**
	 * These codes go into each Resp and come back as "requestid" in the reply bundle, which is the
	 * only way flowHandler and fillData know which tab's list a reply belongs to.
	 */
	private final static int DOINGREQUEST = 10002;
	private final static int EXPIREDREQUEST = 10003;
	/**
	 * Used only with delFlowHandler, so delete replies never reach flowHandler.
	 */
	private final static int DELETEORDERREQUEST = 10004;

	private View view;

	private LinearLayout ll_doingOrders;
	private LinearLayout ll_expiredOrders;
	private LinearLayout ll_intentionOrders;
	private LinearLayout ll_nodatapoint;

	private TextView tv_loading;
	private Button bt_intention;
	private Button bt_doing;
	private Button bt_expired;

	private PullToRefreshListView lv_doingOrderList;
	private PullToRefreshListView lv_intentionOrderlist;
	private PullToRefreshListView lv_expiredOrderList;

	/**
	 * Per-tab cache of the last non-empty reply; a non-empty cache makes SwitchOrderList skip
	 * fetching, so data is renewed only by pull-down or by a callback that calls loading.
	 */
	private S2cCommonList intentionCommonList;
	private S2cCommonList doingCommonList;
	private S2cCommonList expiredCommonList;

	private CourierIntentionOrderListAdapter intentionAdapter;
	private CourierDoingOrderListAdapter doingAdapter;
	private CourierExpiredOrderListAdapter expiredAdapter;

	private int delFlag = 0;
	/**
	 * Tags a give-up reply; since it matches none of the three list codes, flowHandler leaves
	 * every cached list untouched for it and only reloads the intention tab.
	 */
	private static final int GIVEUPGETORDERREQUEST = 20001;

	/**
	 * Static, so it is shared by every instance and can be set before the screen opens; onResume
	 * shows this tab and then resets it to the default.
	 */
	public static int m_iOrderState = 0;
	/**
	 * Opens the main screen and then finishes the hosting activity, so back from here does not
	 * return to this screen.
	 */
	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MainActivity.startThis(getActivity());
			getActivity().finish();
		}
	};
	/**
	 * Handles the title bar "more" icon by opening the republish screen for a result.
	 */
	View.OnClickListener courierClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_titlebar_iv_more:
				Intent intent = new Intent(getActivity(),
						CourierRepublishOrderActivity.class);
				// Request code 9001 is also used for FindDemandsActivity. Either return reloads
				// the intention list.
				startActivityForResult(intent, 9001);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.courierordersfragment, null);
		// Read before initPane because initPane uses this flag to hide the intention tab and
		// preselect the doing tab.
		isClerkOrder = getActivity().getIntent().getBooleanExtra(
				IS_CLERK_ORDER, false);

		initPane();

		// Only pull-down is enabled, and each list reloads just its own state; the pull-up
		// callbacks are left empty.
		lv_intentionOrderlist.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_intentionOrderlist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("GAO", "INTENTIONREQUEST");
						loading(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		lv_doingOrderList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_doingOrderList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("GAO", "DOINGREQUEST");
						loading(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		lv_expiredOrderList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_expiredOrderList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("GAO", "EXPIREDREQUEST");
						loading(2);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		return view;
	}

	/**
	 * 初始化界面，查找指定组件
	 */
	protected void initPane() {
		// Left, centre and right segment buttons map to states 0, 1 and 2 through segmentedClick;
		// the left one starts with the selected white text.
		bt_intention = (Button) view.findViewById(R.id.include_segmented_btL);
		bt_intention.setText("有意向");
		bt_intention.setOnClickListener(segmentedClick);
		bt_intention.setTextColor(getResources().getColor(R.color.white));
		bt_doing = (Button) view.findViewById(R.id.include_segmented_btC);
		bt_doing.setText("进行中");
		bt_doing.setOnClickListener(segmentedClick);
		bt_expired = (Button) view.findViewById(R.id.include_segmented_btR);
		bt_expired.setText("已关闭");
		bt_expired.setOnClickListener(segmentedClick);
		ll_nodatapoint = (LinearLayout) view.findViewById(R.id.ll_nodatapoint);
		ll_doingOrders = (LinearLayout) view
				.findViewById(R.id.findflowergrilorders_ll_doingOrderlist);
		ll_expiredOrders = (LinearLayout) view
				.findViewById(R.id.findflowergrilorders_ll_expriredOrderlist);
		ll_intentionOrders = (LinearLayout) view
				.findViewById(R.id.findflowergrilorders_ll_intentionOrderlist);
		lv_intentionOrderlist = (PullToRefreshListView) view
				.findViewById(R.id.findflowergrilorders_lv_intentionOrderlist);
		// Long-press delete is attached to the intention and closed lists only; the doing list has
		// none, which is why the dialog's branches cover just those two lists.
		lv_intentionOrderlist.getRefreshableView().setOnItemLongClickListener(
				itemLongClickListener);
		lv_doingOrderList = (PullToRefreshListView) view
				.findViewById(R.id.findflowergrilorders_lv_doingOrderlist);
		lv_expiredOrderList = (PullToRefreshListView) view
				.findViewById(R.id.findflowergrilorders_lv_expriredOrderlist);
		lv_expiredOrderList.getRefreshableView().setOnItemLongClickListener(
				itemLongClickListener);

		tv_loading = (TextView) view.findViewById(R.id.include_loading_tv);

		// In clerk mode the first onResume opens the doing tab instead of a hidden one.
		if (isClerkOrder) {
			bt_intention.setVisibility(View.GONE);
			lv_intentionOrderlist.setVisibility(View.GONE);
			m_iOrderState = 1;
		}
	}

	/**
	 * 根据状态加载相应列表
	 */
	private void loading(int orderState) {

		// Maps state to request code: 0 gives 10001, 1 gives 10002, 2 gives 10003. Any other value
		// keeps 10001 but still sends that state, so its reply would fill the intention list.
		int request = INTENTIONREQUEST;
		if (orderState == 1)
			request = DOINGREQUEST;
		else if (orderState == 2)
			request = EXPIREDREQUEST;

		C2sGetDemandsInfo getDemandsInfo = new C2sGetDemandsInfo();
		getDemandsInfo.setState(String.valueOf(orderState));

		Req req = new Req("http://recservices.example/restful/getDemands", "2",
				getDemandsInfo, 1);
		// Names S2cCourierOrders as the reply row type; the long-press dialog later casts list
		// items to that class.
		Resp resp = new Resp(request, "",
				"com.solvavo.res.model.s2c.S2cCourierOrders", flowHandler);

		((BaseActivity) getActivity()).doBusiness(req, resp);
	}

	/**
	 * msg.what 1 carries a server reply, 2 shows a submit failure toast and 3 only ends
	 * refreshing; every case stops the spinner on all three lists.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was left has nothing to show on.
			if (getActivity() == null) {
				return;
			}
			((BaseActivity) getActivity()).dismissLoadingDialog2();
			Bundle b = msg.getData();
			switch (msg.what) {
			case 1:
				int request = b.getInt("requestid");
				int state = b.getInt("state");
				// A state of 1 means success with an S2cCommonList in "data"; any other state
				// carries an S2cErrorInfo, whose message is toasted if present.
				if (1 == state) {
					
					S2cCommonList commonList = (S2cCommonList) b.getSerializable("data");
					// On an empty or missing reply the old list is cleared in place rather than
					// replaced, so fillData's notifyDataSetChanged on the adapter built from that
					// object shows the tab as empty.
					if (null == commonList 	|| null == commonList.getParamInfList()	|| 0 >= commonList.getParamInfList().size() ) {
						// 无数据时清空旧列表
						if (INTENTIONREQUEST == request) {
							if (null != intentionCommonList){
								intentionCommonList.getParamInfList().clear();
							}
						} else if (DOINGREQUEST == request) {
							if (null != doingCommonList){
								doingCommonList.getParamInfList().clear();
							}
						} else if (EXPIREDREQUEST == request) {
							if (null != expiredCommonList){
								expiredCommonList.getParamInfList().clear();
							}
						}
					} else {
						// On a non-empty reply the old list is emptied and the reference swapped
						// for the new one; fillData then builds a fresh adapter around it.
						ll_nodatapoint.setVisibility(View.GONE);
						if (INTENTIONREQUEST == request) {
							if (null != intentionCommonList){
								intentionCommonList.getParamInfList().clear();
							}
							intentionCommonList = (S2cCommonList) b
									.getSerializable("data");
						} else if (DOINGREQUEST == request) {
							if (null != doingCommonList){
								doingCommonList.getParamInfList().clear();
							}
							doingCommonList = (S2cCommonList) b
									.getSerializable("data");
						} else if (EXPIREDREQUEST == request) {
							if (null != expiredCommonList){
								expiredCommonList.getParamInfList().clear();
							}
							expiredCommonList = (S2cCommonList) b
									.getSerializable("data");
						}
					}
					
					// For a give-up reply fillData matches no case and draws nothing; the
					// following loading(0) is what refreshes the intention list.
					fillData(request);
					// A give-up reply also arrives here: the intention list is loaded again so the
					// row leaves the grabbing state.
					if (GIVEUPGETORDERREQUEST == request) {
						loading(0);
					}
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) b
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(getActivity(),
								errorInfo.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}

				// All three are stopped because the handler does not track which list was pulled;
				// stopping one that is not refreshing is harmless.
				lv_intentionOrderlist.onRefreshComplete();
				lv_doingOrderList.onRefreshComplete();
				lv_expiredOrderList.onRefreshComplete();

				break;
			case 2:
				Toast.makeText(getActivity(), "提交异常！！", Toast.LENGTH_SHORT).show();

				lv_intentionOrderlist.onRefreshComplete();
				lv_doingOrderList.onRefreshComplete();
				lv_expiredOrderList.onRefreshComplete();

				break;

			case 3:
				lv_intentionOrderlist.onRefreshComplete();
				lv_doingOrderList.onRefreshComplete();
				lv_expiredOrderList.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * 删除指定id订单数据
	 * 
	 * @param orderId
	 *            需要删除的订单id
	 */
	private void deleteOrder(String orderId, int sta) {

		// The current tab index is sent as the state, so the server gets 0 for an intention order
		// and 2 for a closed one.
		C2sOrderDel orderIDHandler = new C2sOrderDel();
		Log.e("GAO", "Co del oid=" + orderId + "," + sta);
		orderIDHandler.setFldOrderid(orderId);
		orderIDHandler.setState("" + sta);
		Req req = new Req("http://recservices.example/restful/removeOrder", "2",
				orderIDHandler, 1);
		// No reply class is named, since delFlowHandler uses only the state and the error info.
		Resp resp = new Resp(DELETEORDERREQUEST, "", "", delFlowHandler);

		((BaseActivity) getActivity()).doBusiness(req, resp);
	}

	Handler delFlowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			((BaseActivity) getActivity()).dismissLoadingDialog2();
			Bundle b = msg.getData();
			switch (msg.what) {
			case 1:

				int request = b.getInt("requestid");
				int state = b.getInt("state");
				if (1 == state) {
					if (DELETEORDERREQUEST == request) {
						Toast.makeText(getActivity(),
								"订单删除成功!", Toast.LENGTH_SHORT)
								.show();
						// Reloads the tab the delete came from: intention when viewFlag is 0,
						// otherwise the closed list, the only other tab with long-press delete.
						if (viewFlag == 0)
							loading(0);
						else
							loading(2);
					}
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) b
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(getActivity(),
								errorInfo.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}

				break;
			case 2:
				Toast.makeText(getActivity(), "提交异常！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 放弃抢单
	 * 
	 * @param orderId
	 *            需要放弃的订单id
	 */
	private void giveupGetOrder(String orderId) {

		C2sOrderIDHandler orderIDHandler = new C2sOrderIDHandler();
		orderIDHandler.setFldOrderid(orderId);
		Req req = new Req("http://recservices.example/restful/giveupGetOrder", "2",
				orderIDHandler, 1);
		// Routed to flowHandler, which reloads the intention list once this reply arrives.
		Resp resp = new Resp(GIVEUPGETORDERREQUEST, "", "", flowHandler);

		((BaseActivity) getActivity()).doBusiness(req, resp);
	}

	/**
	 * 有意向界面点击handler
	 */
	Handler adapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// The intention adapter sends what 1 with an "orderId" to give up an order, and an
			// empty id is ignored. It sends what 2 to open FindDemandsActivity with the whole
			// bundle under code 9001, whose result reloads the intention list.
			case 1:
				// 放弃抢单
				String orderId = data.getString("orderId");
				if (!TextUtils.isEmpty(orderId)) {
					giveupGetOrder(orderId);
				}
				break;
			case 2:
				Intent intent = new Intent(getActivity(),
						FindDemandsActivity.class);
				intent.putExtras(data);
				startActivityForResult(intent, 9001);
				break;
			}
		}
	};

	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("是否真的要删除订单?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									S2cCourierOrders courierOrders = null;

									// Any tab other than 2 means the intention list. The position
									// counts one header row first, so a long-press at position 3
									// deletes the item at index 2.
									if (viewFlag == 2) {
										courierOrders = (S2cCourierOrders) expiredCommonList
												.getParamInfList().get(
														position - 1);
									} else {
										courierOrders = (S2cCourierOrders) intentionCommonList
												.getParamInfList().get(
														position - 1);
									}

									if (courierOrders != null) {
										delFlag = 0;
										deleteOrder( String.valueOf(courierOrders.getFldOrderid()), viewFlag);
									}
									dialog.cancel();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();

			alert.show();

			// Returning false leaves the event unconsumed, so the list's normal click handling can
			// still run after the dialog opens.
			return false;
		}
	};

	/**
	 * 分段按钮切换订单列表
	 */
	View.OnClickListener segmentedClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.include_segmented_btL) {
				SwitchOrderList(0);
			} else if (v.getId() == R.id.include_segmented_btC) {
				SwitchOrderList(1);
			} else if (v.getId() == R.id.include_segmented_btR) {
				SwitchOrderList(2);
			}
		}
	};

	/**
	 * 返回后刷新有意向订单列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code and data are ignored: any return under 9001, from either the republish or
		// the find-demands screen, reloads the intention list.
		if (9001 == requestCode) {
			loading(0);
		}
		if (GIVEUPGETORDERREQUEST == requestCode) {
			loading(0);
		}
	}

	/**
	 * 数据填充
	 * 
	 * @param request
	 */
	private void fillData(int request) {
		// A non-empty list always gets a new adapter; an empty one only notifies the existing
		// adapter, if one exists. Request codes outside the three list codes, such as a give-up,
		// fall through doing nothing.
		switch (request) {
		case INTENTIONREQUEST:
			if (null != intentionCommonList
					&& intentionCommonList.getParamInfList().size() > 0) {
				intentionAdapter = new CourierIntentionOrderListAdapter(
						getActivity(), intentionCommonList, adapterHandler);

				lv_intentionOrderlist.setAdapter(intentionAdapter);
			}else {
				
					if ( null != intentionAdapter) {
						intentionAdapter.notifyDataSetChanged();
					}
			
			}
			break;
		case DOINGREQUEST:
			if (null != doingCommonList
					&& doingCommonList.getParamInfList().size() > 0) {
				doingAdapter = new CourierDoingOrderListAdapter(
						(BaseActivity) getActivity(), doingCommonList,
						doingHandler);
				lv_doingOrderList.setAdapter(doingAdapter);
			} else {
				if ( null != doingAdapter) {
					doingAdapter.notifyDataSetChanged();
				}
			}
			break;
		case EXPIREDREQUEST:
			if (null != expiredCommonList
					&& expiredCommonList.getParamInfList().size() > 0) {
				expiredAdapter = new CourierExpiredOrderListAdapter(
						(BaseActivity) getActivity(), expiredCommonList,
						expiredHandler);
				lv_expiredOrderList.setAdapter(expiredAdapter);
			} else {
				Log.e("GAO", "del last");
				if ( null != expiredAdapter) {
					expiredAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * Any message from the doing adapter, whatever its what, triggers a reload of state 1.
	 */
	Handler doingHandler = new Handler() { // reload the doing list on adapter callback
		@Override
		public void handleMessage(Message msg) {
			loading(1);
		}
	};

	/**
	 * Any message from the closed-list adapter triggers a reload of state 2.
	 */
	Handler expiredHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loading(2);
		}

	};

	/**
	 * Shows one container, marks its button pressed and records viewFlag. A non-empty cache is
	 * kept and only the no-data view is hidden; otherwise the tab is fetched, so revisiting a
	 * filled tab does not refresh it.
	 */
	private void SwitchOrderList(int iOrderState) {
		switch (iOrderState) {
		case 0:
			viewFlag = 0;
			ll_intentionOrders.setVisibility(View.VISIBLE);
			ll_doingOrders.setVisibility(View.GONE);
			ll_expiredOrders.setVisibility(View.GONE);
			bt_intention.setBackgroundResource(R.drawable.orders_tab_left_down);
			bt_doing.setBackgroundResource(R.drawable.orders_tab_center);
			bt_expired.setBackgroundResource(R.drawable.orders_tab_right);
			bt_intention.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			bt_doing.setTextColor(getActivity().getResources().getColor(
					R.color.blue));
			bt_expired.setTextColor(getActivity().getResources().getColor(
					R.color.blue));

			if (null != intentionCommonList
					&& intentionCommonList.getParamInfList().size() > 0) {
				ll_nodatapoint.setVisibility(View.GONE);
			} else {
				loading(0);
			}
			break;
		case 1:
			viewFlag = 1;
			ll_intentionOrders.setVisibility(View.GONE);
			ll_doingOrders.setVisibility(View.VISIBLE);
			ll_expiredOrders.setVisibility(View.GONE);
			bt_intention.setBackgroundResource(R.drawable.orders_tab_left);
			// In clerk mode the intention button is hidden, so the centre button is the leftmost
			// one and takes the left pressed drawable.
			if (isClerkOrder) {
				bt_doing.setBackgroundResource(R.drawable.orders_tab_left_down);
			} else {
				bt_doing.setBackgroundResource(R.drawable.orders_tab_center_down);
			}
			bt_expired.setBackgroundResource(R.drawable.orders_tab_right);
			bt_intention.setTextColor(getActivity().getResources().getColor(
					R.color.blue));
			bt_doing.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			bt_expired.setTextColor(getActivity().getResources().getColor(
					R.color.blue));

			if (null != doingCommonList
					&& doingCommonList.getParamInfList().size() > 0) {
				ll_nodatapoint.setVisibility(View.GONE);
			} else {
				loading(1);
			}
			break;
		case 2:
			viewFlag = 2;
			ll_intentionOrders.setVisibility(View.GONE);
			ll_doingOrders.setVisibility(View.GONE);
			ll_expiredOrders.setVisibility(View.VISIBLE);
			bt_intention.setBackgroundResource(R.drawable.orders_tab_left);
			bt_doing.setBackgroundResource(R.drawable.orders_tab_center);
			bt_expired.setBackgroundResource(R.drawable.orders_tab_right_down);

			bt_intention.setTextColor(getActivity().getResources().getColor(
					R.color.blue));
			bt_doing.setTextColor(getActivity().getResources().getColor(
					R.color.blue));
			bt_expired.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			if (null != expiredCommonList
					&& expiredCommonList.getParamInfList().size() > 0) {
				ll_nodatapoint.setVisibility(View.GONE);
			} else {
				loading(2);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SolvavoApplication.getInstance().setCurrentActivity(getActivity());
		// Runs on every resume. A tab whose cache is filled is shown without a new request, and an
		// empty one is fetched.
		SwitchOrderList(m_iOrderState);
		m_iOrderState = isClerkOrder ? 1 : 0;// 重置为下次进入时的默认页

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
