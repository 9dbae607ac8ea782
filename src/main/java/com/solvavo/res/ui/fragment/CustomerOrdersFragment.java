/*
 * Shows a customer's orders in three tabs (intention, in progress and closed), each a
 * pull-to-refresh list inside its own panel. SwitchOrderList picks the visible panel and calls
 * loading only when that tab's cached list is empty. loading sends a request whose flag
 * flowHandler later reads back as "requestid", stores the reply in the matching list field, and
 * hands the flag to fillData to build or refresh that tab's adapter. A long press on the intention
 * or closed list asks for confirmation, calls deleteOrder, and delFlowHandler then reloads the tab
 * held in viewFlag. onResume opens the tab stored in the static m_iOrderState by startThis.
 */
package com.solvavo.res.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.adapter.CustomerDoingOrderListAdapter;
import com.solvavo.res.adapter.CustomerExpiredOrderListAdapter;
import com.solvavo.res.adapter.CustomerOrderListIntentionAdapter;
import com.solvavo.res.model.c2s.C2sGetDemandsInfo;
import com.solvavo.res.model.c2s.C2sOrderDel;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.CourierRepublishOrderActivity;
import com.solvavo.res.ui.CustomerOrdersActivity;
import com.solvavo.res.ui.OrderActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 客户订单
 */
public class CustomerOrdersFragment extends BaseFragment {
	
	// //////////////////////////View
	// ///////////////////////////////////
	private View view; // 主view
	/**
	 * Every call in this class sets this to GONE when a tab has rows; none of them makes it
	 * visible again.
	 */
	private LinearLayout ll_nodatapoint; // 无数据提示
	// 标签按钮
	private Button bt_intention;
	private Button bt_doing;
	private Button bt_expired;
	// 标签菜单列表
	private PullToRefreshListView lv_doingOrderList;
	private PullToRefreshListView lv_expiredOrderList;
	private PullToRefreshListView lv_intentionOrderlist;
	/**
	 * 进行中列表
	 */
	private LinearLayout ll_doingOrders;
	/**
	 * 已失效列表
	 */
	private LinearLayout ll_expiredOrders;
	/**
	 * 有意向列表
	 */
	private LinearLayout ll_intentionOrders;
	// //////////////////////////////////////Data///////////////////////////
	private int viewFlag = 0; // 分页标志
	/**
	 * A successful non-empty reply replaces this field. An empty or missing reply only clears it
	 * in place, so any adapter built on it sees zero rows.
	 */
	private S2cCommonList doingCommonList; // 进行中订单列表
	private S2cCommonList expiredCommonList; // 已失效订单列表
	private S2cCommonList intentionCommonList; // 有意向订单列表
	/**
	 * onActivityResult reloads the intention tab when a result comes back with this request code.
	 */
	private static final int GIVEUPGETORDERREQUEST = 20001;
	/** 请求定义若ui对同一个Handler进行了多次回调则需要定义不同的flag,以便于区分回调类型 **/
	private static final int INTENTIONREQUEST = 10001;
	private static final int DOINGREQUEST = 10002;
	private static final int EXPIREDREQUEST = 10003;
	/**
	 * Used only with delFlowHandler, never with flowHandler, so it never collides with the three
	 * list flags.
	 */
	private static final int DELETEORDERREQUEST = 10004;
	
