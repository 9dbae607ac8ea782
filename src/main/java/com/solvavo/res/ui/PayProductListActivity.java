/*
 * Shows a shopping list's goods, address and amounts, then pays its deposit or its balance through
 * a payment SDK. The list comes either from the starting Intent or, when absent, from a server
 * request whose reply in respHandler calls initViews again, so the fields prodList and defAdress
 * are shared by the drawing, the click handler and the replies. The status of prodList picks the
 * step: 0 means the deposit (pay1), anything else the balance (pay2). A picked address is copied
 * into defAdress and sent back to the server, and a successful payment ends the screen with
 * RESULT_OK.
 */
package com.solvavo.res.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.AdressSetting1;
import com.solvavo.res.R;
import com.solvavo.res.adapter.ProductListAdapter;
import com.solvavo.res.alipay.PayResult;
import com.solvavo.res.alipay.UDoPay2;
import com.solvavo.res.model.c2s.C2sToPayProductList;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cPostAddress;
import com.solvavo.res.model.s2c.S2cProductInfos;
import com.solvavo.res.model.s2c.S2cProductListDetail;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 支付清单界面
 * 
 */
public class PayProductListActivity extends BaseActivity {
	public static final String TAG = "PayProductListActivity";

	/**
	 * Extra key under which the address picker returns the chosen S2cPostAddress in
	 * onActivityResult.
	 */
	public static final String INTENT_KEY_ADRESS = "defAddress";
	public static final String KEY_PRODLIST = "prodList";
	
	/**
	 * Request code for the address picker; onActivityResult reacts only to this code.
	 */
	private static final int REQ_CODE_CHANGE_ADRESS = 8;
	
	
	/**
	 * Request ids passed to each Resp and read back as "requestid" in respHandler to tell the
	 * three replies apart.
	 */
	private static final int HTTP_REQ_CODE_GET_PRODUCT_LIST = 1;
	private static final int HTTP_REQ_CODE_GET_DEF_ADDRESS = 2;
	private static final int HTTP_REQ_CODE_SAVE_PRODUCT_LIST  = 3;
	
	
	
	/**
	 * 产品列表orderid
	 */
	private String orderId;
	
	/**
	 * Null until it arrives through the Intent or the list reply; most methods dereference it, so
	 * they run only after initViews finds it set.
	 */
	private S2cProductListDetail prodList;

	
	/**
	 * Address shown on screen: rebuilt from the list's own fields, loaded as the user's default,
	 * or set from the picker.
	 */
	private S2cPostAddress defAdress;
	
	/**
	 * Caller gets the result under reqCode; RESULT_OK comes back only after a payment the SDK
	 * reports as successful.
	 */
	public static void startActivityForResult(Activity ctx, String orderId, S2cProductListDetail prodList, int reqCode) {
		Intent i = new Intent(ctx, PayProductListActivity.class);
		i.putExtra("orderId", orderId);
		i.putExtra(KEY_PRODLIST, prodList);
		ctx.startActivityForResult(i, reqCode);
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId  = getIntent().getStringExtra("orderId");
		prodList = (S2cProductListDetail)getIntent().getSerializableExtra(KEY_PRODLIST);
		setContentView(R.layout.activity_product_list_pay);
		// Views must be bound before initViews, which reads and fills them.
		initPane();
		
		initViews();
		
		
	}

	
	
	
	
	
	/************************************************************************************/
	//pane components
	/************************************************************************************/
	/**
	 * 收货地址显示layout
	 */
	private View hasAdressLay;

	/**
	 * 无收货地址时的提示
	 */
	private TextView noAdressTV;

	private TextView receiverTV;
	private TextView phoneTV;
	private TextView addressTV;
	private ListView mListView;
	/**
	 * 定金
	 */
	private TextView dingJinTV;
	/**
	 * 尾款
	 */
	private TextView finalPayTV;
	
	/**
	 * 第一次支付提示
	 */
	private TextView step1TipTV;
	
	/**
	 * 优惠券支付
	 */
	private View couponLay;
	
	
	/**
	 * 产品数量
	 */
	private TextView prodNumTV;
	/**
	 * 产品总金额
	 */
	private TextView totalPriceTV;
	
