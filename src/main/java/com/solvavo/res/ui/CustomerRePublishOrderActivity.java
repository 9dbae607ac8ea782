/*
 * Lets a customer set an order's start time, reward amount, expected duration and place, then
 * publish it, search for service providers, or ask a mall's online clerk to stroll over IM. Intent
 * extras (two booleans and a serialized BundleParams) seed the fields in fillData and initViews,
 * picker screens change them through onActivityResult, and the two submit paths read them back.
 * Every request goes to doBusiness with a Resp that pairs a request code with flowHandler, and the
 * handler dispatches on that code. When no IM user name is stored yet, the IM path first fetches
 * credentials, then logs in and sends the stroll request.
 */
package com.solvavo.res.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sFindServices;
import com.solvavo.res.model.c2s.C2sGetOnlineSeller;
import com.solvavo.res.model.c2s.C2sGoIMShopping;
import com.solvavo.res.model.c2s.C2sGoIMShopping4GoStroll;
import com.solvavo.res.model.c2s.C2sPublisheOrderInfo;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.model.s2c.S2cGoIMShopping;
import com.solvavo.res.model.s2c.S2cOlineSeller;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.tools.LOG;
import com.solvavo.res.tools.TimeUtil;
import com.solvavo.res.tools.Utils;
import com.solvavo.res.utils.DateTimeUtil;
import com.solvavo.res.views.HowTimesDialog;
import com.solvavo.res.views.RewardNumPickerDialog;
import com.solvavo.res.views.TimePickerDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.io.Serializable;

public class CustomerRePublishOrderActivity extends BaseActivity {

	/**
	 * Request codes; flowHandler reads the one a reply carries under "requestid" to pick its
	 * branch.
	 */
	private static final int FINDSERVICE = 1001;
	private static final int PUBLISHEDORDERS = 1002;
	private static final int HTTP_REQCODE_GET_OLSELLER = 1003; // 获取商场在线逛街员工
	private static final int HTTP_REQCODE_GO_IM_SHOPPING = 1004; // 通知商场IM在线逛街
	private static final int GETIMINFO = 1005; // 获取IM用户信息
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to pick which
	 * field to update.
	 */
	private static final int GOTIMECUSTOMERRESULT = 10011;
	private static final int REWARDNUMCUSTOMERRESULT = 10012;
	private static final int HOWTIMECUSTOMERRESULT = 10013;
	private static final int GETSITERESULT = 20014;

	/**
	 * Defaults for reward and duration, the same as BundleParams; initViews replaces each with a
	 * bundle value only when that value is above zero.
	 */
	private short fldAmount = 10;
	private short fldMinutes = 60;
	private String fldCityid;
	/**
	 * City from the preferences, loaded lazily by the two submit paths; kept apart from fldCityid,
	 * which the place picker sets.
	 */
	private String cityId = "";
	/**
	 * Place type "5" is the 随意 (free choice) option: the submit paths then force the name to 随意
	 * and take the city from cityId.
	 */
	private String fldPlaceid = "-1";
	private String fldPlacetype = "5";
	private String fldPlacename = "随意";
	private Button bt_customer;
	private LinearLayout customer_ll_gotime, customer_ll_rewarkNum, customer_ll_howtime, customer_ll_location;// 四个点击选项父类
	private TextView customer_tv_gotime, customer_tv_rewarkNum, customer_tv_howtime, customer_tv_gosite, customer_tv_gostroll;// 点击选项数值框
	private String m_strTimeBegin;// 开始时间
	private LinearLayout ll_tip;
	/**
	 * -------------找替身商家-----------
	 */
	private S2cCommonList commonList;
	private S2cCustomerOrders customerOrders;

	private boolean isFindCourier = false;

	private TextView tv_hassellertip;

	/**
	 * Plain entry point: no BundleParams, so every field keeps its default and the screen starts
	 * in order mode, not stroll mode.
	 */
	public static void startActivity(Activity context, boolean isFindCourier) {
		Intent intent = new Intent(context, CustomerRePublishOrderActivity.class);
		intent.putExtra("isFindCourier", isFindCourier);
		context.startActivity(intent);
	}


