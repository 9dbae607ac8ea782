/*
 * Shows a courier's orders in three tabs (有意向, 进行中, 已关闭), each held in its own pull-to-refresh
 * list. A tab button or onResume calls SwitchOrderList. That either shows the cached S2cCommonList
 * for the tab or calls loading(state) to post a getDemands request. The reply reaches flowHandler,
 * which swaps the cached list picked by the request id and calls fillData to rebuild or refresh
 * that tab's adapter. A long-press delete goes out through deleteOrder, and delFlowHandler then
 * reloads the current tab. The static m_iOrderState picks the tab the next onResume opens, and
 * clerk mode hides the 有意向 tab entirely.
 */
package com.solvavo.res.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 快递小弟接单作为中间环节的中间页面
 *
 */
public class CourierOrdersActivity extends BaseActivity {
	protected LinearLayout ll_back;
	private LinearLayout ll_nodatapoint, ll_intentionOrders, ll_doingOrders,
			ll_expiredOrders;
	private PullToRefreshListView lv_intentionOrderlist, lv_doingOrderList,
			lv_expiredOrderList;
	/**
	 * Request ids sent with each Resp and read back from the reply bundle as "requestid".
	 * flowHandler and fillData compare against them to decide which tab's cache a reply belongs
	 * to.
	 */
	private static final int INTENTIONREQUEST = 10001, DOINGREQUEST = 10002,
			EXPIREDREQUEST = 10003, DELETEORDERREQUEST = 10004,GIVEUPGETORDERREQUEST=20001;
	/**
	 * viewFlag holds the visible tab index (0, 1 or 2) set by SwitchOrderList. The delete dialog
	 * reads it to pick the list to index, and delFlowHandler reads it to pick the tab to reload.
	 */
	private int viewFlag = 0, delFlag = 0;

	private Button bt_intention, bt_doing, bt_expired;
	private TextView tv_loading;

	/**
	 * Last non-empty reply per tab. Each object is also the data the tab's adapter was built with,
	 * so clearing it in place empties what that adapter shows.
	 */
	private S2cCommonList intentionCommonList, doingCommonList,
			expiredCommonList;
	private CourierIntentionOrderListAdapter intentionAdapter;
	private CourierDoingOrderListAdapter doingAdapter;
	private CourierExpiredOrderListAdapter expiredAdapter;

	private static final String IS_CLERK_ORDER = "isClerkOrder";
	/**
	 * Static so startThis can set it before any instance exists. Every instance shares it, and
	 * onResume consumes it to choose the tab.
	 */
	public static int m_iOrderState = 0;
	private boolean isClerkOrder;

	/**
	 * REORDER_TO_FRONT can bring an existing instance forward without onCreate. The tab is chosen
	 * in onResume from m_iOrderState, not from the intent.
	 */
	public static void startThis(Context context, int iPage) {
		Intent intent = new Intent(context, CourierOrdersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		m_iOrderState = iPage;
		context.startActivity(intent);
	}
	/**
	 * Sets only the clerk flag. The opening tab comes from whatever m_iOrderState holds, except in
	 * clerk mode, where initPane forces it to 1.
	 */
	public static void startActivity(Context ctx, boolean isClerk) {
		Intent it = new Intent(ctx, CourierOrdersActivity.class);
		it.putExtra(IS_CLERK_ORDER, isClerk);
		ctx.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initPane, because initPane uses isClerkOrder for the title and for hiding
		// the 有意向 tab.
		isClerkOrder = getIntent().getBooleanExtra(IS_CLERK_ORDER, false);
		setContentView(R.layout.courierorders);
		initPane();

		// Each list refreshes only by pulling down, and the pull-up callbacks do nothing. A
		// pull-down here reloads state 0.
		lv_intentionOrderlist.setMode(Mode.PULL_DOWN_TO_REFRESH);
		lv_intentionOrderlist
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("Orders", "INTENTIONREQUEST");
						loading(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
				    	
					}
				});

