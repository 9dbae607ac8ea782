/*
 * Screen for adding a product to an order, or for viewing, editing and deleting an existing one,
 * chosen by the isAdd extra that onCreate reads. In edit mode onCreate fetches the product by id,
 * and respHandler fills the fields through initViews when the reply comes. In add mode the picture
 * comes from a path, either from ImageCache or decoded from the file. The save button runs
 * checkInfos and then addProduct or saveProductInfo. Each request goes through doBusiness with a
 * REP_* id, and respHandler dispatches on that id and finishes with RESULT_OK after a successful
 * add, edit or delete.
 */
package com.solvavo.res.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.alipay.Base64;
import com.solvavo.res.chat.ImageCache;
import com.solvavo.res.helper.UserHelper;
import com.solvavo.res.model.c2s.C2sAddProduct;
import com.solvavo.res.model.c2s.C2sEditProductInfos;
import com.solvavo.res.model.c2s.C2sGetProductInfos;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cProductInfos;
import com.solvavo.res.model.s2c.S2cProductListDetail;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.tools.BitmapUtil;
import com.solvavo.res.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EditProductActivity extends BaseActivity {

	/**
	 * Intent extra keys that the three launchers write and onCreate reads back.
	 */
	public static final String KEY_ISADD = "isAdd";
	public static final String KEY_PRODUCTID = "productid";
	public static final String KEY_PAYSTATUS = "paystatus";
	public static final String KEY_ORDERID = "orderId";
	public static final String KEY_MALLID = "mallid";
	public static final String KEY_PICPATH = "picPath";
	
	/**
	 * Request ids handed to each Resp; they come back under "requestid" so respHandler can tell
	 * which call replied.
	 */
	public static final int REP_GET_PRODINFOS = 1;
	public static final int REP_ADD_PRODUCT = 2;
	public static final int REP_EDIT_PRODINFO = 3;
	public static final int REP_DEL_PRODINFO = 4;

	private boolean isAdd;

	private String orderId;
	/**
	 * onCreate overwrites this with the extra, so it becomes null when the launcher put none. For
	 * a customer in edit mode, the delete icon shows only while it is "0".
	 */
	private String payStatus = "0";
	private String mallid;
	private long productId = 0;
	private String picPath;
	private S2cProductInfos prodInfos;
	private EditText prodCountET;
	private EditText priceET;
	private EditText prodNameTV;
	private ImageView picIMG;
	private TextView saveTV;
	private Bitmap productPic;
	
	/**
	 * Launches edit mode by product id; no order id or mall id is put, so those fields end up
	 * null.
	 */
	public static void startActivity(Context ctx, boolean isAdd, long id, String payStatus) {
		Intent intent = new Intent(ctx, EditProductActivity.class);
		intent.putExtra(KEY_ISADD, isAdd);
		intent.putExtra(KEY_PRODUCTID, id);
		intent.putExtra(KEY_PAYSTATUS, payStatus);
		ctx.startActivity(intent);
	}
	
	/**
	 * Like the edit launcher but also carries the order id, and the caller gets RESULT_OK after a
	 * successful add, edit or delete.
	 */
	public static void startActivityForResult(Activity ctx, boolean isAdd,
			String orderId, long id, String payStatus, int reqCode) {
		Intent intent = new Intent(ctx, EditProductActivity.class);
		intent.putExtra(KEY_ISADD, isAdd);
		intent.putExtra(KEY_PRODUCTID, id);
		intent.putExtra(KEY_PAYSTATUS, payStatus);
		intent.putExtra(KEY_ORDERID, orderId);
		ctx.startActivityForResult(intent, reqCode);
	}
	
	/**
	 * Launches add mode with a picture path, mall id and order id; no pay status is put.
	 */
	public static void startActivity(Context ctx, boolean isAdd, String picPath, String mallid,
			String orderId) {
		Intent intent = new Intent(ctx, EditProductActivity.class);
		intent.putExtra(KEY_PICPATH, picPath);
		intent.putExtra(KEY_MALLID, mallid);
		intent.putExtra(KEY_ORDERID, orderId);
		intent.putExtra(KEY_ISADD, isAdd);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_edit);

		// Only edit mode reads the product id and starts the fetch; only add mode reads the
		// picture path.
		isAdd = getIntent().getBooleanExtra(KEY_ISADD, false);
		if (!isAdd) {
			productId = getIntent().getLongExtra(KEY_PRODUCTID, 0);
			getProductInfos();
		}else{
			picPath = getIntent().getStringExtra(KEY_PICPATH);
		}
		// These three extras are read in both modes, and any that is absent becomes null.
		payStatus=getIntent().getStringExtra(KEY_PAYSTATUS);
		mallid=getIntent().getStringExtra(KEY_MALLID);
		orderId=getIntent().getStringExtra(KEY_ORDERID);
		initPane();
	}

	@Override
	protected void initPane() {
		super.initPane();
		tv_title_text.setText(isAdd ? "商品添加" : "商品编辑");
		picIMG = (ImageView) findViewById(R.id.prduct_edit_pic);
		prodNameTV = (EditText) findViewById(R.id.prduct_edit_prodname);
		priceET = (EditText) findViewById(R.id.prduct_edit_price);
		prodCountET = (EditText) findViewById(R.id.prduct_edit_count);
		saveTV = (TextView) findViewById(R.id.prduct_edit_save);
		saveTV.setOnClickListener(onClickListener);
		// 图片加载配置
		initPicOptions();
		
		// In add mode the bitmap is looked up in ImageCache by path first. Only when that fails
		// and the path is non-empty and does not start with "Http" is it decoded from the file,
		// scaled to the view size. productPic stays null if neither step yields a bitmap.
		if(isAdd){
			productPic = ImageCache.getInstance().get(picPath);
			if (productPic == null &&
					!TextUtils.isEmpty(picPath) && !picPath.startsWith("Http")) {
				productPic = BitmapUtils.decodeBmpLowMemory(picPath, picIMG.getWidth(), picIMG.getHeight());			
			}
			picIMG.setImageBitmap(productPic);
		}
		// Customers keep an editable form, and in edit mode they get a delete icon in the title
		// bar. Everyone else gets a read-only view with no save button and no delete icon.
		if (UserHelper.isCustomer()) {
			if(!isAdd) {
				if ("0".equals(payStatus)) {
					iv_more.setVisibility(View.VISIBLE);
				} else {
					iv_more.setVisibility(View.GONE);
				}
				iv_more.setImageResource(R.drawable.delect_product);
				ll_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 删除商品
						deletProduct();
					}
				});
			}
		} else {
			iv_more.setVisibility(View.GONE);
			saveTV.setVisibility(View.GONE);
			prodNameTV.setEnabled(false);
			priceET.setEnabled(false);
			prodCountET.setEnabled(false);
		}
	}

	/**
	 * Only the save button is handled, and checkInfos must pass before either request is sent.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.prduct_edit_save) {
				if (isAdd) {
					if (checkInfos())
						addProduct();
				} else {
					if (checkInfos())
						saveProductInfo();
				}
			}
		}
	};

	/**
	 * 调用网络初始化
	 */
	private void initViews() {
		// Called only from respHandler after the product fetch succeeds. The picture loads through
		// ImageLoader with picOptions, so default_pic shows while loading, for an empty URI, or on
		// failure.
		if (prodInfos != null) {
			prodNameTV.setText(prodInfos.getName());
			priceET.setText(prodInfos.getPrice());
			prodCountET.setText(prodInfos.getNumber());
			// 填充图片
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(prodInfos.getPic(), picIMG, picOptions);
		}
	}

	/**
	 * 检查商品内容填写情况
	 */
	private boolean checkInfos() {
		// Emptiness is checked in the order name, price, count, then that price and count parse
		// (the count must fit a short, -32768..32767). Just the first fault is reported.
		boolean canSumit = false;
		if (TextUtils.isEmpty(prodNameTV.getText().toString())) {
			Toast.makeText(getBaseContext(), "商品名称不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(priceET.getText().toString())) {
			Toast.makeText(getBaseContext(), "商品价格不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(prodCountET.getText().toString())) {
			Toast.makeText(getBaseContext(), "商品数量不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				// Example: price "12.5" with count "40" passes, while count "40000" or price "abc"
				// lands in the same catch with one shared message.
				Float.valueOf(priceET.getText().toString());
				Short.valueOf(prodCountET.getText().toString());
				canSumit = true;
			} catch (NumberFormatException e) {
				Toast.makeText(getBaseContext(), "商品价格或数量不正确", Toast.LENGTH_SHORT)
						.show();
			}
		}
		return canSumit;
	}
	
	/**
	 * Delete reuses the product-info request type, carrying only productId. No reply class is
	 * named, so on success respHandler just toasts and finishes.
	 */
	protected void deletProduct() {
		C2sGetProductInfos param = new C2sGetProductInfos(productId);
		Req req = new Req("http://api.example/restful/goods/delete/",
				"2", param, 1);
		Resp resp = new Resp(REP_DEL_PRODINFO, "", "",
				respHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * 添加商品
	 */
	protected void addProduct() {
		// Nothing is sent unless the order id is non-empty and parses to 1 or more. A non-numeric
		// value makes Long.parseLong throw NumberFormatException here.
		if (!TextUtils.isEmpty(orderId) && Long.parseLong(orderId) >= 1) {
			// A missing or sub-1 mall id is sent as 0; for example, "-3" becomes "0".
			if (TextUtils.isEmpty(mallid)
					|| Long.parseLong(mallid) < 1) {
				mallid = "0";
			}
			
			C2sAddProduct param = new C2sAddProduct();
			param.setMallId(Long.valueOf(mallid));
			param.setOrderId(Long.valueOf(orderId));
			param.setName(prodNameTV.getText().toString());
			// checkInfos has proved that price and count parse.
			param.setPrice(Float.valueOf(priceET.getText().toString()));
			param.setNumber(Short.valueOf(prodCountET.getText().toString()));
			// 图片压缩
			Bitmap bmp = BitmapUtils.compressBmp2TargetSize(productPic, 50, 100);
			byte[] bytes = BitmapUtil.Bitmap2Bytes(bmp);
			param.setPic(Base64.encode(bytes));
			Req req = new Req("http://api.example/restful/goods/save",
					"2", param, 1);
			// The reply is deserialized by class name, built from the package prefix plus the
			// simple name of S2cProductListDetail.
			Resp resp = new Resp(REP_ADD_PRODUCT, "",
					"com.solvavo.res.model.s2c."
							+ S2cProductListDetail.class.getSimpleName(),
					respHandler);
			doBusiness(req, resp);
		}
	}
	
	/**
	 * 编辑商品
	 */
	protected void saveProductInfo() {
		// Edits always send mall id 0 and the product id as fldId. Price and count are parsed
		// again here after checkInfos has accepted them.
		C2sEditProductInfos param = new C2sEditProductInfos();
		param.setMallId(0L);
		// The launcher that puts no order id leaves it null.
		param.setOrderId(TextUtils.isEmpty(orderId) ? null : Long.valueOf(orderId));
		param.setFldId(productId);
		param.setName(prodNameTV.getText().toString());
		param.setNumber(Short.valueOf(prodCountET.getText().toString()));
		param.setPrice(Float.valueOf(priceET.getText().toString()));
		Req req = new Req("http://api.example/restful/goods/save",
				"2", param, 1);
		Resp resp = new Resp(REP_EDIT_PRODINFO, "", "", respHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * 获取一个商品的详情
	 */
	private void getProductInfos() {
		// The reply is deserialized into S2cProductInfos by class name, and respHandler stores it
		// in prodInfos.
		C2sGetProductInfos param = new C2sGetProductInfos(productId);
		Req req = new Req("http://api.example/restful/goods/",
				"2", param, 1);
		Resp resp = new Resp(REP_GET_PRODINFOS, 
				"",
				"com.solvavo.res.model.s2c."
						+ S2cProductInfos.class.getSimpleName(), respHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * msg.what 1 means a reply arrived, 2 means the request failed, and 3 means there is no
	 * network. The loading dialog is dismissed first for every message.
	 */
	private Handler respHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog2();
			Bundle bundle = msg.getData();
			int requestId = bundle.getInt("requestid");
			Integer success = 1;
			switch (msg.what) {
			case 1:
				// 请求成功
				int state = bundle.getInt("state");
				int flag = bundle.getInt("state");
				// A state of 1 means success, and the request id then picks the follow-up. A
				// successful add stamps this screen's order id on the returned list, opens
				// ProductListActivity, and finishes with RESULT_OK.
				if (success.equals(state)) {
					if (requestId == REP_GET_PRODINFOS) {
						prodInfos = (S2cProductInfos) bundle.getSerializable("data");
						// 刷新界面
						initViews();
					} else if(REP_ADD_PRODUCT == requestId) {
						Toast.makeText(getBaseContext(), "添加成功！",
								Toast.LENGTH_SHORT).show();
						S2cProductListDetail prodList = (S2cProductListDetail)
								bundle.getSerializable("data");
						prodList.setOrderId(orderId);
						// 跳转到添加后商品列表界面
						goProductListPage(prodList);
						setResult(RESULT_OK);
						finish();
					} else if(REP_EDIT_PRODINFO == requestId) {
						Toast.makeText(getBaseContext(), "修改成功！",
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					} else if (REP_DEL_PRODINFO == requestId) {
						Toast.makeText(getBaseContext(), "删除成功！",
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
				} else if(!success.equals(flag)) {
					S2cErrorInfo errorInfo = (S2cErrorInfo) bundle.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(getBaseContext(), errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(getBaseContext(), "请求异常！！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getBaseContext(), "没有网络！！",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * Built by initPicOptions during initPane, before any reply can reach initViews.
	 */
	private DisplayImageOptions picOptions;
	
	/**
	 * 配置 ImageLoder
	 */
	private void initPicOptions() {
		// Images are cached on disk only, and RGB_565 uses 2 bytes per pixel instead of the 4 that
		// ARGB_8888 uses.
		picOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic) 
				.showImageForEmptyUri(R.drawable.default_pic) 
				.showImageOnFail(R.drawable.default_pic)
				.cacheInMemory(false) // 不在内存缓存
				.cacheOnDisk(true) // 加载图片时在磁盘缓存
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	/**
	 * 去 商品列表页面
	 * @param prodList
	 */
	protected void goProductListPage(S2cProductListDetail prodList) {
		ProductListActivity.startActivity(this, prodList);
	}
}