	/**
	 * The caller's bundle is merged into the extras, so a BundleParams under BUNDLE_PARAMS in it
	 * is picked up by fillData; the caller gets the 200 result code when publishing succeeds.
	 */
	public static void startActivityForResult(Activity context, Bundle bundle, int requestCode, boolean isFindCourier) {
		Intent intent = new Intent(context, CustomerRePublishOrderActivity.class);
		intent.putExtra("isFindCourier", isFindCourier);

		if (bundle != null) {
			intent.putExtras(bundle);
		}

		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Entry from a shop list: only the place name and mall id are set, and isFromShopList makes
	 * goIMShopping send the short payload with just mall and city.
	 */
	public static void startActivity(Context context, String fldPlacename, String mallId, boolean isFindCourier) {
		BundleParams params = new BundleParams();
		params.setFldPlacename(fldPlacename);
		params.setMallId(mallId);

		Intent intent = new Intent(context, CustomerRePublishOrderActivity.class);
		intent.putExtra("isFromShopList", true);
		intent.putExtra("isFindCourier", isFindCourier);

		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_PARAMS, params);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

	/**
	 * Re-publish entry: every order field is packed, so initViews shows the earlier order's values
	 * and the IM stroll button is enabled at once when imUserName is non-empty.
	 */
	public static void startActivity(Context context, long orderid, String imUserName, String fldBegintime,
			short fldMinutes, short fldAmount, int fldPlacetype, String fldPlaceid, String fldPlacename,
			String fldCityid, String mallId, boolean isFindCourier) {
		BundleParams params = new BundleParams();
		params.setOrderid(orderid);
		params.setFldAmount(fldAmount);
		params.setFldBegintime(fldBegintime);
		params.setFldCityid(fldCityid);
		params.setFldMinutes(fldMinutes);
		params.setFldPlaceid(fldPlaceid);
		params.setFldPlacename(fldPlacename);
		params.setFldPlacetype(fldPlacetype);
		params.setImUserName(imUserName);
		params.setMallId(mallId);

		Intent intent = new Intent(context, CustomerRePublishOrderActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_PARAMS, params);
		intent.putExtras(bundle);
		intent.putExtra("isFindCourier", isFindCourier);

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customerrepublishorder);
		// Both flags must be read before fillData, which uses isFindCourier for the titles and,
		// through goIMShopping, isFromShopList.
		isFromShopList = getIntent().getBooleanExtra("isFromShopList", false);
		isFindCourier = getIntent().getBooleanExtra("isFindCourier", false);

		initPane();
		fillData();
	}

	@Override
	protected void initPane() {
		super.initPane();

		// Each tile and the submit button share customerClick, which tells them apart by view id.
		customer_ll_gotime = (LinearLayout) findViewById(R.id.customer_ll_gotime);
		customer_ll_gotime.setOnClickListener(customerClick);
		customer_ll_rewarkNum = (LinearLayout) findViewById(R.id.customer_ll_rewardNum);
		customer_ll_rewarkNum.setOnClickListener(customerClick);
		customer_ll_howtime = (LinearLayout) findViewById(R.id.customer_ll_howtime);
		customer_ll_howtime.setOnClickListener(customerClick);
		customer_ll_location = (LinearLayout) findViewById(R.id.customer_ll_location);
		customer_ll_location.setOnClickListener(customerClick);

		customer_tv_gotime = (TextView) findViewById(R.id.customer_tv_gotime);
		customer_tv_rewarkNum = (TextView) findViewById(R.id.customer_tv_rewarkNum);
		customer_tv_howtime = (TextView) findViewById(R.id.customer_tv_howtime);
		customer_tv_gosite = (TextView) findViewById(R.id.customer_tv_gosite);

		bt_customer = (Button) findViewById(R.id.bt_customer);
		bt_customer.setOnClickListener(customerClick);

		customer_tv_gostroll = (TextView) findViewById(R.id.custompuborder_gostroll);
		customer_tv_gostroll.setOnClickListener(customerClick);
		tv_hassellertip = (TextView) findViewById(R.id.custompuborder_hasseller_tip);

		ll_tip = (LinearLayout) findViewById(R.id.custompuborder_tip_lay);

	}