		lv_doingOrderList.setMode(Mode.PULL_DOWN_TO_REFRESH);
		lv_doingOrderList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("Orders", "DOINGREQUEST");
				loading(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}
		});

		lv_expiredOrderList.setMode(Mode.PULL_DOWN_TO_REFRESH);
		lv_expiredOrderList
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("Orders", "EXPIREDREQUEST");
						loading(2);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
					}
				});
	}

	/**
	 * Binds the title bar, segmented buttons and the three list containers. Only the 有意向 and 已关闭
	 * lists get the long-press delete listener. In clerk mode the 有意向 button, its list and the add
	 * icon are hidden, and m_iOrderState becomes 1 so onResume opens 进行中.
	 */
	protected void initPane() {
		super.initPane();
		ll_back = (LinearLayout) findViewById(R.id.include_titlebar_ll_back);
		ll_back.setOnClickListener(backClick);
		tv_title_text.setText(isClerkOrder ? "公单" : "当替身 - 我的订单");

		bt_intention = (Button) findViewById(R.id.include_segmented_btL);
		bt_intention.setText("有意向");
		bt_intention.setOnClickListener(segmentedClick);
		// White text marks the selected tab, matching what SwitchOrderList(0) applies.
		bt_intention.setTextColor(getResources().getColor(R.color.white));

		bt_doing = (Button) findViewById(R.id.include_segmented_btC);
		bt_doing.setText("进行中");
		bt_doing.setOnClickListener(segmentedClick);

        bt_expired = (Button) findViewById(R.id.include_segmented_btR);
        bt_expired.setText("已关闭");
		bt_expired.setOnClickListener(segmentedClick);

		ll_nodatapoint = (LinearLayout) findViewById(R.id.ll_nodatapoint);
		ll_doingOrders = (LinearLayout) findViewById(R.id.findflowergrilorders_ll_doingOrderlist);
		ll_expiredOrders = (LinearLayout) findViewById(R.id.findflowergrilorders_ll_expriredOrderlist);
		ll_intentionOrders = (LinearLayout) findViewById(R.id.findflowergrilorders_ll_intentionOrderlist);
		lv_intentionOrderlist = (PullToRefreshListView) findViewById(R.id.findflowergrilorders_lv_intentionOrderlist);
		lv_intentionOrderlist.getRefreshableView().setOnItemLongClickListener(
				itemLongClickListener);
		lv_doingOrderList = (PullToRefreshListView) findViewById(R.id.findflowergrilorders_lv_doingOrderlist);
		lv_expiredOrderList = (PullToRefreshListView) findViewById(R.id.findflowergrilorders_lv_expriredOrderlist);
		lv_expiredOrderList.getRefreshableView().setOnItemLongClickListener(
				itemLongClickListener);
		tv_loading = (TextView) findViewById(R.id.include_loading_tv);
		if (isClerkOrder) {
			iv_more.setVisibility(View.GONE);
			bt_intention.setVisibility(View.GONE);
			lv_intentionOrderlist.setVisibility(View.GONE);
			m_iOrderState = 1;
		} else {
			// The page set by startThis is kept; onResume falls back to the intention tab after
			// showing it.
			iv_more.setVisibility(View.VISIBLE);
			iv_more.setImageResource(R.drawable.icon_adds);
			iv_more.setOnClickListener(courierClickListener);
		}
	}

	/**
	 * Returns to MainActivity and closes this screen instead of relying on the back stack.
	 */
	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MainActivity.startThis(CourierOrdersActivity.this);
			finish();
		}
	};
	/**
	 * Opens the republish screen with request code 9001, so its result reloads the 有意向 list in
	 * onActivityResult.
	 */
	View.OnClickListener courierClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.include_titlebar_iv_more) {
				Intent intent = new Intent(mContext,
						CourierRepublishOrderActivity.class);
				startActivityForResult(intent, 9001);
			}
		}
	};

	/**
	 * Maps the tab index to a request id. State 1 gives DOINGREQUEST and state 2 gives
	 * EXPIREDREQUEST. Any other value keeps INTENTIONREQUEST but still sends that raw number as
	 * the state string. For example, loading(2) sends state "2", and its reply arrives in
	 * flowHandler with requestid 10003.
	 */
	private void loading(int orderState) {
		int request = INTENTIONREQUEST;
		if (orderState == 1) {
			request = DOINGREQUEST;
		} else if (orderState == 2) {
			request = EXPIREDREQUEST;
		}

		C2sGetDemandsInfo getDemandsInfo = new C2sGetDemandsInfo();
		getDemandsInfo.setState(String.valueOf(orderState));

		Req req = new Req("http://api.example/restful/getDemands",
				"2", getDemandsInfo, 1);
		Resp resp = new Resp(request, "",
				"com.solvavo.res.model.s2c.S2cCourierOrders", flowHandler);
		doBusiness(req, resp);
	}

	/**
	 * For what 1, state 1 means success and anything else shows the server's S2cErrorInfo message.
	 * For what 2 it shows a fixed error toast. For what 3 it only stops the refresh spinners.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();
			Bundle data = msg.getData();
			// The request id picks which of the three cached lists this response replaces.
			// GIVEUPGETORDERREQUEST matches none of them; its reply reloads the intention list.
			int request = data.getInt("requestid");
			switch (msg.what) {
			case 1:
				if (1 == data.getInt("state")) {
					S2cCommonList commonList = (S2cCommonList) data
							.getSerializable("data");
					// A non-empty payload clears the old cached list before replacing the field,
					// so an adapter still bound to the old object sees no stale rows. An empty
					// payload keeps the cached object but clears it. fillData then only notifies
					// the existing adapter. For example, if the 已关闭 tab held three orders and the
					// reply has none, the list becomes empty without building a new adapter.
					if (null != commonList
							&& null != commonList.getParamInfList()
							&& commonList.getParamInfList().size() > 0) {
						ll_nodatapoint.setVisibility(View.GONE);

						if (INTENTIONREQUEST == request) {
							if (null != intentionCommonList) {
								intentionCommonList.getParamInfList().clear();
							}
							intentionCommonList = (S2cCommonList) data
									.getSerializable("data");
						} else if (DOINGREQUEST == request) {
							if (null != doingCommonList) {
								doingCommonList.getParamInfList().clear();
							}
							doingCommonList = (S2cCommonList) data
									.getSerializable("data");
						} else if (EXPIREDREQUEST == request) {
							if (null != expiredCommonList) {
								expiredCommonList.getParamInfList().clear();
							}
							expiredCommonList = (S2cCommonList) data
									.getSerializable("data");
						}
					} else {
						if (INTENTIONREQUEST == request) {
							if (null != intentionCommonList) {
								intentionCommonList.getParamInfList().clear();
							}
						} else if (DOINGREQUEST == request) {
							if (null != doingCommonList) {
								doingCommonList.getParamInfList().clear();
							}
						} else if (EXPIREDREQUEST == request) {
							if (null != expiredCommonList) {
								expiredCommonList.getParamInfList().clear();
							}
						}
					}

					fillData(request);
					if (GIVEUPGETORDERREQUEST == request) {
						loading(0);
					}

				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data
							.getSerializable("data");
					if (null != errorInfo) {
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				// The handler does not track which list triggered the request, so it stops the
				// spinner on all three lists.
				lv_intentionOrderlist.onRefreshComplete();
				lv_doingOrderList.onRefreshComplete();
				lv_expiredOrderList.onRefreshComplete();
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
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
	 * Handles the removeOrder reply only. After a successful delete it reloads 有意向 when viewFlag
	 * is 0 and 已关闭 otherwise, because those are the only lists with the long-press delete.
	 */
	Handler delFlowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();
			Bundle data = msg.getData();
			int request = data.getInt("requestid");
			switch (msg.what) {
			case 1:
				if (1 == data.getInt("state")) {
					if (DELETEORDERREQUEST == request) {
						Toast.makeText(mContext, "订单删除成功!", Toast.LENGTH_SHORT)
								.show();
						if (0 == viewFlag) {
							loading(0);
						} else {
							loading(2);
						}

					}
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data
							.getSerializable("data");
					if (null != errorInfo) {
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Passed to the intention adapter. Message 1 with a non-empty orderId gives up that order.
	 * Message 2 forwards the adapter's bundle to FindDemandsActivity under code 9001, so returning
	 * from it reloads the 有意向 list.
	 */
	Handler adapterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				String orderId = data.getString("orderId");
				if(!TextUtils.isEmpty(orderId)){
					giveupGetOrder(orderId);
				}
				break;

			case 2:
				Intent intent = new Intent(mContext,
						FindDemandsActivity.class);
				intent.putExtras(data);
				startActivityForResult(intent, 9001);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The 进行中 adapter signals through this handler. Any message reloads that tab, whatever its
	 * content.
	 */
	Handler doingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading(1);
		}
	};

	/**
	 * Same as doingHandler, but for the 已关闭 adapter and state 2.
	 */
	Handler expiredHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading(2);
		}
	};
	private void giveupGetOrder(String orderId) {
		C2sOrderIDHandler orderIDHandler = new C2sOrderIDHandler();
		orderIDHandler.setFldOrderid(orderId);
		// The reply is routed to flowHandler, which reloads the intention list on success.
		Req req = new Req("http://api.example/restful/giveupGetOrder", "2",
				orderIDHandler, 1);
		// An empty payload under this id clears no cache, because it matches none of the tab ids,
		// and fillData ignores the id. Only the reload of state 0 follows.
		Resp resp = new Resp(GIVEUPGETORDERREQUEST, "","",
				flowHandler);
		doBusiness(req, resp);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both screens started with request code 9001 lead back here. Any result, including a
		// cancel, reloads the intention list.
		if (9001 == requestCode) {
			loading(0);
		}
	}

	/**
	 * Asks for confirmation, then deletes the pressed order from the cached list of the visible
	 * tab: 已关闭 when viewFlag is 2, otherwise 有意向. The position is reduced by one before indexing,
	 * so the first order is taken at position 1. Returning false leaves the long press unconsumed.
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					
			builder.setMessage("是否真的要删除订单?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									S2cCourierOrders customerOrders = null;
									if (2 == viewFlag) {
										customerOrders = (S2cCourierOrders) expiredCommonList
												.getParamInfList().get(
														position - 1);
									} else {
										customerOrders = (S2cCourierOrders) intentionCommonList
												.getParamInfList().get(
														position - 1);
									}
									if (null != customerOrders) {
										delFlag = 0;
										// viewFlag goes out as the order's state, so the server is
										// told which tab the order was deleted from.
										deleteOrder(String.valueOf(customerOrders.getFldOrderid()), viewFlag);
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
			return false;
		}
	};
	/**
	 * Sends the order id and tab index to removeOrder. The reply comes back to delFlowHandler as
	 * DELETEORDERREQUEST.
	 */
	private void deleteOrder(String orderId, int sta) {
		C2sOrderDel orderDel=new C2sOrderDel();
		Log.e("Orders", "Co del oid="+orderId+","+sta);
		orderDel.setFldOrderid(orderId);
		orderDel.setState(""+sta);
		Req req = new Req("http://api.example/restful/removeOrder", "2", orderDel,
				1);
		Resp resp = new Resp(DELETEORDERREQUEST, "","",delFlowHandler);
		doBusiness(req, resp);
	}

	/**
	 * A non-empty cache builds and attaches a fresh adapter on every reply. An empty or missing
	 * cache only notifies an existing adapter so it redraws the cleared rows. An id matching no
	 * case changes nothing.
	 */
	private void fillData(int request) {
		switch (request) {
		case INTENTIONREQUEST:
			if (null != intentionCommonList
					&& intentionCommonList.getParamInfList().size() > 0) {
				// The intention adapter gets adapterHandler, so its rows can trigger giving up an
				// order or opening FindDemandsActivity.
				intentionAdapter = new CourierIntentionOrderListAdapter(
						mContext, intentionCommonList,adapterHandler);
				lv_intentionOrderlist.setAdapter(intentionAdapter);
			} else {
				if (null != intentionAdapter) {
					intentionAdapter.notifyDataSetChanged();
				}

			}
			break;
		case DOINGREQUEST:
			if (null != doingCommonList
					&& doingCommonList.getParamInfList().size() > 0) {
				doingAdapter = new CourierDoingOrderListAdapter(this,
						doingCommonList,doingHandler);
				lv_doingOrderList.setAdapter(doingAdapter);
			} else {
				if (null != doingAdapter) {
					doingAdapter.notifyDataSetChanged();
				}

			}
			break;
		case EXPIREDREQUEST:
			if (null != expiredCommonList
					&& expiredCommonList.getParamInfList().size() > 0) {
				expiredAdapter = new CourierExpiredOrderListAdapter(this,
						expiredCommonList,expiredHandler);
				lv_expiredOrderList.setAdapter(expiredAdapter);
			} else {
				Log.e("Orders", "del last");
				if (null != expiredAdapter) {
					expiredAdapter.notifyDataSetChanged();
				}

			}
			break;
		}
	}

	/**
	 * Maps the left, centre and right segmented buttons to tabs 0, 1 and 2.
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
	 * Sets viewFlag, shows one container, and styles the chosen button white on a "down"
	 * background. A tab with non-empty cached data is shown without a request. Fresh data then
	 * needs a pull-down. An empty or missing cache triggers loading for that tab.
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
			bt_intention.setTextColor(mContext.getResources().getColor(
					R.color.white));
			bt_doing.setTextColor(mContext.getResources().getColor(R.color.blue));
			bt_expired.setTextColor(mContext.getResources()
					.getColor(R.color.blue));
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
			// In clerk mode the 有意向 button is hidden, so 进行中 sits at the left edge and takes the
			// left-side pressed background.
			if (isClerkOrder)
				bt_doing.setBackgroundResource(R.drawable.orders_tab_left_down);
			else
				bt_doing.setBackgroundResource(R.drawable.orders_tab_center_down);
			bt_expired.setBackgroundResource(R.drawable.orders_tab_right);
			bt_intention.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			bt_doing.setTextColor(mContext.getResources()
					.getColor(R.color.white));
			bt_expired.setTextColor(mContext.getResources()
					.getColor(R.color.blue));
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
			bt_intention.setTextColor(mContext.getResources().getColor(
					R.color.blue));
			bt_doing.setTextColor(mContext.getResources()
					.getColor(R.color.blue));
			bt_expired.setTextColor(mContext.getResources().getColor(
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
	protected void onResume() {
		super.onResume();
		// Registers this screen as the current activity on the application singleton each time it
		// comes to the front.
		SolvavoApplication.getInstance().setCurrentActivity(this);
		SwitchOrderList(m_iOrderState);
		// The page is consumed, then reset to the default tab: 1 in clerk mode, 0 otherwise. For
		// example, startThis(ctx, 2) opens 已关闭 once, and a later resume without startThis opens
		// 有意向.
		m_iOrderState = isClerkOrder ? 1 : 0;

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
