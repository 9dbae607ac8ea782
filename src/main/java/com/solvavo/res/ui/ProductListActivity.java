/*
 * Shows one shopping order's goods, total amount, chosen shop, receiver details and contract
 * images, and moves the order through its payment and shipping steps. Order data arrives either as
 * an intent extra or from a list request whose reply reaches respHandler, and each load is drawn
 * by initViews. The main button's label and action follow prodList's status and differ for
 * customers and other users, as UserHelper.isCustomer reports. Child screens report back through
 * onActivityResult, which reloads the list, binds a new shop or shows uploaded contract images.
 * initPane must run before initViews, because initViews writes to the views it finds.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.adapter.ProductListAdapter;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sBase;
import com.solvavo.res.model.c2s.C2sEditPOrderMall;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cHotShops;
import com.solvavo.res.model.s2c.S2cProductInfos;
import com.solvavo.res.model.s2c.S2cProductListDetail;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class ProductListActivity extends BaseActivity {

	/**
	 * Request codes for child activities; onActivityResult branches on them.
	 */
	public static final int REQ_CODE_4_PAYPAGE = 888;
	public static final int REQ_CODE_4_EDIT_PRODUCT = 999;
	public static final int REQ_CODE_4_COMPACTUPLOAD = 111;

	/**
	 * Request ids passed to Resp and compared with the "requestid" value that respHandler reads,
	 * which tells the handler which call a reply belongs to.
	 */
	public static final int REQ_ID_GETGOODLIST = 1;
	public static final int REQ_ID_SENDGOODS = 2;
	public static final int REQ_ID_RECEIVEDGOODS = 3;
	public static final int REP_EDIT_MALLID = 4;
	
	public static final String KEY_PRODLIST_DETAIL = "prodlistdetail";
	public static final String KEY_ORDERID = "orderId";
	public static final String KEY_STEP = "step";


	public static final int REQCODE_SEL_SHOP = 666;

	/**
	 * Current order data. It is null until the first reply when the screen starts with only an
	 * order id, and each list reply replaces it.
	 */
	private S2cProductListDetail prodList;
	private String orderId;

	private ProductListAdapter mAdapter;
	private ListView mListView;
	private TextView prodNumTV;
	private TextView totalPriceTV;
	private TextView goPayTV;
	private View noDataLay;
	private View hasDataLay;
	private TextView nodataTipTV;

	private View receiverInfosLay;
	private TextView receiverTV;
	private TextView phoneTV;
	private TextView addressTV;
	private TextView shopNameTV;
	private LinearLayout shopNameContainer;

	private View compactLay; // 合同布局
	private View compactIMGLay; // 合同图片布局
	private LinearLayout compactIMGContainer;
	private TextView noCompactTV; //无合同的情况
	private TextView goUploadCompactTV;
	/**
	 * Contract image URLs, taken from the comma-separated contract field or from the upload
	 * screen's result; null when the order has no contract.
	 */
	private ArrayList<String> picUrls;
	
	/**
	 * Shop picked but not yet confirmed. It is copied into prodList and the label only after the
	 * bind reply succeeds, so a failed bind leaves the shown shop unchanged.
	 */
	private String strMallIDTemp;
	private String strMallNameTemp;

	/**
	 * Starting by order id makes onCreate fetch the list from the server.
	 */
	public static void startActivity(Context ctx, String orderId) {
		Intent intent = new Intent(ctx, ProductListActivity.class);
		intent.putExtra(KEY_ORDERID, orderId);
		ctx.startActivity(intent);
	}

	/**
	 * Starting with a full detail object draws it at once with no request; its own order id is
	 * used for later calls.
	 */
	public static void startActivity(Context ctx, S2cProductListDetail prodListDetail) {
		Intent intent = new Intent(ctx, ProductListActivity.class);
		intent.putExtra(KEY_PRODLIST_DETAIL, prodListDetail);
		ctx.startActivity(intent);
	}


	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vId = v.getId();

			if(vId == R.id.prduct_list_shopname){
				goSelectShop();
			}else if(vId == R.id.product_no_upload_compact){
				CompactUploadActivity.startActivityForResult(ProductListActivity.this, orderId, null, REQ_CODE_4_COMPACTUPLOAD, false);
			}else if(vId == R.id.product_goupload_compact){
				CompactUploadActivity.startActivityForResult(ProductListActivity.this, orderId, picUrls, REQ_CODE_4_COMPACTUPLOAD, true);
			}else if(vId == R.id.product_list_gopay){
				// A customer needs a shop id that parses to at least 1. For example, mallId "0"
				// shows the no-shop toast, and the goods count is checked after that.
				if(UserHelper.isCustomer()){
					if(TextUtils.isEmpty(prodList.getMallId())||Long.parseLong(prodList.getMallId())<1){
						Toast.makeText(mContext, "您还没有选择商家！", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(totalProductCount()<=0){
						Toast.makeText(mContext, "没有商品！", Toast.LENGTH_SHORT).show();
						return;
					}else{

						// Customer steps 0 and 3 open the pay page and step 2 confirms receipt. A
						// successful receipt reply also opens the pay page, in respHandler.
						int step = prodList.getStatus();
						if(0 == step || 3 == step){
							goPayPage();
						}else if(2 == step){
							affirmReceivedGoods();
						}
					}
				}else{
					// A non-customer can act only at step 1, by confirming shipment.
					int step = prodList.getStatus();
					if(1 == step){
						affirmSendGoods();
					}
				}
			}
		}
	};

	/**
	 * This listener is attached only for non-customers in initPane. It opens the product editor
	 * with the order's status as a string, and REQ_CODE_4_EDIT_PRODUCT then reloads the list.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			S2cProductInfos prodInfo = mAdapter.getItem(position);

			EditProductActivity.startActivityForResult(ProductListActivity.this, 
					false, orderId, Long.valueOf(prodInfo.getFldId())
					, prodList.getStatus()+"", REQ_CODE_4_EDIT_PRODUCT);
		}
	};


	private Handler respHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is closed for every message, whatever its outcome.
			dismissLoadingDialog2();
			Bundle bundle = msg.getData();
			int reqId = bundle.getInt("requestid");
			// what 1 carries a server reply with a "state" flag; 2 and 3 show request-error and
			// no-network toasts.
			switch (msg.what) {
			case 1:
				int success = bundle.getInt("state");
				if(1 == success){
					if(reqId == REQ_ID_GETGOODLIST){
						// The reply replaces prodList and gets the activity's orderId set on it,
						// so later pay calls carry the id.
						prodList =  (S2cProductListDetail) bundle.getSerializable("data");
						prodList.setOrderId(orderId);
						initViews();
					}else if(reqId == REQ_ID_RECEIVEDGOODS){
						goPayPage();
					}else if(reqId == REQ_ID_SENDGOODS){
						// Reloads the list, which then shows the step the shipping moved it to.
						getProductList();
					}else if(REP_EDIT_MALLID == reqId){
						Toast.makeText(getBaseContext(), "修改商家成功！", Toast.LENGTH_SHORT).show();
						shopNameTV.setText(strMallNameTemp);
						prodList.setMallId(strMallIDTemp);
						prodList.setMallName(strMallNameTemp);
					}
				}else{
					// When state is not 1, "data" is read as an error object. A null one shows no
					// toast.
					S2cErrorInfo errorInfo = (S2cErrorInfo) bundle.getSerializable("data");
					if(null != errorInfo){
						Toast.makeText(getBaseContext(), errorInfo.getMessage(), Toast.LENGTH_SHORT).show();	
					}	
				}
				break;
			case 2:
				Toast.makeText(getBaseContext(), "请求异常！！", Toast.LENGTH_SHORT).show();	
				break;
			case 3:
				Toast.makeText(getBaseContext(), "没有网络！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Built in onCreate: default_pic covers loading, empty URI and failure. Images are cached on
	 * disk only and decoded as RGB_565, at 2 bytes per pixel.
	 */
	private DisplayImageOptions picOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		
		initPane();

		// A detail extra takes priority; only when it is absent is the order id extra read and a
		// fetch started.
		prodList = (S2cProductListDetail) getIntent().getSerializableExtra(KEY_PRODLIST_DETAIL);
		if(null == prodList){
			orderId = getIntent().getStringExtra(KEY_ORDERID);
			getProductList();
		}else{
			orderId = prodList.getOrderId();
			initViews();
		}	

		picOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_pic)
		.showImageForEmptyUri(R.drawable.default_pic)
		.showImageOnFail(R.drawable.default_pic)
		.cacheInMemory(false).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	protected void initPane(){
		super.initPane();
		tv_title_text.setText("购物单");
		nodataTipTV = (TextView) findViewById(R.id.tv_nodatapoint);
		noDataLay = findViewById(R.id.ll_nodatapoint);
		hasDataLay = findViewById(R.id.product_list_hasdatalay); 


		shopNameContainer = (LinearLayout) findViewById(R.id.prduct_list_shopname_container);
		shopNameTV = (TextView) findViewById(R.id.prduct_list_shopname);
		shopNameTV.setOnClickListener(onClickListener);

		mListView = (ListView) findViewById(R.id.product_list_lv);

		prodNumTV = (TextView) findViewById(R.id.product_list_count);
		totalPriceTV = (TextView) findViewById(R.id.product_list_totalprice);
		goPayTV = (TextView) findViewById(R.id.product_list_gopay);

		receiverInfosLay = findViewById(R.id.product_list_receiverinfos_lay);
		receiverTV = (TextView) findViewById(R.id.product_list_receiver);
		phoneTV = (TextView) findViewById(R.id.product_list_phone);
		addressTV = (TextView) findViewById(R.id.product_list_address);

		compactLay = (View) findViewById(R.id.product_compact_lay);
		compactIMGLay = (View) findViewById(R.id.product_compact_img_lay);
		compactIMGContainer = (LinearLayout) findViewById(R.id.product_compact_img_container);
		noCompactTV = (TextView) findViewById(R.id.product_no_upload_compact);
		noCompactTV.setOnClickListener(onClickListener);
		goUploadCompactTV = (TextView) findViewById(R.id.product_goupload_compact);
		goUploadCompactTV.setOnClickListener(onClickListener);

		// Customers get the pay button and shop picker but no receiver block. Other users get the
		// receiver block and tappable rows.
		if(UserHelper.isCustomer()){
			goPayTV.setVisibility(View.VISIBLE);
			receiverInfosLay.setVisibility(View.GONE);
			shopNameContainer.setVisibility(View.VISIBLE);
		}else{
			goPayTV.setVisibility(View.GONE);
			receiverInfosLay.setVisibility(View.VISIBLE);
			mListView.setOnItemClickListener(onItemClickListener);

			shopNameContainer.setVisibility(View.GONE);
		}
	}
	//选择商店
	protected void goSelectShop() {
		// The chosen shop comes back under REQCODE_SEL_SHOP and is handled in onActivityResult.
		BdShopActivity.startActivity(ProductListActivity.this, "", false,
				REQCODE_SEL_SHOP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Pay and edit results reload the list whatever the result code, since either screen may
		// have changed the order.
		if(requestCode == REQ_CODE_4_PAYPAGE || requestCode == REQ_CODE_4_EDIT_PRODUCT){
			// 更新购物单界面
			getProductList();
		}else if(requestCode== REQCODE_SEL_SHOP){
			// 更新商家名
			if (resultCode == RESULT_OK){
				S2cHotShops shop = (S2cHotShops)  data.getSerializableExtra(BdShopActivity.KEY_SEL_SHOP);
				// The id is turned into a string, so an id of 0 becomes "0" and is rejected with a
				// toast.
				strMallIDTemp = shop.getId()+"";
				strMallNameTemp = shop.getMallName();
				
				if(TextUtils.isEmpty(strMallIDTemp)||"0".equals(strMallIDTemp)){
					Toast.makeText(getBaseContext(), "请选择具体的商家", Toast.LENGTH_SHORT).show();
				}else{
					// 提交到服务器
					C2sEditPOrderMall param = new C2sEditPOrderMall();
					// Both ids must be numeric strings for Long.valueOf. The reply returns as
					// REP_EDIT_MALLID.
					param.setMallId(Long.valueOf(strMallIDTemp));
					param.setOrderId(Long.valueOf(orderId));
					Req req = new Req("http://api.example/restful/goods/mall/bind", 
							"2", param, 1);	
					Resp resp = new Resp(REP_EDIT_MALLID, "", "", respHandler);
					doBusiness(req, resp);
				}
			}
		}else if(requestCode == REQ_CODE_4_COMPACTUPLOAD){
			// A successful upload replaces picUrls with the returned list and swaps the
			// no-contract prompt for the images.
			if (resultCode == RESULT_OK) {
				compactIMGLay.setVisibility(View.VISIBLE);
				noCompactTV.setVisibility(View.GONE);
				
				picUrls = (ArrayList<String>) data.getSerializableExtra(CompactUploadActivity.KEY_PIC_URLS);
				showCompactIMGs(picUrls);
			}
		}
	}
	
	/**
	 * Request body for the list call, holding only the order id.
	 */
	public static class C2sGetProductList extends C2sBase{
		private Long orderId;
		public C2sGetProductList(long orderId){
			setOrderId(orderId);
		}
		public Long getOrderId() {
			return orderId;
		}
		public void setOrderId(Long orderId) {
			this.orderId = orderId;
		}
	}
	
	/**
	 * Request body shared by the ship and receive calls, since both send only the order id.
	 */
	public static class C2sSendGoods extends C2sBase{
		private Long orderId;
		public C2sSendGoods(long orderId){
			setOrderId(orderId);
		}
		public Long getOrderId() {
			return orderId;
		}
		public void setOrderId(Long orderId) {
			this.orderId = orderId;
		}
	}
	
	/**
	 * A successful reply opens the pay page through respHandler's REQ_ID_RECEIVEDGOODS branch.
	 */
	protected void affirmReceivedGoods() {
		C2sSendGoods param = new C2sSendGoods(Long.valueOf(orderId));
		Req req = new Req("http://api.example/restful/goods/receive", 
				"2", param, 1);	
		Resp resp = new Resp(REQ_ID_RECEIVEDGOODS, "", "", respHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * A successful reply reloads the list so the new step is drawn.
	 */
	protected void affirmSendGoods() {
		C2sSendGoods param = new C2sSendGoods(Long.valueOf(orderId));
		Req req = new Req("http://api.example/restful/goods/send", 
				"2", param, 1);	
		Resp resp = new Resp(REQ_ID_SENDGOODS, "", "", respHandler);
		doBusiness(req, resp);
	}

	/**
	 * The shop label is overwritten only when a name is present, so a blank name keeps the earlier
	 * label. When the order has no goods, setViewsByPayStatus is skipped and the button keeps its
	 * earlier state.
	 */
	private void initViews(){
		if(!TextUtils.isEmpty(prodList.getMallName())){
			shopNameTV.setText(prodList.getMallName());
		}

		int c = totalProductCount();
		if(c > 0){
			noDataLay.setVisibility(View.GONE);
			hasDataLay.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);

			// The adapter is created once. Later loads swap its data and hand it the list's step.
			if(null == mAdapter){
				mAdapter = new ProductListAdapter(this, prodList);
				mListView.setAdapter(mAdapter);
				mAdapter.setOrderStatus(prodList.getStatus()+"");
			}else{
				mAdapter.setOrderStatus(prodList.getStatus()+"");
				mAdapter.updateData(prodList);
			}

			setViewsByPayStatus(prodList.getStatus());

			prodNumTV.setText("共" + c + "件商品");
			totalPriceTV.setText("￥"+prodList.getTotalAmount());
			if(!UserHelper.isCustomer()){
				receiverTV.setText(prodList.getReceiver());
				phoneTV.setText(prodList.getPhone());
				addressTV.setText(prodList.getAddress());
			}
		}else{
			noDataLay.setVisibility(View.VISIBLE);
			hasDataLay.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			nodataTipTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_product_list, 0, 0);
			nodataTipTV.setText("暂无商品信息");
		}
		
		// Customers see the contract section only when a contract exists, and never the upload
		// button. Others always see the section: an upload prompt when there is no contract, and a
		// re-upload button only at step 0.
		picUrls = getCompactPicsUrls();
		if(UserHelper.isCustomer()){
			goUploadCompactTV.setVisibility(View.GONE);
			if(TextUtils.isEmpty(prodList.getContract())){
				compactLay.setVisibility(View.GONE);
				compactIMGLay.setVisibility(View.GONE);
			}else{
				compactLay.setVisibility(View.VISIBLE);
				compactIMGLay.setVisibility(View.VISIBLE);
				showCompactIMGs(picUrls);
			}
		}else{
			compactLay.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(prodList.getContract())){
				compactIMGLay.setVisibility(View.GONE);
				noCompactTV.setVisibility(View.VISIBLE);
			}else{
				compactIMGLay.setVisibility(View.VISIBLE);
				noCompactTV.setVisibility(View.GONE);
				showCompactIMGs(picUrls);
				goUploadCompactTV.setVisibility(prodList.getStatus()==0 ? View.VISIBLE : View.GONE);
			}	
		}
	}

	/**
	 * The container's children must all be ImageViews, at least as many as the URLs, and urls must
	 * be non-null. For example, 2 URLs and 5 children leave children 0 and 1 shown and 2 to 4
	 * hidden.
	 */
	private void showCompactIMGs(final ArrayList<String> urls) {
		// 隐藏所有imageview
		for(int i=0;i<compactIMGContainer.getChildCount();i++){
			ImageView iv = (ImageView) compactIMGContainer.getChildAt(i);
			iv.setVisibility(View.GONE);
		}
		// 显示元素对应数目的imageview
		for (int i = 0; i < urls.size(); i++) {
			ImageView iv = (ImageView) compactIMGContainer.getChildAt(i);
			iv.setVisibility(View.VISIBLE);
			// The tag holds the image's position, so a tap opens the viewer on that image with the
			// whole list.
			iv.setTag(i);
			ImageLoader.getInstance().displayImage(urls.get(i), iv,
					picOptions);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					Intent intent = new Intent(ProductListActivity.this,
							ImageShowActivity.class);
					intent.putExtra("urlList", urls);
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
		}
	}
	
	// 得到合同图片的网络路径
	private ArrayList<String> getCompactPicsUrls() {
		// Splits the contract string on commas: "a.jpg,b.jpg" gives [a.jpg, b.jpg]. An empty
		// contract gives null, not an empty list.
		ArrayList<String> picList = null;
		if(TextUtils.isEmpty(prodList.getContract())){
		}else{
			String[] picsu = prodList.getContract().split(",");
			picList = new ArrayList<String>();
			picList.addAll(Arrays.asList(picsu));
		}
		
		return picList;
	}

	/**
	 * 根据订单的状态初始化界面。
	 * @param step 订单的支付状态
	 */
	private void setViewsByPayStatus(int step) {
		// Customer steps 0 to 4 each set a label; any other value leaves the earlier text and
		// listener. For non-customers every value outside 0 to 3 shows the completed label. Only
		// customer steps 0, 2 and 3 and non-customer step 1 get a listener, matching the branches
		// in onClickListener.
		if(UserHelper
				.isCustomer()){
			// 客户支付流程
			goPayTV.setVisibility(View.VISIBLE);
			//  四步
			if(0 == step){
				goPayTV.setText("去付订金");
				goPayTV.setOnClickListener(onClickListener);

			}else if(1 == step){
				goPayTV.setText("等待对方发货");
				goPayTV.setOnClickListener(null);
			}else if(2 == step){
				goPayTV.setText("已发货，确认收货");
				goPayTV.setOnClickListener(onClickListener);

			}else if(3 == step){
				goPayTV.setText("去付尾款");
				goPayTV.setOnClickListener(onClickListener);
			}else if(4 == step){
				goPayTV.setText("交易完成");
				goPayTV.setOnClickListener(null);
			}
		}else{
			// 商家支付流程
			goPayTV.setVisibility(View.VISIBLE);
			//  五步
			if(0 == step){
				goPayTV.setText("等待客户支付定金");
				goPayTV.setOnClickListener(null);
			}else if(1 == step){
				goPayTV.setText("立即发货");
				goPayTV.setOnClickListener(onClickListener);
			}else if(2 == step){
				goPayTV.setText("已发货");
				goPayTV.setOnClickListener(null);
			}else if(3 == step){
				goPayTV.setText("对方已收货");
				goPayTV.setOnClickListener(null);
			}else{
				goPayTV.setText("交易完成");
				goPayTV.setOnClickListener(null);
			}
		}
	}

	/*
	 * 计算总价
	 */
	private float computeTotalPrice() {
		// Adds each item's price string parsed as a float, once per item. For example, "10.5" and
		// "2" give 12.5; a non-numeric price throws NumberFormatException.
		float totalPrice = 0;
		for (int i = 0; i < prodList.getGoods().size(); i++) {
			S2cProductInfos p = prodList.getGoods().get(i);
			totalPrice = totalPrice + Float.valueOf(p.getPrice());
		}

		return totalPrice;
	}
	/*
	 * 计算商品总数。
	 */
	private int totalProductCount(){
		// Returns 0 when prodList or its goods list is null, so callers need no null checks of
		// their own.
		return 	prodList!=null && prodList.getGoods()!=null ? prodList.getGoods().size() : 0;
	}

	/*
	 * 获取购物单
	 */
	private void getProductList(){
		// orderId must be a numeric string. The reply's class name is built from the s2c package
		// prefix and the simple class name, and respHandler casts "data" to that class.
		C2sGetProductList param = new C2sGetProductList(Long.valueOf(orderId));
		Req req = new Req("http://api.example/restful/goods/list/", 
				"2", param, REQ_ID_GETGOODLIST);	
		Resp resp = new Resp(REQ_ID_GETGOODLIST, "", "com.solvavo.res.model.s2c."+S2cProductListDetail.class.getSimpleName(), respHandler);
		doBusiness(req, resp);
	}

	private void goPayPage(){
		// The current prodList is handed over, and the return under REQ_CODE_4_PAYPAGE reloads the
		// list.
		PayProductListActivity.startActivityForResult(this, orderId, prodList, REQ_CODE_4_PAYPAGE);
	}

	@Override
	protected void onRestart() {
		// Only calls super, so returning to this screen does not reload; reloads come from
		// onActivityResult.
		super.onRestart();
	}
}