	/**
	 * Order matters here: customerOrderInfo is set first because isGoStroll, the stroll button
	 * state and initViews all read it.
	 */
	private void fillData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customerOrderInfo = (BundleParams) bundle.getSerializable(BUNDLE_PARAMS);
		}

		if (customerOrderInfo != null && !TextUtils.isEmpty(customerOrderInfo.getImUserName())) {
			customer_tv_gostroll.setEnabled(true); // 有IM信息可发起逛街
		}

		if (isFindCourier) {
			tv_title_text.setText("找替身");
			bt_customer.setText("找替身");
		} else {
			bt_customer.setText("发布订单");
			tv_title_text.setText("订单发布");
		}

		// The online-clerk query is sent only for a customer account with a mall id; otherwise the
		// tip row stays hidden and no request is made.
		if (UserHelper.isCustomer() && isGoStroll()) {
			ll_tip.setVisibility(View.VISIBLE);
			tv_hassellertip.setText("正在获取在线服务店员...");

			// 消费者才能请求员工
			getSellerOlineStatus();
		} else {
			ll_tip.setVisibility(View.GONE);
		}

		// This must stay after initPane: setOnClickListener makes a view clickable again, so the
		// order lets stroll mode lock the place to the mall.
		customer_ll_location.setClickable(!isGoStroll());

		initViews();
	}


	/**
	 * Stroll mode means a mall id came in with the bundle; getSellerOlineStatus and goIMShopping
	 * both need it.
	 */
	private boolean isGoStroll() {
		return customerOrderInfo != null && !TextUtils.isEmpty(customerOrderInfo.getMallId());
	}


	private void initViews() {
		if (customerOrderInfo != null && !TextUtils.isEmpty(customerOrderInfo.getFldBegintime())) {
			m_strTimeBegin = customerOrderInfo.getFldBegintime();
		} else {
			// With no start time supplied, it defaults to five minutes from now (5 * 60 * 1000 =
			// 300000 ms), with the seconds set to ":00".
			m_strTimeBegin = TimeUtil.getFullDateHourMini(System.currentTimeMillis() + 5 * 60 * 1000) + ":00";
		}

		if (customerOrderInfo != null) {
			if (customerOrderInfo.getFldAmount() > 0) {
				fldAmount = customerOrderInfo.getFldAmount();
			}
			if (customerOrderInfo.getFldMinutes() > 0) {
				fldMinutes = customerOrderInfo.getFldMinutes();
			}
			if (!TextUtils.isEmpty(customerOrderInfo.getFldCityid())) {
				fldCityid = customerOrderInfo.getFldCityid();
			}
			if (!TextUtils.isEmpty(customerOrderInfo.getFldPlaceid())) {
				fldPlaceid = customerOrderInfo.getFldPlaceid();
			}

			// The type is always copied, even when it is the default 5.
			fldPlacetype = String.valueOf(customerOrderInfo.getFldPlacetype());

			if (!TextUtils.isEmpty(customerOrderInfo.getFldPlacename())) {
				fldPlacename = customerOrderInfo.getFldPlacename();
				// With a name present, type 5 becomes "-1" so the tile shows the name instead of
				// the free-choice text; BundleParams defaults the name to 随意, so a bundle left at
				// its defaults also switches.
				if ("5".equals(fldPlacetype)) {
					fldPlacetype = "-1";
				}
			}
		}

		customer_tv_gotime.setText("开始时间：" + TimeUtil.getMonthDayHourMini(m_strTimeBegin));
		customer_tv_rewarkNum.setText("提供奖励/交通费/门票等 " + fldAmount + "元");
		customer_tv_howtime.setText("预计逛 " + fldMinutes + "分钟");
		if ("5".equals(fldPlacetype)) {
			customer_tv_gosite.setText("随意去哪儿逛");
		} else {
			customer_tv_gosite.setText(fldPlacename); // 默认位置
		}
	}

	/**
	 * Asks for the mall's online clerk; the answer arrives in flowHandler under
	 * HTTP_REQCODE_GET_OLSELLER and sets the tip text and the stroll button. The mall id must be a
	 * decimal number, since Long.valueOf throws NumberFormatException otherwise.
	 */
	private void getSellerOlineStatus() {
		if (customerOrderInfo != null && !TextUtils.isEmpty(customerOrderInfo.getMallId())) {
			Long mallId = Long.valueOf(customerOrderInfo.getMallId());
			C2sGetOnlineSeller param = new C2sGetOnlineSeller(mallId);
			Req req = new Req("http://api.example/restful/v2/clerk", "1", param, 1);
			Resp resp = new Resp(HTTP_REQCODE_GET_OLSELLER, "", S2cOlineSeller.class.getName(), flowHandler);
			doBusiness(req, resp);
		}
	}

	/**
	 * Needs customerOrderInfo with a numeric mall id and a numeric current city; the click that
	 * calls this is enabled only once an IM name or an online clerk has been found.
	 */
	private void goIMShopping() {
		Long cityId = Long.valueOf(SolvavoApplication.getInstance().getCurCity());
		Long mallId = Long.valueOf(customerOrderInfo.getMallId());
		
		Req req;
		// A shop-list entry sends only mall and city; any other entry sends the full order as it
		// stands on screen.
		if (isFromShopList) {
			C2sGoIMShopping4GoStroll param = new C2sGoIMShopping4GoStroll();
			param.setMallId(mallId);
			param.setFldCityid(cityId);
			
			req = new Req("http://api.example/restful/v2/go", "1", param, 1);
			
		} else {
			C2sGoIMShopping param = new C2sGoIMShopping();
			param.setMallId(mallId);
			param.setFldCityid(cityId);
			param.setFldAmount(fldAmount);
			// The start time is parsed and formatted again with the same pattern, so
			// m_strTimeBegin must be in "yyyy-MM-dd HH:mm:ss" form, like the default built in
			// initViews.
			param.setFldBegintime(DateTimeUtil.formatTime(
					DateTimeUtil.dateTimeStr2LongValue(m_strTimeBegin, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			param.setFldMinutes(fldMinutes);
			// Place id and type must parse as numbers; the defaults "-1" and "5" and the "-1" set
			// in initViews all do.
			param.setFldPlaceid(Long.valueOf(fldPlaceid));
			param.setFldPlacename(fldPlacename);
			param.setFldPlacetype(Short.valueOf(fldPlacetype));
			
			req = new Req("http://api.example/restful/v2/go", "1", param, 1);
		}
		
		// The reply class is named as a full class name, so flowHandler can cast the "data" extra
		// to S2cGoIMShopping.
		Resp resp = new Resp(HTTP_REQCODE_GO_IM_SHOPPING, "",
				"com.solvavo.res.model.s2c." + S2cGoIMShopping.class.getSimpleName(), flowHandler);
		doBusiness(req, resp);
	}

	/**
	 * Fetches IM credentials; flowHandler's GETIMINFO branch logs in with them and then calls
	 * goIMShopping.
	 */
	private void getImInfo() {
		Req req = new Req("https://api.example/restful/getIMUserInfo", "2", 1);
		Resp resp = new Resp(GETIMINFO, "", S2cGetIMUserInfo.class.getName(), flowHandler);
		doBusiness(req, resp);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// A picker that returns no Intent leaves every field as it was; resultCode is not checked.
		if (data != null) {
			switch (requestCode) {
			case GOTIMECUSTOMERRESULT:
				m_strTimeBegin = data.getStringExtra("fldBegintime");
				customer_tv_gotime.setText("开始时间：" + TimeUtil.getMonthDayHourMini(m_strTimeBegin));
				break;
			case REWARDNUMCUSTOMERRESULT:
				// A missing extra gives -1, which casts to short -1, the marker the submit paths
				// reject as "no amount chosen"; values above 32767 wrap in the cast, so 40000
				// becomes -25536.
				int amount = data.getIntExtra("fldAmount", -1);
				fldAmount = (short) amount;
				customer_tv_rewarkNum.setText("提供奖励/交通费/门票等 " + fldAmount + "元");
				break;
			case HOWTIMECUSTOMERRESULT:
				// A missing extra gives -1 here too, which the submit paths reject through their
				// fldMinutes <= 0 check.
				int minutes = data.getIntExtra("fldMinutes", -1);
				fldMinutes = (short) minutes;
				String showTime = "预计逛 " + TimeUtil.getMiniShow(minutes);
				customer_tv_howtime.setText(showTime);
				break;
			case GETSITERESULT:
				// All four place fields are replaced together; an extra that is absent becomes
				// null, and a null type is not "5", so the tile then shows the name.
				fldPlacename = data.getStringExtra("fldPlacename");
				fldCityid = data.getStringExtra("fldCityid");
				fldPlaceid = data.getStringExtra("fldPlaceid");
				fldPlacetype = data.getStringExtra("fldPlacetype");

				if ("5".equals(fldPlacetype)) {
					customer_tv_gosite.setText("随意去哪儿逛");
				} else {
					customer_tv_gosite.setText(fldPlacename);
				}
				break;
			}
		}
	}

	/**
	 * -------------------消费者发布订单到网络中(找替身商家)---------------------
	 * */
	private void creadCustomerOrder() {
		C2sPublisheOrderInfo sendFlowerOrder = new C2sPublisheOrderInfo();

		// An empty start time falls back to now plus five minutes, formatted by Utils.dateFormat2.
		sendFlowerOrder.setFldBegintime(TextUtils.isEmpty(m_strTimeBegin) ? Utils.dateFormat2(System.currentTimeMillis()
				+ 5 * 60 * 1000) : m_strTimeBegin);
		if (TextUtils.isEmpty(cityId)) {
			cityId = PreferenceHelper.getInstance(mContext).getString("CITYID", "");
		}

		// Free choice needs no place from the user: the name is forced to 随意 and the city comes
		// from the preferences, or "1" when those hold none.
		if ("5".equals(fldPlacetype)) {// 随意
			sendFlowerOrder.setFldPlacetype(fldPlacetype);
			fldPlacename = "随意";
			sendFlowerOrder.setFldPlacename(fldPlacename);
			sendFlowerOrder.setFldPlaceid(fldPlaceid);

			if (TextUtils.isEmpty(cityId)) {
				cityId = "1";
			}
			fldCityid = cityId;
		} else {
			sendFlowerOrder.setFldPlacetype(fldPlacetype);

			// Without a name the method returns before any request, leaving the payload unsent.
			if (TextUtils.isEmpty(fldPlacename)) {
				showToast("请选择送达地点!");
				return;
			}
			sendFlowerOrder.setFldPlacename(fldPlacename);
			sendFlowerOrder.setFldPlaceid(fldPlaceid);
			// A place from a shop list comes without a city: the app's current city is used.
			if (TextUtils.isEmpty(fldCityid)) {
				fldCityid = SolvavoApplication.getInstance().getCurCity();
			}
		}
		Log.e("ORDER_LOG", "create: " + fldCityid);
		sendFlowerOrder.setFldCityid(fldCityid);
		// Minutes are checked before amount; an amount of 0 passes, only the -1 marker is
		// rejected.
		if (fldMinutes <= 0) {
			showToast("请选择送达花费时间!");
		} else {
			sendFlowerOrder.setFldMinutes(String.valueOf(fldMinutes));
			if (fldAmount == -1) {
				showToast("请选择报销费用!");
			} else {
				sendFlowerOrder.setFldAmount(String.valueOf(fldAmount));
				Log.e("ORDER_LOG", sendFlowerOrder.toString());

				Req req = new Req("http://api.example/restful/createDemand", "2",
						sendFlowerOrder, 1);
				// No reply class is named, since the PUBLISHEDORDERS branch reads no data and only
				// closes the screen.
				Resp resp = new Resp(PUBLISHEDORDERS, "", "", flowHandler);
				doBusiness(req, resp);
			}
		}

	}

	/**
	 * Message what 1 is a reply whose "state" of 1 means success, with the payload under "data";
	 * what 2 is a failed submission. The loading dialog is dismissed for every message before
	 * dispatch.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int request = data.getInt("requestid");
			dismissLoadingDialog2();
			int state = 0;
			switch (msg.what) {
			case 1:
				state = data.getInt("state");
				if (1 == state) {
					if (FINDSERVICE == request) {// 查找替身商家

						commonList = (S2cCommonList) data.getSerializable("data");
						// The provider list and the customerOrders snapshot built by
						// loadingServices go to SelectCourierListActivity; an empty list opens a
						// dialog offering to publish the order instead.
						if (null != commonList && commonList.getParamInfList().size() > 0) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("SerivceList", commonList);
							bundle.putSerializable("S2cCustomerOrders", customerOrders);
							Intent intent = new Intent(mContext, SelectCourierListActivity.class);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} else {
							showNoFindFlowerGridDialog(FINDSERVICE);

						}

					} else if (PUBLISHEDORDERS == request) {

						Intent intent = new Intent();
						// Result code 200 tells a caller that used startActivityForResult that the
						// order was published.
						setResult(200, intent);
						finish();
						Toast.makeText(mContext, "订单发布成功!!!", Toast.LENGTH_SHORT).show();

					} else if (HTTP_REQCODE_GET_OLSELLER == request) {
						S2cOlineSeller olineSeller = (S2cOlineSeller) data.getSerializable("data");
						// A non-empty user id other than "0" counts as a clerk online, which
						// enables the stroll button.
						if (olineSeller != null && !TextUtils.isEmpty(olineSeller.getUserId())
								&& !"0".equals(olineSeller.getUserId())) {
							customer_tv_gostroll.setEnabled(true);
							tv_hassellertip.setText("现在有店员在线免费替您逛");
						} else {
							tv_hassellertip.setText("现在暂无店员在线免费替您逛");
						}

					} else if (HTTP_REQCODE_GO_IM_SHOPPING == request) {
						S2cGoIMShopping s2cGoIMShopping = (S2cGoIMShopping) data.getSerializable("data");
						if (s2cGoIMShopping != null && !TextUtils.isEmpty(s2cGoIMShopping.getImUserName())) {
							customer_tv_gostroll.setEnabled(true);
							// The order id and IM name from the reply are stored in
							// customerOrderInfo, which the IM path requires to be non-null.
							customerOrderInfo.setOrderid(s2cGoIMShopping.getOrderid());
							customerOrderInfo.setImUserName(s2cGoIMShopping.getImUserName());

							tv_hassellertip.setText("现在有店员在线免费替您逛");
							
							final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
							dlg.show();
							Window window = dlg.getWindow();
							// The flag is set and then cleared at once, so it ends up off on the
							// dialog window.
							window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
									WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							window.setContentView(R.layout.dialog_gostroll); // 设置布局
							Button okBtn = (Button) window.findViewById(R.id.dialog1_bt_submit);

							okBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dlg.cancel();
								}
							});

						} else {
							customer_tv_gostroll.setEnabled(false);
							tv_hassellertip.setText("现在暂无店员在线免费替您逛");
							Toast.makeText(mContext, "现在暂无店员在线，请稍后再逛！", Toast.LENGTH_SHORT).show();
						}

					} else if (GETIMINFO == request) {
						S2cGetIMUserInfo s2cGetIMUserInfo = (S2cGetIMUserInfo) data.getSerializable("data");
						final String userName = s2cGetIMUserInfo.getFldIMUserName();
						final String pwd = s2cGetIMUserInfo.getFldIMPwd();

						// The login runs asynchronously, so goIMShopping is sent right away
						// without waiting for its callback.
						IMLogin(userName, pwd);

						goIMShopping();
					}
				} else {
					// On a failed state the server's error message is shown when the reply carries
					// one; nothing else changes.
					S2cErrorInfo commonError = (S2cErrorInfo) data.getSerializable("data");
					if (commonError != null) {
						Toast.makeText(mContext, commonError.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * On success the credentials are stored in the application, so later stroll clicks find a user
	 * name and call goIMShopping without fetching IM info again.
	 */
	private void IMLogin(final String userName, final String pwd) {
		Log.e("ORDER_LOG", "IMLogin userName: " + userName);
		EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						SolvavoApplication.getInstance().setIMUserName(userName);
						SolvavoApplication.getInstance().setIMPassword(pwd);

						runOnUiThread(new Runnable() {
							public void run() {
								LOG.debug("main", "登陆聊天服务器成功！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						LOG.debug("main", "登陆聊天服务器失败！");
					}
				});
	}

	/**
	 * -----------找替身服务员-----------------
	 * */
	private void loadingServices() {// 网络请求
		// Search path: builds the same place, city, time, amount and minutes rules as
		// creadCustomerOrder, but checks amount before minutes.
		C2sFindServices findServices = new C2sFindServices();

		final String beginTime = TextUtils.isEmpty(m_strTimeBegin) ? Utils.dateFormat2(System.currentTimeMillis()
				+ 5 * 60 * 1000) : m_strTimeBegin;
		findServices.setFldBegintime(beginTime);

		if (TextUtils.isEmpty(cityId)) {
			cityId = PreferenceHelper.getInstance(mContext).getString("CITYID", "");
		}
		// 判断送达地点类型
		if ("5".equals(fldPlacetype)) {// 随意
			findServices.setFldPlacetype(fldPlacetype);
			fldPlacename = "随意";
			findServices.setFldPlacename(fldPlacename);
			findServices.setFldPlaceid(fldPlaceid);

			if (TextUtils.isEmpty(cityId)) {
				cityId = "1";
			}
			fldCityid = cityId;
		} else {
			findServices.setFldPlacetype(fldPlacetype);

			if (TextUtils.isEmpty(fldPlacename)) {
				showToast("请选择送达地点!");
				return;
			}
			findServices.setFldPlacename(fldPlacename);
			findServices.setFldPlaceid(fldPlaceid);
			// A place from a shop list comes without a city: the app's current city is used.
			if (TextUtils.isEmpty(fldCityid)) {
				fldCityid = SolvavoApplication.getInstance().getCurCity();
			}
		}
		Log.e("SEARCH_LOG", "search: " + fldCityid);
		findServices.setFldCityid(fldCityid);
		if (fldAmount == -1) {
			showToast("请选择报销费用!");
		} else {
			findServices.setFldAmount(String.valueOf(fldAmount));

			if (fldMinutes <= 0) {
				showToast("请选择送达花费时间!");
			} else {
				findServices.setFldMinutes(String.valueOf(fldMinutes));
				// Order id "0" and the 0L below mark a search that is not tied to an existing
				// order.
				findServices.setFldOrderidReq("0");

				// This snapshot is kept in a field because the FINDSERVICE reply passes it to
				// SelectCourierListActivity along with the provider list; parseInt needs a numeric
				// place type.
				customerOrders = new S2cCustomerOrders();
				customerOrders.setFldBegintime(beginTime);
				customerOrders.setFldCityid(fldCityid);
				customerOrders.setFldPlacetype(Integer.parseInt(fldPlacetype));
				customerOrders.setFldPlacename(fldPlacename);
				customerOrders.setFldPlaceid(fldPlaceid);
				customerOrders.setFldAmount(fldAmount);
				customerOrders.setFldMinutes(fldMinutes);
				customerOrders.setFldOrderid(0L);
				Log.e("SEARCH_LOG", customerOrders.toString());

				Req req = new Req("http://api.example/restful/findServices", "2",
						findServices, 1);
				Resp resp = new Resp(FINDSERVICE, "", "com.solvavo.res.model.s2c.S2cFindServices", flowHandler);
				doBusiness(req, resp);

			}

		}

	}

	/**
	 * flag picks the text pair; with FINDSERVICE the confirm button falls back to publishing the
	 * order, and any other flag only closes.
	 */
	private void showNoFindFlowerGridDialog(final int flag) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog2_style_nofindflowergril);

		TextView tv1 = (TextView) window.findViewById(R.id.dialog2_tv_nofind1);
		TextView tv2 = (TextView) window.findViewById(R.id.dialog2_tv_nofind2);
		if (FINDSERVICE == flag) {
			tv1.setText(R.string.notfindservices1);
			tv2.setText(R.string.notfindservices2);
		} else {
			tv1.setText(R.string.notfindorders1);
			tv2.setText(R.string.notfindorders2);
		}

		Button bt_submit = (Button) window.findViewById(R.id.nofinddialog_bt_submit);
		Button bt_reset = (Button) window.findViewById(R.id.nofinddialog_bt_reset);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				if (FINDSERVICE == flag) {
					creadCustomerOrder();
				}

			}
		});
		bt_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();

			}
		});

	}

	/**
	 * One listener for every tile: the three pickers and the place picker return through
	 * onActivityResult, and the submit button runs the search or the publish path by
	 * isFindCourier.
	 */
	View.OnClickListener customerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.customer_ll_gotime) {// 逛街时间
				startActivityForResult(new Intent(mContext, TimePickerDialog.class), GOTIMECUSTOMERRESULT);
			} else if (v.getId() == R.id.customer_ll_rewardNum) {// 提供奖励（奖励也是报销费用）
				startActivityForResult(new Intent(mContext, RewardNumPickerDialog.class), REWARDNUMCUSTOMERRESULT);
			} else if (v.getId() == R.id.customer_ll_howtime) {// 预计逛多长时间
				startActivityForResult(new Intent(mContext, HowTimesDialog.class), HOWTIMECUSTOMERRESULT);
			} else if (v.getId() == R.id.bt_customer) {// 发布订单点击
				if (isFindCourier) {
					loadingServices(); // 找替身商家
				} else {
					creadCustomerOrder(); // 消费者发布订单到网络中(找替身商家)
				}
			} else if (v.getId() == R.id.customer_ll_location) {// 位置地点
				startActivityForResult(new Intent(mContext, SiteSelectionActivity.class), GETSITERESULT);
			} else if (v.getId() == R.id.custompuborder_gostroll) { // 以IM方式逛街
				// An IM name stored in the application by an earlier IMLogin skips the credential
				// fetch.
				String IMUserName = SolvavoApplication.getInstance().getIMUserName();
				if (TextUtils.isEmpty(IMUserName)) {
					getImInfo();
				} else {
					goIMShopping();
				}
			}
		}
	};

	/**
	 * Set in fillData from the intent bundle, null when the screen starts without one; isGoStroll,
	 * initViews and the IM path all read it.
	 */
	private BundleParams customerOrderInfo;
	private boolean isFromShopList;

	/**
	 * Key under which every starter stores BundleParams and fillData reads it back.
	 */
	public static final String BUNDLE_PARAMS = "bundle_params";

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen in the application each time it comes to the front.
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

	/**
	 * Serializable carrier for the order fields passed through the intent; its defaults match the
	 * activity's defaults so a partly filled instance shows the same values.
	 */
	public static class BundleParams implements Serializable {
		private static final long serialVersionUID = 1L;

		private String mallId;
		private long orderid;
		private String imUserName;
		private String fldBegintime;
		private short fldMinutes = 60;
		private short fldAmount = 10;
		private int fldPlacetype = 5;
		private String fldPlaceid = "-1";
		private String fldPlacename = "随意";
		private String fldCityid;

		public void setMallId(String mallId) {
			this.mallId = mallId;
		}

		public String getMallId() {
			return mallId;
		}

		public long getOrderid() {
			return orderid;
		}

		public void setOrderid(long orderid) {
			this.orderid = orderid;
		}

		public String getImUserName() {
			return imUserName;
		}

		public void setImUserName(String imUserName) {
			this.imUserName = imUserName;
		}

		public String getFldBegintime() {
			return fldBegintime;
		}

		public void setFldBegintime(String fldBegintime) {
			this.fldBegintime = fldBegintime;
		}

		public short getFldMinutes() {
			return fldMinutes;
		}

		public void setFldMinutes(short fldMinutes) {
			this.fldMinutes = fldMinutes;
		}

		public int getFldPlacetype() {
			return fldPlacetype;
		}

		public void setFldPlacetype(int fldPlacetype) {
			this.fldPlacetype = fldPlacetype;
		}

		public String getFldPlaceid() {
			return fldPlaceid;
		}

		public void setFldPlaceid(String fldPlaceid) {
			this.fldPlaceid = fldPlaceid;
		}

		public String getFldPlacename() {
			return fldPlacename;
		}

		public void setFldPlacename(String fldPlacename) {
			this.fldPlacename = fldPlacename;
		}

		public short getFldAmount() {
			return fldAmount;
		}

		public void setFldAmount(short fldAmount) {
			this.fldAmount = fldAmount;
		}

		public String getFldCityid() {
			return fldCityid;
		}

		public void setFldCityid(String fldCityid) {
			this.fldCityid = fldCityid;
		}
	}
}
