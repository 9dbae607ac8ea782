/*
 * Builds and sends a courier service request from a form with a start time, an end time, a reward
 * amount and a place, either publishing it as a service or searching for matching demands. Static
 * starters pack optional prefill values into a serializable BundleParams that fillData merges over
 * field defaults and the next-day defaults from getDefault. Picker activities report back through
 * onActivityResult, which keeps the begin, end, minutes, amount and place fields in step with the
 * labels. The button sends through doBusiness, and flowHandler routes replies by request id to a
 * toast, a result list or a fallback dialog.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sCreateServiceInfo;
import com.solvavo.res.model.c2s.C2sFindDemandsInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.tools.TimeUtil;
import com.solvavo.res.tools.Utils;
import com.solvavo.res.utils.DateTimeUtil;
import com.solvavo.res.views.RewardNumPickerDialog;
import com.solvavo.res.views.TimePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CourierRepublishOrderActivity extends BaseActivity {
	
	private LinearLayout courier_ll_gotime,courier_ll_rewark,courier_ll_location,courier_ll_end_time;//布局view
	private TextView courier_tv_gotime,courier_tv_rewark,courier_tv_gosite,courier_tv_end_time;	
	private Button bt_courier;
	
	/**
	 * Request codes for the picker activities; onActivityResult tells the two TimePickerDialog
	 * launches apart only by these codes.
	 */
	private static final int COURIERGETSITERESULT = 20015;// 上门网点选择
	private static final int COURIER_END_TIME = 20016; // 结束时间选择
	private static final int GOTIMECOURIERRESULT = 20021;// 开始时间选择
	private static final int REWARDNUMCOURIERRESULT = 20022;// 打赏数量

	/**
	 * Request ids passed to Resp; flowHandler matches the bundle's "requestid" against them to
	 * know which reply arrived.
	 */
	private static final int PUBLISHESERVICES = 10001;//发布服务
	private static final int HTTP_REQ_FINDDEMANDS = 1003;// 需求服务
	
	 /**
	  * Kept as date-time strings; both pickers compare them through TimeUtil.getTime before either
	  * one is replaced.
	  */
	 private String m_strTimeBegin="";
	 private String m_strTimeEnd="";
	
	private String cityId = "";
	public static final String BUNDLE_PARAMS = "bundle_params";
	private BundleParams courierOrderInfo;
	/**
	 * Defaults used when no prefill overrides them; -1 in fldAmount marks a missing reward pick
	 * and blocks sending.
	 */
	private short fldAmount=10;
	private short fldMinutes=60;
	private String fldCityid2;
	private String fldPlaceid2="-1";
	/**
	 * Place type "5" means no fixed place: the label shows the roam text and sending forces the
	 * name to "随意" and fills the city.
	 */
	private String fldPlacetype2="5";
	private String fldPlacename2;//网点
	private boolean isFindCustomer;

	/**
	 * Starts a blank form with only the mode flag, so every value comes from field defaults and
	 * getDefault.
	 */
	public static void startActivity(Activity context,boolean isFindCustomer){
		Intent intent = new Intent(context, CourierRepublishOrderActivity.class);
		intent.putExtra("isFindCustomer", isFindCustomer);
		context.startActivity(intent);
	}

	/**
	 * Same as the blank starter, but for a result; a successful publish returns result code 200 to
	 * the caller.
	 */
	public static void startActivity(Activity context,boolean isFindCustomer,int requst){
		Intent intent = new Intent(context, CourierRepublishOrderActivity.class);
		intent.putExtra("isFindCustomer", isFindCustomer);
		context.startActivityForResult(intent, requst);
	}
	
	/**
	 * Prefills only the place name and mallId; the other BundleParams values stay at their own
	 * defaults, so place type is 5 and fillData turns it to "-1" when the name is non-empty.
	 */
	public static void startActivity(Context context, String fldPlacename,String mallId,boolean isFindCustomer){
		BundleParams params = new BundleParams();
		params.setFldPlacename(fldPlacename);
		params.setMallId(mallId);
		Intent intent = new Intent(context, CourierRepublishOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(CourierRepublishOrderActivity.BUNDLE_PARAMS, params);
		intent.putExtras(bundle);
		intent.putExtra("isFindCustomer", isFindCustomer);
		context.startActivity(intent);
	}

	/**
	 * Prefills every order value for republishing; fillData still ignores amounts or minutes that
	 * are zero or negative.
	 */
	public static void startActivity(Context context,long orderid,String fldEndtime,String fldBegintime,short fldMinutes,short fldAmount,int fldPlacetype,String fldPlaceid,String fldPlacename,String fldCityid,String mallId,boolean isFindCustomer){
		BundleParams params = new BundleParams();
		params.setOrderid(orderid);
		params.setFldAmount(fldAmount);
		params.setFldBegintime(fldBegintime);
		params.setFldCityid(fldCityid);
		params.setFldMinutes(fldMinutes);
		params.setFldPlaceid(fldPlaceid);
		params.setFldPlacename(fldPlacename);
		params.setFldPlacetype(fldPlacetype);
		params.setFldEndtime(fldEndtime);
		params.setMallId(mallId);
		Intent intent = new Intent(context, CourierRepublishOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(CourierRepublishOrderActivity.BUNDLE_PARAMS, params);
		intent.putExtras(bundle);
		intent.putExtra("isFindCustomer", isFindCustomer);
		context.startActivity(intent);
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the views exist because fillData picks the title and button text from it.
		isFindCustomer = getIntent().getBooleanExtra("isFindCustomer", false);
		setContentView(R.layout.courierrepublishorder);
		// initPane must run first: fillData writes into the views it looks up and overrides the
		// clickable state its listeners set.
		initPane();
		fillData();
	}
	
	@Override
	protected void initPane() {
		super.initPane();
		courier_ll_gotime = (LinearLayout)findViewById(R.id.courier_ll_gotime);
		courier_ll_gotime.setOnClickListener(courierClick);
		courier_ll_rewark = (LinearLayout)findViewById(R.id.courier_ll_rewark);
		courier_ll_rewark.setOnClickListener(courierClick);
		courier_ll_end_time = (LinearLayout)findViewById(R.id.courier_ll_end_time);
		courier_ll_end_time.setOnClickListener(courierClick);
		courier_ll_location = (LinearLayout)findViewById(R.id.courier_ll_location);
		courier_ll_location.setOnClickListener(courierClick);
		
		courier_tv_gotime = (TextView)findViewById(R.id.courier_tv_gotime);
		courier_tv_rewark = (TextView)findViewById(R.id.courier_rv_rewark);
		courier_tv_gosite = (TextView)findViewById(R.id.courier_tv_gosite);
		courier_tv_end_time = (TextView)findViewById(R.id.courier_tv_end_time);
		
		bt_courier = (Button)findViewById(R.id.bt_courier);
		bt_courier.setOnClickListener(courierClick);
	}
	
	/**
	 * Merges intent values over defaults. The end time uses the given end if present, else begin
	 * plus the given minutes, else tomorrow 00:00:00; a begin plus 90 minutes gives an end
	 * 90*60*1000 = 5,400,000 ms later.
	 */
	private void fillData(){
		Bundle data = getIntent().getExtras();
		if(null != data){
			courierOrderInfo = (BundleParams) data.getSerializable(BUNDLE_PARAMS);
		}
		
		if(isFindCustomer){
			this.tv_title_text.setText("找客户");
			bt_courier.setText("找客户");
		}else{
			bt_courier.setText("发布服务");
			tv_title_text.setText("服务发布");
		}
		
		// Runs after setOnClickListener, which makes the row clickable, so a non-empty mallId
		// locks the place row here.
		courier_ll_location.setClickable(!isGoStroll());
		
		String[] defaults = getDefault();
		
		if(courierOrderInfo != null && !TextUtils.isEmpty(courierOrderInfo.getFldBegintime())){
			m_strTimeBegin = courierOrderInfo.getFldBegintime();
		}else{
			m_strTimeBegin = defaults[0];
		}
		
		if(courierOrderInfo != null && !TextUtils.isEmpty(courierOrderInfo.getFldEndtime())){
			m_strTimeEnd = courierOrderInfo.getFldEndtime();
		}else if(courierOrderInfo != null && !TextUtils.isEmpty(courierOrderInfo.getFldBegintime())){
			if(courierOrderInfo.getFldMinutes() > 0){
				long startTime = DateTimeUtil.dateTimeStr2LongValue(m_strTimeBegin);
				m_strTimeEnd = DateTimeUtil.formatTime(courierOrderInfo.getFldMinutes() * 60 * 1000L + startTime);
			}else{
				m_strTimeEnd = defaults[2];
			}
		}else{
			m_strTimeEnd = defaults[2];
		}
		
		if(courierOrderInfo != null){
			if(courierOrderInfo.getFldAmount()>0){
				fldAmount=courierOrderInfo.getFldAmount();
			}
			if(courierOrderInfo.getFldMinutes()>0){
				fldMinutes=courierOrderInfo.getFldMinutes();
			}
			
			if(!TextUtils.isEmpty(courierOrderInfo.getFldCityid())){
				fldCityid2=courierOrderInfo.getFldCityid();
			}
			
			if(!TextUtils.isEmpty(courierOrderInfo.getFldPlaceid())){
				fldPlaceid2=courierOrderInfo.getFldPlaceid();
			}
			
			// The place type is always copied, so prefill without a name still leaves
			// BundleParams' default type 5.
			fldPlacetype2=String.valueOf(courierOrderInfo.getFldPlacetype());
			
			if(!TextUtils.isEmpty(courierOrderInfo.getFldPlacename())){
				fldPlacename2=courierOrderInfo.getFldPlacename();
				// A named place sent with the default type 5 would otherwise be labelled and sent
				// as the no-place case, so it is re-marked "-1".
				if("5".equals(fldPlacetype2)){
					fldPlacetype2="-1";
				}
			}
		}

		courier_tv_gotime.setText("开始时间："+TimeUtil.getMonthDayHourMini(m_strTimeBegin));
		courier_tv_rewark.setText("需要奖励/交通费/门票等 "+fldAmount+"元");
		if("5".equals(fldPlacetype2)) {
			courier_tv_gosite.setText("随意去哪儿当替身");
		}else{
			courier_tv_gosite.setText(fldPlacename2);	
		}
		courier_tv_end_time.setText("结束时间："+TimeUtil.getMonthDayHourMini(m_strTimeEnd));
	}

	/**
	 * True only when prefill carried a non-empty mallId; then the place cannot be changed.
	 */
	private boolean isGoStroll() {
		return courierOrderInfo != null && !TextUtils.isEmpty(courierOrderInfo.getMallId());
	};
	
	/**
	 *  返回默认时间 
	 *  开始时间 = now
	 *  结束时间 = 次日 00:00:00
	 *  0 开始时间, 1 时长 2 结束时间 
	 * */
	public String[] getDefault(){
		// Element 0 is the current time; element 2 is the following day's date with "00:00:00"
		// appended, so on any day the end is the next midnight; element 1 is
		// TimeUtil.getSpanMinutes between those two strings.
		String strTimeBegin = Utils.dateFormat2(System.currentTimeMillis());
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		String strTimeEnd = dataFormat.format(cal.getTime());
		strTimeEnd = strTimeEnd + " " + "00:00:00";
		
		String[] t = {strTimeBegin, TimeUtil.getSpanMinutes(strTimeBegin, strTimeEnd)+"", strTimeEnd};
		
		return t;
	}
	
	/**
	 * Builds the create-service request; a missing place name or a reward of -1 only shows a toast
	 * and nothing is sent.
	 */
	private void publisheServices() {
		C2sCreateServiceInfo createServiceInfo=new C2sCreateServiceInfo();
		if (TextUtils.isEmpty(m_strTimeBegin)) {
			String[] defaults = getDefault();
			createServiceInfo.setFldBegintime(defaults[0]);
			// Default begin and span are used only if no begin time was set; otherwise fldMinutes
			// is sent as held, 60 unless prefill or a picker changed it.
			createServiceInfo.setFldMinutes(String.valueOf(defaults[1]));
		}else {
			createServiceInfo.setFldBegintime(m_strTimeBegin);
			createServiceInfo.setFldMinutes(String.valueOf(fldMinutes));
		}
		if(TextUtils.isEmpty(cityId)){
			// The city id comes from preferences once per activity and is reused on later sends.
			cityId = PreferenceHelper.getInstance(mContext).getString("CITYID", "");
		}
		// For the no-place case the city is filled from cityId, falling back to "1"; for a named
		// place fldCityid2 is sent as prefill or the site picker left it.
		if("5".equals(fldPlacetype2)){
			createServiceInfo.setFldPlacetype(fldPlacetype2);
			fldPlacename2="随意";
			createServiceInfo.setFldPlacename(fldPlacename2);
			createServiceInfo.setFldPlaceid(fldPlaceid2);
			if(TextUtils.isEmpty(cityId)){
				cityId = "1";
			}
			fldCityid2=cityId;
		}else{
			createServiceInfo.setFldPlacetype(fldPlacetype2);
			if (TextUtils.isEmpty(fldPlacename2)) {
				showToast("请选择送达地点!");
				return;
			}else {
				createServiceInfo.setFldPlacename(fldPlacename2);
				createServiceInfo.setFldPlaceid(fldPlaceid2);
			}
		}
		Log.e("GAO", "publish: "+fldCityid2);
		createServiceInfo.setFldCityid(fldCityid2);
		if (fldAmount==-1) {
			showToast("请选择报销费用!");
		}else {
			createServiceInfo.setFldAmount(String.valueOf(fldAmount));
			Log.e("GAO", createServiceInfo.toString());
			Req req=new Req("http://services.example/restful/createService","2",createServiceInfo,1);
			// The reply comes to flowHandler with requestid PUBLISHESERVICES; no response class
			// name is given, unlike the search.
			Resp resp=new Resp(PUBLISHESERVICES, "", "", flowHandler);
			doBusiness(req, resp);
		}
	}
	
	/**
	 * Same validation and place handling as publisheServices, but sends a search for demands and
	 * starts at server order id "0".
	 */
	private void loadingOrders() {
		C2sFindDemandsInfo findOrdersInfo=new C2sFindDemandsInfo();
		if(TextUtils.isEmpty(m_strTimeBegin)) {
			String[] defaults = getDefault();
			findOrdersInfo.setFldBegintime(defaults[0]);
			findOrdersInfo.setFldMinutes(String.valueOf(defaults[1]));
		}else {
			findOrdersInfo.setFldBegintime(m_strTimeBegin);
			findOrdersInfo.setFldMinutes(String.valueOf(fldMinutes));
		}
		
		if(TextUtils.isEmpty(cityId)){
			cityId = PreferenceHelper.getInstance(mContext).getString("CITYID", "");
		}
		if("5".equals(fldPlacetype2)){
			findOrdersInfo.setFldPlacetype(fldPlacetype2);
			fldPlacename2="随意";
			findOrdersInfo.setFldPlacename(fldPlacename2);
			findOrdersInfo.setFldPlaceid(fldPlaceid2);
			if(TextUtils.isEmpty(cityId)){
				cityId = "1";
			}
			fldCityid2=cityId;
		}else{
			findOrdersInfo.setFldPlacetype(fldPlacetype2);
			if (TextUtils.isEmpty(fldPlacename2)) {
				showToast("请选择送达地点!");
				return;
			}else {
				findOrdersInfo.setFldPlacename(fldPlacename2);
				findOrdersInfo.setFldPlaceid(fldPlaceid2);
			}
		}
		Log.e("GAO", "search: "+fldCityid2);
		findOrdersInfo.setFldCityid(fldCityid2);
		
		if (fldAmount==-1) {
			showToast("请选择报销费用!");
		}else {
			findOrdersInfo.setFldAmount(String.valueOf(fldAmount));
			findOrdersInfo.setFldOrderidSvr("0");
			Log.e("GAO", findOrdersInfo.toString());
			Req req=new Req("http://services.example/restful/findDemands","2", findOrdersInfo, 1);
    		// The class name lets the reply be read as the demand list that flowHandler casts to
    		// S2cCommonList.
    		Resp resp = new Resp(HTTP_REQ_FINDDEMANDS, "", "com.solvavo.res.model.s2c.S2cFindDemands", flowHandler);
    		doBusiness(req, resp);
		}
	}
	
	
	/** 发布 异常搜索提示  start */
	private void showNoFindFlowerGridDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced with the custom layout, so the
		// views below are looked up in that window.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog2_style_nofindflowergril);
		TextView tv1 = (TextView) window.findViewById(R.id.dialog2_tv_nofind1);
		TextView tv2 = (TextView) window.findViewById(R.id.dialog2_tv_nofind2);
		tv1.setText(R.string.notfindorders1);
		tv2.setText(R.string.notfindorders2);
		Button bt_submit = (Button) window.findViewById(R.id.nofinddialog_bt_submit);
		Button bt_reset = (Button) window.findViewById(R.id.nofinddialog_bt_reset);
		
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				publisheServices();
			}
		});
		bt_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	/**  发布 异常搜索提示 end */
	
	
	View.OnClickListener courierClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The end-time row opens the same picker as the start row; only the request code
			// differs.
			switch (v.getId()) {
			case R.id.courier_ll_gotime:
				startActivityForResult(new Intent(mContext, TimePickerDialog.class),GOTIMECOURIERRESULT);
				break;
			case R.id.courier_ll_rewark:
				startActivityForResult(new Intent(mContext, RewardNumPickerDialog.class),REWARDNUMCOURIERRESULT);
				break;
			case R.id.courier_ll_end_time:
				startActivityForResult(new Intent(mContext, TimePickerDialog.class),COURIER_END_TIME);
				break;
			case R.id.bt_courier:
				// The mode flag chosen at launch decides whether the button searches or publishes.
				if(isFindCustomer) {
					loadingOrders();
                } else {
                	publisheServices();
                }
				break;
			case R.id.courier_ll_location:
				startActivityForResult(new Intent(mContext, SiteSelectionActivity.class),COURIERGETSITERESULT);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			String strTimeBegin = null;
			String strTimeEnd = null;
			switch (requestCode) {
			case GOTIMECOURIERRESULT:
				strTimeBegin = data.getStringExtra("fldBegintime");
				long beginTime = TimeUtil.getTime(strTimeBegin);
				long endTime = TimeUtil.getTime(m_strTimeEnd);
				// A start at or after the current end is rejected with a toast, keeping the old
				// start and minutes.
				if (beginTime >= endTime){
					Toast.makeText(mContext, "结束时间必须大于开始时间！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				m_strTimeBegin = strTimeBegin;
				courier_tv_gotime.setText("开始时间："+TimeUtil.getMonthDayHourMini(m_strTimeBegin));
				// Minutes are cast to short, so spans up to 32767 minutes, about 22 days, stay
				// exact and longer ones wrap.
				fldMinutes = (short) TimeUtil.getSpanMinutes(beginTime, endTime);
				break;
			case REWARDNUMCOURIERRESULT:
				// A reply without the amount gives -1, which the send methods treat as no reward
				// chosen.
				int rewarkNum2 = data.getIntExtra("fldAmount", -1);
				fldAmount = (short) rewarkNum2;
				courier_tv_rewark.setText("需要奖励/交通费/门票等 "+rewarkNum2+"元");
				break;
			case COURIER_END_TIME:
				// The time picker returns its pick under "fldBegintime" for the end-time launch
				// too.
				strTimeEnd = data.getStringExtra("fldBegintime");
				beginTime = TimeUtil.getTime(m_strTimeBegin);
				endTime = TimeUtil.getTime(strTimeEnd);
				// Same rule as the start pick: the end must be strictly after the current start.
				if (beginTime >= endTime){
					Toast.makeText(mContext, "结束时间必须大于开始时间！", Toast.LENGTH_SHORT).show();
					return;
				}
				m_strTimeEnd = strTimeEnd;
				courier_tv_end_time.setText("结束时间："+TimeUtil.getMonthDayHourMini(m_strTimeEnd));
				fldMinutes = (short) TimeUtil.getSpanMinutes(beginTime, endTime);
				
				break;
			case COURIERGETSITERESULT:
				// All four place values are replaced, so a missing extra becomes null rather than
				// keeping the earlier value.
				fldPlacename2 = data .getStringExtra("fldPlacename");
				fldCityid2= data .getStringExtra("fldCityid");
				fldPlaceid2= data .getStringExtra("fldPlaceid");
				fldPlacetype2= data .getStringExtra("fldPlacetype");
				if("5".equals(fldPlacetype2)) {
					courier_tv_gosite.setText("随意去哪儿当替身");
				}else{
					courier_tv_gosite.setText(fldPlacename2);	
				}
				break;
			}
		}
	}
	
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before branching, so the loading dialog closes for every message type.
			dismissLoadingDialog2();
			Bundle bundle = msg.getData();
			int requestid = bundle.getInt("requestid");
			switch (msg.what) {	
				// Type 1 carries a request id and a state, where 1 means success; the meaning of
				// types 2 and 3 comes from whoever posts them.
				case 1:
					int state = bundle.getInt("state");
					if (PUBLISHESERVICES == requestid) {
						if (1 == state) {
							Toast.makeText(mContext, "订单发布成功!!!", Toast.LENGTH_SHORT).show();
							// Result code 200 tells a caller that used the for-result starter the
							// publish succeeded.
							CourierRepublishOrderActivity.this.setResult(200);
							CourierRepublishOrderActivity.this.finish();
						}else{
							S2cErrorInfo info = (S2cErrorInfo) bundle.getSerializable("data");
							if(info != null){
								Toast.makeText(mContext, info.getMessage(), Toast.LENGTH_SHORT).show();		
							}
						}
					}else if (HTTP_REQ_FINDDEMANDS == requestid) {
						if (1 == state) {
							
							S2cCommonList info = (S2cCommonList) bundle.getSerializable("data");
							// Only a non-empty list opens the result screen; null or empty falls
							// through to the publish-instead dialog.
							if (null != info && info.getParamInfList().size()>0) {
								Bundle bundle2 = new Bundle();
								bundle2.putInt("TYPE", 1);
								// The key is read by SelectCourierListActivity with this exact
								// spelling, so both sides must change together.
								bundle2.putSerializable("SerivceList", info);
								Intent intent = new Intent(CourierRepublishOrderActivity.this, SelectCourierListActivity.class);
								intent.putExtras(bundle2);
								startActivity(intent);
							}else {
								CourierRepublishOrderActivity.this.showNoFindFlowerGridDialog();//异常
							}
						}else {
							CourierRepublishOrderActivity.this.showNoFindFlowerGridDialog();//异常
						}
					}
					break;
				case 2:
					Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(mContext, "服务订单提交成功 ！！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity each time it comes to the
		// front.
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
	 * Serializable carrier for prefill values across the intent; its defaults (60 minutes, amount
	 * 10, type 5, place id "-1", name "随意") apply when a starter leaves them unset.
	 */
	public static class BundleParams implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		private long orderid;
		private String fldBegintime;
		private String fldEndtime;
		private short fldMinutes = 60;
		private short fldAmount = 10;
		private int fldPlacetype = 5;
		private String fldCityid;
		private String fldPlaceid = "-1";
		private String fldPlacename = "随意";
		private String mallId;
		
		public void setMallId(String mallId) {
			this.mallId = mallId;
		}
		
		public String getFldEndtime() {
			return fldEndtime;
		}
		
		public void setFldEndtime(String fldEndtime) {
			this.fldEndtime = fldEndtime;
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