	/**
	 * 底部行的需要支付的金额
	 */
	private TextView needPayTV;
	
	
	/**
	 * 支付(定金、尾款)
	 */
	private TextView goPayTV;
	
	
	/**
	 * 支付方式：暂时为支付宝
	 */
	private RadioButton payWayZfbRB;
	
	@Override
	protected void initPane() {
		super.initPane();
		
		//pane components
		hasAdressLay = findViewById(R.id.product_list_pay_hasAdress_lay);
		noAdressTV   = (TextView)findViewById(R.id.product_list_pay_noaddress_tip);
		receiverTV   = (TextView)findViewById(R.id.product_list_pay_receiver);
		phoneTV      = (TextView)findViewById(R.id.product_list_pay_tel);
		addressTV    = (TextView)findViewById(R.id.product_list_pay_address);
		
		mListView    = (ListView)findViewById(R.id.product_list_pay_lv);
		
		
		
		dingJinTV    = (TextView)findViewById(R.id.product_list_pay_dingjin);
		finalPayTV   = (TextView)findViewById(R.id.product_list_pay_finalPayment);
		step1TipTV   = (TextView)findViewById(R.id.product_list_pay_step1_tip);
		couponLay    = findViewById(R.id.product_list_pay_coupon_lay);
		prodNumTV    =(TextView) findViewById(R.id.product_list_pay_prodcount);
		totalPriceTV =(TextView) findViewById(R.id.product_list_pay_prodprice);
		needPayTV    =(TextView) findViewById(R.id.product_list_pay_prodprice_btm);
		goPayTV      =(TextView) findViewById(R.id.product_list_pay_gopay);
		payWayZfbRB  =(RadioButton) findViewById(R.id.product_list_pay_zfb_rb);
		
		//pane response
		noAdressTV.setOnClickListener(onClickListener);
		// Both address views open the same picker, whether an address is shown or not.
		hasAdressLay.setOnClickListener(onClickListener);
		couponLay.setOnClickListener(onClickListener);
		
		goPayTV.setOnClickListener(onClickListener);
		
	}
	
	
	
	
	
	
	
	private void initViews() {
		// Started without a product list, the screen asks for it and draws itself on the reply.
		if (prodList == null) {
			getProductList();
			return;
		}
		// Status 0 means the deposit step, so the coupon row is hidden and the deposit amount is
		// highlighted; otherwise the balance is highlighted.
		boolean isFirstPay = isFirstPay();
		
		if (isFirstPay) {
			couponLay.setVisibility(View.GONE);
			step1TipTV.setVisibility(View.VISIBLE);
			
			tv_title_text.setText("支付定金");
			goPayTV.setText("支付定金");
			
			dingJinTV.setTextColor(getResources().getColor(R.color.RGB_FF9ABB));
			finalPayTV.setTextColor(getResources().getColor(R.color.comm_txt_col));
			
		} else {
			step1TipTV.setVisibility(View.GONE);
			
			
			tv_title_text.setText("支付尾款");
			goPayTV.setText("支付尾款");
			
			
			dingJinTV.setTextColor(getResources().getColor(R.color.comm_txt_col));
			finalPayTV.setTextColor(getResources().getColor(R.color.RGB_FF9ABB));
		}
		// Runs for both steps once titles and colours are set.
		fillViews();
		
		
	}
	
	/**
	 * True when the list carries its own address id, meaning an address was saved on it before.
	 */
	private boolean hasAddress() {
		return !TextUtils.isEmpty(prodList.getAddressId());
	}
	
	/**
	 * 是否首次支付
	 * @return
	 */
	private boolean isFirstPay() {
		return prodList.getStatus() == 0;
	}
	
	/**
	 * The address views open the picker; the pay button goes ahead only when some address id is
	 * known.
	 */
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.product_list_pay_noaddress_tip:
			case R.id.product_list_pay_hasAdress_lay:
				AdressSetting1.startActivityForResult(PayProductListActivity.this, REQ_CODE_CHANGE_ADRESS);
				break;
			case R.id.product_list_pay_coupon_lay:
				showCouponDialog();
				break;
			case R.id.product_list_pay_gopay:
				 // Pays if the list has an address id, or if defAdress has a non-zero fldId or a
				 // non-null addressId; a default address that arrived without either id does not
				 // count.
				 if(hasAddress()||(defAdress!=null &&(defAdress.getFldId() !=0 ||(defAdress.getAddressId()!=null)))){
					 toPay();
					 
				 } else {
					 //填写地址
					 Toast.makeText(mContext, "请填收货地址信息！", Toast.LENGTH_SHORT) .show();
				 }
					 
				 
				 