	/** 适配器 **/
	private CustomerOrderListIntentionAdapter intentionAdapter;
	private CustomerExpiredOrderListAdapter expiredAdapter;
	private CustomerDoingOrderListAdapter doingAdapter;
	/**
	 * Static, so it is shared by every instance. startThis writes it, and onResume uses it once
	 * and then resets it to 0, so later resumes open the intention tab.
	 */
	public static int m_iOrderState = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.courierordersfragment, null);
		// Must run before the setMode calls below, because initPane is what assigns the three list
		// fields.
		initPane();
		// Only pull-down is enabled and the pull-up callbacks are empty, so there is no paging; a
		// pull always reloads the whole tab.
		lv_intentionOrderlist.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_intentionOrderlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("ORDERS","INTENTIONREQUEST");
				loading(0);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		lv_doingOrderList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_doingOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("ORDERS","DOINGREQUEST");	
				loading(1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		lv_expiredOrderList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv_expiredOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("ORDERS","EXPIREDREQUEST");
				loading(2);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		return view;
	}
	
	/**
	 * Opens CourierRepublishOrderActivity with request code 200, and onActivityResult reloads the
	 * intention tab when that code returns.
	 */
	View.OnClickListener customerClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.include_titlebar_iv_more) {
				CourierRepublishOrderActivity.startActivity(mActivity, false, 200);
			}
		}
	};
	
	/**
	 * 初始化界面
	 */
	protected void initPane() {
		
		// 底部-左标签按钮
		bt_intention = (Button) view.findViewById(R.id.include_segmented_btL);
		bt_intention.setText("有意向");
		bt_intention.setOnClickListener(segmentedClick);
		// Only the left button starts white, matching tab 0, which onResume shows when
		// m_iOrderState is 0.
		bt_intention.setTextColor(getResources().getColor(R.color.white));
		// 底部-中标签按钮
		bt_doing = (Button) view.findViewById(R.id.include_segmented_btC);
		bt_doing.setText("进行中");
		bt_doing.setOnClickListener(segmentedClick);
		// 底部-右标签按钮
		bt_expired = (Button) view.findViewById(R.id.include_segmented_btR);
		bt_expired.setText("已关闭");
		bt_expired.setOnClickListener(segmentedClick);
		
		ll_doingOrders = (LinearLayout) view.findViewById(R.id.findflowergrilorders_ll_doingOrderlist);
		ll_expiredOrders = (LinearLayout) view.findViewById(R.id.findflowergrilorders_ll_expriredOrderlist);
		ll_intentionOrders = (LinearLayout) view.findViewById(R.id.findflowergrilorders_ll_intentionOrderlist);
		
		// 问题设置菜单列表
		ll_nodatapoint = (LinearLayout) view.findViewById(R.id.ll_nodatapoint);
		lv_intentionOrderlist = (PullToRefreshListView) view.findViewById(R.id.findflowergrilorders_lv_intentionOrderlist);
		// Only the intention and closed lists get the long-press delete; the in-progress list has
		// none.
		lv_intentionOrderlist.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
		lv_doingOrderList = (PullToRefreshListView) view.findViewById(R.id.findflowergrilorders_lv_doingOrderlist);
		lv_expiredOrderList = (PullToRefreshListView) view.findViewById(R.id.findflowergrilorders_lv_expriredOrderlist);
		lv_expiredOrderList.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so each code below triggers a reload whether the opened screen
		// succeeded or was cancelled.
		if (GIVEUPGETORDERREQUEST == requestCode) {
			loading(0);
		} else if (20002 == requestCode) {
			loading(0);
			loading(1);
		}
		// A separate if rather than an else-if, but 200 matches neither code above, so at most one
		// branch runs per result.
		if (200 == requestCode) {
			System.out.println("-------------------------------返回了------------------------------");
			loading(0);
		}
	}
	
	/**
	 * 客户列表请求
	 * 
	 * @param orderState
	 *            获取数据列表的类型 {0 有意向、1 进行中、2 已关闭}
	 */
	private void loading(int orderState) {
		// Maps the tab index to the flag that flowHandler compares with "requestid". For example,
		// 1 becomes DOINGREQUEST (10002), and any value other than 1 or 2 falls back to
		// INTENTIONREQUEST.
		int requestFlag = INTENTIONREQUEST;
		if (orderState == 1) {
			requestFlag = DOINGREQUEST;
		} else if (orderState == 2) {
			requestFlag = EXPIREDREQUEST;
		}
		C2sGetDemandsInfo getDemandsInfo = new C2sGetDemandsInfo();
		// The tab index is sent as text, so tab 2 goes out as "2".
		getDemandsInfo.setState(String.valueOf(orderState));
		Req req = new Req("http://orders.example/restful/getServices", "2", getDemandsInfo, 1);
		// The flag given here comes back to flowHandler, which routes the reply by it.
		Resp resp = new Resp(requestFlag, "", "com.solvavo.res.model.s2c.S2cCustomerOrders", flowHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * 删除订单请求
	 * 
	 * @param orderId 要删除的订单id
	 * @param sta 当前列表的状态
	 */
	private void deleteOrder(String orderId, int sta) {
		C2sOrderDel orderIDHandler = new C2sOrderDel();
		Log.e("ORDERS_DEL","Cu del oid="+orderId+","+sta);
		orderIDHandler.setFldOrderid(orderId);
		// The current tab index goes with the order id, built as a string, so tab 2 is sent as
		// "2".
		orderIDHandler.setState(""+sta);
		Req req = new Req("http://orders.example/restful/removeOrder", "2", orderIDHandler, 1);
		// No class name is given for the reply; delFlowHandler looks only at "state" and never
		// reads a reply body on success.
		Resp resp = new Resp(DELETEORDERREQUEST, "", "", delFlowHandler);
		doBusiness(req, resp);
	}
	
	
	/**
	 * 长按列表项删除订单
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("是否真的要删除订单?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					S2cCustomerOrders customerOrders;
					// When viewFlag is 2 the row is taken from the closed list; in every other
					// case it comes from the intention list, which is the only other list with
					// this listener.
					if (viewFlag == 2) {
						// The ListView position is shifted down by one to index the data, so
						// position 1 maps to the first order at index 0.
						customerOrders = (S2cCustomerOrders) expiredCommonList.getParamInfList().get(position - 1);
					} else {
						customerOrders = (S2cCustomerOrders) intentionCommonList.getParamInfList().get(position - 1);
					}
					if (customerOrders != null) {
						deleteOrder(String.valueOf(customerOrders.getFldOrderid()), viewFlag);
					}
					dialog.cancel();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			// Returning false leaves the long press unconsumed, so Android may also deliver a
			// normal item click for the same row.
			return false;
		}
	};
	
	/**
	 * 初始化加载数据回调句柄
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message kind, so the loading dialog closes whether the request
			// succeeded or failed.
			dismissLoadingDialog2();
			Bundle data;
			data = msg.getData();
			int request = data.getInt("requestid");
			switch (msg.what) {
			// On what 1, a "state" of 1 means success and "data" holds an S2cCommonList; any other
			// state means "data" holds an S2cErrorInfo, whose message is shown.
			case 1: {
				int state = data.getInt("state");
				if (1 == state) {
					S2cCommonList commonList = (S2cCommonList) data.getSerializable("data");
					// A reply counts as data only when the list exists and has at least one entry;
					// otherwise it falls to the clearing branch below.
					if (commonList != null && commonList.getParamInfList() != null && commonList.getParamInfList().size() > 0) {
						ll_nodatapoint.setVisibility(View.GONE);					
						if (INTENTIONREQUEST == request) {
							// Before the field is replaced, the old list object is emptied, so an
							// adapter still holding it shows nothing stale.
							if (intentionCommonList != null) {
								intentionCommonList.getParamInfList().clear();
							}
							intentionCommonList = (S2cCommonList) data.getSerializable("data");
						} else if (DOINGREQUEST == request) {
							if (doingCommonList != null) {
								doingCommonList.getParamInfList().clear();
							}
							doingCommonList = (S2cCommonList) data.getSerializable("data");
						} else if (EXPIREDREQUEST == request) {
							if (expiredCommonList != null) {
								expiredCommonList.getParamInfList().clear();
							}
							expiredCommonList = (S2cCommonList) data.getSerializable("data");
						}
					} else {
						// On an empty reply the cached list object is kept but emptied. fillData
						// then notifies the existing adapter, which shares that object, so the tab
						// shows zero rows instead of old data.
						if(INTENTIONREQUEST == request) {
							if (intentionCommonList != null) {
								intentionCommonList.getParamInfList().clear();
							}
						}
						else if (DOINGREQUEST == request) {
							if (doingCommonList != null) {
								doingCommonList.getParamInfList().clear();
							}
						} else if (EXPIREDREQUEST == request) {
							if (expiredCommonList != null) {
								expiredCommonList.getParamInfList().clear();
							}
						}
					}
					// Called for both non-empty and empty success replies; fillData chooses
					// between building a new adapter and refreshing the old one.
					fillData(request);
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				// The handler does not know which list was pulled, so it stops the refresh
				// indicator on all three.
				lv_intentionOrderlist.onRefreshComplete();
				lv_doingOrderList.onRefreshComplete();
				lv_expiredOrderList.onRefreshComplete();
			}
				break;
			case 2:// 其它错误
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				lv_intentionOrderlist.onRefreshComplete();
				lv_doingOrderList.onRefreshComplete();
				lv_expiredOrderList.onRefreshComplete();
				break;
			// Only stops the refresh indicators, with no message to the user.
			case 3:
				lv_intentionOrderlist.onRefreshComplete();
				lv_doingOrderList.onRefreshComplete();
				lv_expiredOrderList.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 删除订单回调句柄
	 */
	Handler delFlowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();
			Bundle data;
			data = msg.getData();
			int request = data.getInt("requestid");
			switch (msg.what) {
			case 1: {
				int state = data.getInt("state");
				if (1 == state) {
					if (DELETEORDERREQUEST == request) {
						Toast.makeText(mContext, "订单删除成功!", Toast.LENGTH_SHORT).show();
						// Reloads whichever tab is showing now, so the deleted order drops out of
						// that list.
						loading(viewFlag);
					}

				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			case 2:// 其它错误
				Toast.makeText(mContext, "提交异常！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	

	
	/**
	 * 标签切换点击事件
	 */
	View.OnClickListener segmentedClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.include_segmented_btL) {// 有意向
				SwitchOrderList(0);
			} else if (v.getId() == R.id.include_segmented_btC) {// 进行中
				SwitchOrderList(1);
			} else if (v.getId() == R.id.include_segmented_btR) {// 已关闭
				SwitchOrderList(2);
			}
		}
	};
	/**
	 * 填充列表数据
	 * 
	 * @param request 请求标志
	 */
	private void fillData(int request) {
		// With rows, a new adapter is built on the freshly stored list. Without rows, the existing
		// adapter, if any, is notified; it still points to the list object that flowHandler
		// emptied, so it shows zero rows.
		switch (request) {
		case INTENTIONREQUEST:
			if (intentionCommonList != null && intentionCommonList.getParamInfList().size() > 0) {
				intentionAdapter = new CustomerOrderListIntentionAdapter(mActivity, intentionCommonList);
				lv_intentionOrderlist.setAdapter(intentionAdapter);
			} else {
				if (intentionAdapter != null) {
					intentionAdapter.notifyDataSetChanged();
				}
			}
			break;
		case DOINGREQUEST:
			if (doingCommonList != null && doingCommonList.getParamInfList().size() > 0) {
				
				// doingHandler is passed to the adapter so that adapter can trigger a reload or
				// open an order screen.
				doingAdapter = new CustomerDoingOrderListAdapter(mActivity, doingCommonList, doingHandler);
				lv_doingOrderList.setAdapter(doingAdapter);
			} else {
				if (doingAdapter != null) {
					doingAdapter.notifyDataSetChanged();
				}
			}
			break;
		case EXPIREDREQUEST:
			if (expiredCommonList != null && expiredCommonList.getParamInfList().size() > 0) {
				// expiredHandler is passed to the adapter, and any message it sends reloads the
				// closed tab.
				expiredAdapter = new CustomerExpiredOrderListAdapter(mActivity, expiredCommonList, expiredHandler);
				lv_expiredOrderList.setAdapter(expiredAdapter);
			} else {
				Log.e("ORDERS","del last");
				if (expiredAdapter != null) {
					expiredAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * what 1 reloads the in-progress tab. what 2 opens OrderActivity with the message's bundle as
	 * extras and code 20002, and its result reloads tabs 0 and 1.
	 */
	public Handler doingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loading(1);
			} else if (msg.what == 2) {
				Bundle bundle = msg.getData();
				Intent intent = new Intent(mContext, OrderActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 20002);
			}
		}
	};
	
	/**
	 * Ignores msg.what entirely; every message reloads the closed tab.
	 */
	Handler expiredHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading(2);
		}
	};
	/**
	 * 打开客户订单activity
	 * 
	 * @param context
	 */
	public static void startThis(Context context,int iPage) {
		Intent intent = new Intent(context, CustomerOrdersActivity.class);
		// REORDER_TO_FRONT brings an existing CustomerOrdersActivity in the task forward instead
		// of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The page is stored in the static field onResume reads before the start, so it is already
		// set when the hosted fragment opens.
		m_iOrderState = iPage;
		context.startActivity(intent);
	}
	
	/**
	 * 切换底部标签
	 */
	private void SwitchOrderList(int iOrderState) {
		// Only 0, 1 and 2 are handled; any other value changes nothing, not even viewFlag.
		switch (iOrderState) {
		case 0:
			viewFlag = 0;
			ll_intentionOrders.setVisibility(View.VISIBLE);
			ll_doingOrders.setVisibility(View.GONE);
			ll_expiredOrders.setVisibility(View.GONE);
			bt_intention.setBackgroundResource(R.drawable.orders_tab_left_down);
			bt_doing.setBackgroundResource(R.drawable.orders_tab_center);
			bt_expired.setBackgroundResource(R.drawable.orders_tab_right);
			
			bt_intention.setTextColor(mContext.getResources().getColor(R.color.white));
			bt_doing.setTextColor(mContext.getResources().getColor(R.color.blue));
			bt_expired.setTextColor(mContext.getResources().getColor(R.color.blue));
			
			// 无数据时请求
			if (intentionCommonList != null && intentionCommonList.getParamInfList().size() > 0) {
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
			bt_doing.setBackgroundResource(R.drawable.orders_tab_center_down);
			bt_expired.setBackgroundResource(R.drawable.orders_tab_right);
			
			bt_intention.setTextColor(mContext.getResources().getColor(R.color.blue));
			bt_doing.setTextColor(mContext.getResources().getColor(R.color.white));
			bt_expired.setTextColor(mContext.getResources().getColor(R.color.blue));
			
			if (doingCommonList != null && doingCommonList.getParamInfList().size() > 0) {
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
			
			bt_intention.setTextColor(mContext.getResources().getColor(R.color.blue));
			bt_doing.setTextColor(mContext.getResources().getColor(R.color.blue));
			bt_expired.setTextColor(mContext.getResources().getColor(R.color.white));
			
			if (expiredCommonList != null && expiredCommonList.getParamInfList().size() > 0) {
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
		// Runs on every resume, so returning to this screen re-applies a tab and may send a
		// request if that tab's list is empty.
		SwitchOrderList(m_iOrderState);
		// Resetting after use means only the first resume after startThis opens the requested
		// page; later resumes show tab 0.
		m_iOrderState = 0;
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