				break;
			default:
				break;
			}
			
		}
	};
	
	
	
	
	/**
	 * 显示优惠券对话框
	 */
	protected void showCouponDialog() {
		
		
	}




	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * 支付定金或尾款
	 */
	protected void toPay() {
		if (prodList != null) {
			// Guards an empty or null goods list, so no payment starts for zero items.
			if(totalProductCount()<= 0) {
				Toast.makeText(mContext, "没有商品！", Toast.LENGTH_SHORT).show();
			} else {
				String pName = "";
				String pContent = "";
				float payMoney = 0f;
				// Same status test as the screen: status 0 pays pay1, others pay pay2.
				if (isFirstPay()) {
					//首次支付
					 pName = "购物清单定金";
					 pContent = "购物清单支付定金";
					 payMoney = prodList.getPay1();
				} else {
					//尾款
					 pName = "购物清单尾款";
					 pContent = "购物清单支付尾款";
					 payMoney = prodList. getPay2();
				}
				
				
				
				// Falls back to -1 when no user id is stored, giving a trade number such as
				// "-1-5000".
				long loginUserId = PreferenceHelper.getInstance(mContext).getLong("LOGIN_USERID_KEY", -1);
				// Unique per call by time: user 42 at millisecond 5000 gives "42-5000".
				String outTradeNo = String.valueOf(loginUserId) + "-" + System.currentTimeMillis();
				
				//附加参数
				Map<String, String> extParams = new HashMap<String, String>();
				extParams.put("orderId", prodList.getOrderId());
				// Status 0 sends step "1", any other status sends step "2".
				extParams.put("step", prodList.getStatus() == 0 ? "1" : "2");
				
				String notifyUrl = "http://shop-api.example/restful/goods/payment";
				
				// Builds the query string as "?" then "&key=value" per entry, e.g.
				// "?&orderId=7&step=1"; entry order follows HashMap iteration.
				if(extParams != null && extParams.size() > 0) {
					notifyUrl+= "?";
					Set<Map.Entry<String, String>> ss = extParams.entrySet();
					for(Map.Entry<String, String> s : ss) {
						notifyUrl += "&" + s.getKey() + "=" + s.getValue() ;
					}
				}
				
				// 准备支付
				UDoPay2 udoPay = UDoPay2.getUDoPay(PayProductListActivity.this);
				// The SDK posts its outcome to this Handler, so the result branches run on the
				// main thread.
				udoPay.pay(payMoney, pName, pContent , outTradeNo, notifyUrl,null, new Handler() {
					public void handleMessage(android.os.Message msg) {
						switch (msg.what) {
						case SDK_PAY_FLAG: {
							// msg.obj is the raw result string, which PayResult parses to get the
							// status code.
							PayResult payResult = new PayResult((String) msg.obj);
							// 支付宝返回此次支付结果及加签
							payResult.getResult();
							String resultStatus = payResult.getResultStatus();
							// 判断resultStatus 为“9000”则代表支付成功
							if (TextUtils.equals(resultStatus, "9000")) {
								
								Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
								
								// Only a confirmed payment closes the screen; "8000" and failures
								// leave it open for another try.
								PayProductListActivity.this.setResult(RESULT_OK);
								PayProductListActivity.this.finish();
								
							} else {
								// “8000”代表支付结果还在等待确认
								if (TextUtils.equals(resultStatus, "8000")) {
									Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
								} else {
									// 其他值判断为支付失败
									Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
								}
							}
							break;
						}
						// Shows the check result text as is, without acting on it.
						case SDK_CHECK_FLAG: {

							Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
							break;
						}
						default:
							break;
						}
					};
				});
			}
			
		}
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled picker leaves the address unchanged.
		if (requestCode == REQ_CODE_CHANGE_ADRESS && -1 == resultCode) {
			defAdress  = (S2cPostAddress)data.getSerializableExtra(INTENT_KEY_ADRESS);
			fillAddressViews();
			
			// Same address test as the pay button; only when an id is known is the choice saved to
			// the server.
			if (hasAddress() ||
				(defAdress !=null &&(defAdress.getFldId() !=0 ||(defAdress.getAddressId()!=null)))) {
				SaveAddress();
			}
			
		}
	}
	
	
	
	
	/**
	 * Fills the address, the goods list and the amount labels from prodList; the address may load
	 * later.
	 */
	private void fillViews() {
		
		// An address stored on the list is shown directly; it has no id of its own, so hasAddress
		// still carries the pay check.
		if (hasAddress()) {
			defAdress = new S2cPostAddress();;
			defAdress.setReceiver(prodList.getReceiver());
			defAdress.setPhone(prodList.getPhone());
			defAdress.setAddress(prodList.getAddress());;
			
			
			fillAddressViews();
			
		} else {
			// Asynchronous: the reply fills defAdress and the list's address fields, then redraws
			// the address views.
			getDefAdress();
		}
		
		
		int c = totalProductCount();
		if (c >0) {
			
			// The adapter is made once and only fed new data on later calls, such as when the list
			// reply calls initViews again.
			if (mAdapter == null) {
				mAdapter = new ProductListAdapter(this, prodList);
				//不允许编辑
				mAdapter.setShowEidtBtn(false);
				mListView.setAdapter(mAdapter);
				mAdapter.setOrderStatus(prodList.getStatus() + "");
			}
			else {
				mAdapter.updateData(prodList);
			}
			

		} 
		
		// Both amounts are always shown; isFirstPay below chooses which one is due.
		dingJinTV.setText("￥" + prodList.getPay1());
		finalPayTV.setText("￥" + prodList.getPay2());
		
		prodNumTV.setText("共" +c + "件商品");
		totalPriceTV.setText("￥" + prodList.getTotalAmount());
		if (isFirstPay()) {
			needPayTV.setText("￥" + prodList.getPay1());
			
		} else {
			needPayTV.setText("￥" + prodList.getPay2());
		}
	}
	
	/**
	 * Shows the address block only when receiver, phone and address are all non-empty; otherwise
	 * shows the prompt to add one.
	 */
	protected void fillAddressViews() {
		if (hasDefAddress()) {
			hasAdressLay.setVisibility(View.VISIBLE);
			noAdressTV.setVisibility(View.GONE);
			receiverTV.setText(defAdress.getReceiver() );
			phoneTV.setText(defAdress. getPhone());
			addressTV.setText(defAdress.getAddress());
		}

		else{
			hasAdressLay.setVisibility(View.GONE);
			noAdressTV.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean hasDefAddress() {
		return defAdress != null 
				&& !TextUtils.isEmpty(defAdress.getReceiver())
				&& !TextUtils.isEmpty(defAdress.getPhone())
				&& !TextUtils.isEmpty(defAdress.getAddress()) ;
				
	}
	
	
	
	
	/**
	 * Sums each good's price string with Float.valueOf, so a price that is not numeric throws.
	 */
	private float computeTotalPrice() {
		float total = 0;
		for (int i = 0; i < prodList.getGoods().size(); i++) {
			S2cProductInfos p = prodList.getGoods().get(i);
			total += Float.valueOf(p.getPrice());
		}
		
		return total;
	}
	
	/**
	 * A null goods list counts as zero items.
	 */
	private int totalProductCount() {
		return prodList.getGoods() == null ? 0 : prodList.getGoods().size();
	}
	
	
	
	
	
	    		
	    		

	/************************************************************************************/
	//listview contents
	/************************************************************************************/
	private ProductListAdapter mAdapter;
	
	
	/************************************************************************************/
	//http protol action
	/************************************************************************************/
	
	@SuppressLint("HandlerLeak")
	private Handler respHandler = new Handler() {
		public void handleMessage(android.os.Message msg) { 
			// Runs for every reply, whatever its outcome.
			dismissLoadingDialog2();
			Bundle data = msg.getData();
			int request = data.getInt("requestid");
			
			// what 1 means a server reply was received; 2 is a general error and 3 a network
			// error, each shown as a toast.
			switch (msg.what) {
			case 2:// 系统或一般错误
				Toast.makeText(getBaseContext(), "请求异常！！", Toast.LENGTH_SHORT) .show();
				break;
			case 3:// 网络相关错误
				Toast.makeText(getBaseContext(), "没有网络！！", Toast.LENGTH_SHORT).show();
				break;
			case 1:

				int state = data.getInt("state");

				// state 1 means the server accepted the request; any other state reads an
				// S2cErrorInfo from "data".
				if (1 ==state) {
					if (request == HTTP_REQ_CODE_GET_PRODUCT_LIST) {
						// Replaces the list and redraws, which takes the non-null path of
						// initViews this time.
						prodList = (S2cProductListDetail)data.getSerializable("data");
						initViews();
						
					}
					else if(request == HTTP_REQ_CODE_GET_DEF_ADDRESS) {
						// Also copies the default address into prodList, so its fields stay in
						// step with the screen.
						defAdress = (S2cPostAddress)data.getSerializable("data");
						prodList.setReceiver(defAdress.getReceiver());
						prodList.setPhone(defAdress.getPhone());
						prodList.setAddress(defAdress.getAddress());
						
						fillAddressViews();
					}
					else if(request == HTTP_REQ_CODE_SAVE_PRODUCT_LIST) {
						LogUtil.i(TAG, ">>>>>>>>Saving productlist address success!!!");
					}
				} else {
					if(request == HTTP_REQ_CODE_SAVE_PRODUCT_LIST) {
						LogUtil.i(TAG, ">>>>>>>>Saving productlist address failed!!!");
					}
					// The failure toast is shown only when the reply carries error info.
					S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(getBaseContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			}
		};

	};
	
	
	
	private void getProductList() {
		
		// orderId must be a decimal long; Long.valueOf throws on null or any other text.
		ProductListActivity.C2sGetProductList param = new ProductListActivity.C2sGetProductList(Long.valueOf(orderId));
		Req req = new Req("http://shop-api.example/restful/goods/list/" +orderId, "2", param , 1);
		// The class name tells the response which model to build, matching the cast in
		// respHandler.
		Resp resp = new Resp(HTTP_REQ_CODE_GET_PRODUCT_LIST, "", "com.solvavo.res.model.s2c." + S2cProductListDetail.class.getSimpleName(), respHandler);
		doBusiness(req, resp);
		
	}
	private void getDefAdress() {
		// Fetches the user's default address; the reply is read as an S2cPostAddress.
		Req req = new Req("https://shop-api.example/restful/address/mydefault", "2",  1);
		Resp resp = new Resp(HTTP_REQ_CODE_GET_DEF_ADDRESS, "", "com.solvavo.res.model.s2c." + S2cPostAddress.class.getSimpleName(), respHandler);
		doBusiness(req, resp);
	}
	
	
	/**
	 * 保存收货地址
	 */
	private void SaveAddress() {
		LogUtil.i(TAG, ">>>>>>>>saving productlist address!!!");
		C2sToPayProductList param = new C2sToPayProductList();
		// Stays -1 only on the path that returns early, so -1 is never sent.
		long addressId = -1;
		
		
		//直接地址有更改
		if (defAdress.getFldId() != 0) {
			addressId = Long.valueOf(defAdress.getFldId());
		} 
		else if (defAdress.getAddressId() != null) {
			addressId = Long.valueOf(defAdress.getAddressId());
		}
		//原来的支付清单有地址
		else if (hasAddress()) {
			addressId = Long.valueOf(prodList.getAddressId());
		} else {
			//没有地址
			return;
		}
		
		
		
		// Links the chosen address to this list's order on the server.
		param.setAddressId(addressId);
		param.setOrderId(Long.valueOf(prodList.getOrderId()));
		
		
		
		Req req = new Req("https://shop-api.example/restful/goods/list/toPay", "2",param,  1);
		// Empty reply class: only success or failure is logged by respHandler.
		Resp resp = new Resp(HTTP_REQ_CODE_SAVE_PRODUCT_LIST, "", "", respHandler);
		doBusiness(req, resp);
	}
	
	
	
	
	
	

}
