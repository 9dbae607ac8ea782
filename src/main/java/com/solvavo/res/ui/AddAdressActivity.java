/*
 * Collects a delivery address. The receiver name, phone and detail line are typed, while province,
 * city and district are each picked in a separate selector activity started for a result. Each
 * picked place keeps its name as the view's text and its numeric id as a Long tag. Picking a
 * province clears city and district, and picking a city clears district, so a lower pick always
 * belongs to the higher one. Save runs check() and then saveAddressInfo(), and responseHandler
 * reacts to the reply by toasting and, on success, returning RESULT_OK and closing.
 */
package com.solvavo.res.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sAddressEdit;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cPostAddress;
import com.solvavo.res.model.s2c.S2cSiteCityInfo;
import com.solvavo.res.model.s2c.S2cSiteDistrictInfo;
import com.solvavo.res.model.s2c.S2cSiteProvinceInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.utils.VerifyUtil;

/**
 * 添加收货地址
 */
public class AddAdressActivity extends BaseActivity{
	/**
	 * Request codes for the three selector activities; onActivityResult matches them to tell which
	 * pick came back.
	 */
	private final static int GET_ONE_PROVINCE = 10003;
	private final static int GET_ONE_CITY = 10004;
	private final static int GET_ONE_DISTRICT = 10005;

	private EditText recieverTV;
	private EditText phoneTV;
	private EditText addressTV;
	private TextView provinceTV;
	private TextView cityTV;
	private TextView districtTV;
	private TextView saveTV;
	
	/**
	 * Receives the outcome of the save request: what 1 carries a reply whose state is 1 on
	 * success, with the reply object or an S2cErrorInfo under "data"; what 2 only shows a submit
	 * error toast.
	 */
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int requestid = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				dismissLoadingDialog2();
				int state = bundle.getInt("state");
				if (1 == state) {
					Toast.makeText(mContext, "保存地址信息成功", Toast.LENGTH_SHORT).show();
					// The returned S2cPostAddress is filled from the form, with the address built
					// by getDetailAddress() and the ids parsed back from the place tags; the
					// caller receives RESULT_OK with an Intent carrying no extras.
					S2cPostAddress addressInfos = (S2cPostAddress) bundle.getSerializable("data");
					
					String address = getDetailAddress();
					addressInfos.setAddress(address);
					addressInfos.setProvinceId(Long.parseLong(provinceTV.getTag().toString()));
					addressInfos.setCityId(Long.parseLong(cityTV.getTag().toString()));
					addressInfos.setDistrictId(Long.parseLong(districtTV.getTag().toString()));
					addressInfos.setIsDefault(1);
					addressInfos.setPhone(phoneTV.getText().toString());
					addressInfos.setReceiver(recieverTV.getText().toString());
					
					Intent i1 = new Intent();
					setResult(RESULT_OK, i1);
					finish();
				} else {
					// On a failed state a message is shown only when the reply carries an
					// S2cErrorInfo, and the screen stays open for another try.
					S2cErrorInfo errorInfo = (S2cErrorInfo) bundle
							.getSerializable("data");
					
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}	
				}
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Routes clicks from the three place pickers, the save view and the title bar back button, all
	 * wired in initPane().
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.address_edit_province) {
				Intent intent = new Intent(mContext, SelProvinceActivity.class);
				startActivityForResult(intent, GET_ONE_PROVINCE);
			}else if (id == R.id.address_edit_city) {
				
				// A city list needs the chosen province id as its parent, so without a province
				// tag the selector is not opened and a prompt is toasted instead.
				if(provinceTV.getTag() != null){
					Long lParentID = (Long) provinceTV.getTag();
					
					Intent intent = new Intent(mContext, SelCityActivity.class);
					intent.putExtra("parentID", lParentID);				
					startActivityForResult(intent, GET_ONE_CITY);
				}else{
					Toast.makeText(mContext, "请选择省份！", Toast.LENGTH_SHORT).show();
				}
			}
			else if (id == R.id.address_edit_district) {
				
				// Same rule one level down: the district selector is given the city id as
				// parentID.
				if(cityTV.getTag() != null){
					Long lParentID = (Long) cityTV.getTag();
					
					Intent intent = new Intent(mContext, SelDistrictActivity.class);
					intent.putExtra("parentID", lParentID);				
					startActivityForResult(intent, GET_ONE_DISTRICT);
				}else{
					Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
				}
			}
			else if (id == R.id.address_edit_save) {				
				// check() toasts the first missing or invalid field and returns false, so nothing
				// is sent until every field passes.
				if (check()) {
					saveAddressInfo();
				}
			}
			else if (id == R.id.include_titlebar_ll_back) {
				finish();
			}
		}

	};
	
	/**
	 * This launcher ignores the outcome, while startActivityForResult below lets the caller
	 * receive RESULT_OK after a successful save.
	 */
	public static void startActivity(Context ctx){
		Intent intent = new Intent(ctx,AddAdressActivity.class);
		ctx.startActivity(intent);
	}
	
	public static void startActivityForResult(Activity ctx,int reqCode){
		Intent intent = new Intent(ctx,AddAdressActivity.class);
		ctx.startActivityForResult(intent,reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.address_edit);
		
		// initPane() must run after setContentView, because it looks up the views of the
		// address_edit layout.
		initPane();
	}
	

	public static void startThis(Context context){
		Intent intent=new Intent(context,AddAdressActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initPane() {
		super.initPane();

		tv_title_text.setText("送货地址");
		
		recieverTV = (EditText) this.findViewById(R.id.address_edit_reciever);
		phoneTV = (EditText) this.findViewById(R.id.address_edit_phone);
		addressTV = (EditText) this.findViewById(R.id.address_edit_address);
		provinceTV = (TextView) this.findViewById(R.id.address_edit_province);
		cityTV = (TextView) this.findViewById(R.id.address_edit_city);
		districtTV = (TextView) this.findViewById(R.id.address_edit_district);
		saveTV = (TextView) this.findViewById(R.id.address_edit_save);
		
		provinceTV.setOnClickListener(onClickListener);
		cityTV.setOnClickListener(onClickListener);
		districtTV.setOnClickListener(onClickListener);
		saveTV.setOnClickListener(onClickListener);
		
		ll_back.setOnClickListener(onClickListener);
	}
	
	/**
	 * Builds the request from the form; the three place tags are read through toString and parsed
	 * as long, so this relies on check() having passed, since the pickers set text and tag
	 * together. The address is sent as default (isDefault 1).
	 */
	protected void saveAddressInfo(){
		
			C2sAddressEdit params = new C2sAddressEdit();
			params.setProvinceId(Long.parseLong(provinceTV.getTag().toString()));
			params.setCityId(Long.parseLong(cityTV.getTag().toString()));
			params.setDistrictId(Long.parseLong(districtTV.getTag().toString()));
			params.setAddress(addressTV.getText().toString());
			params.setReceiver(recieverTV.getText().toString());
			params.setPhone(phoneTV.getText().toString());
			params.setIsDefault(1);
			
			Req req = new Req("https://service.example/restful/address/save", "1", params, 1);
			
			// The reply is to be turned into S2cPostAddress by its full class name and delivered
			// to responseHandler.
			Resp resp = new Resp(1, "", 
					"com.solvavo.res.model.s2c." + S2cPostAddress.class.getSimpleName(), responseHandler);
			doBusiness(req, resp);
	}
	
	/**
	 * Joins the picked place names and the typed detail with no separator; for example province
	 * "P", city "C", district "D" and detail "X" give "PCDX".
	 */
	private String getDetailAddress(){
		String province = provinceTV.getText().toString();
		String city = cityTV.getText().toString();
		String district = districtTV.getText().toString();
		
		
		String address = province + city + district + addressTV.getText().toString();
	
		return address;
	}
	
	/**
	 * Checks fields in screen order and stops at the first failure, so only one toast appears per
	 * tap; the phone must be non-empty and also pass VerifyUtil.validateMobileNum.
	 */
	private boolean check(){
		boolean isValid = false;
		if(TextUtils.isEmpty(recieverTV.getText().toString())){
			Toast.makeText(mContext, "请填写收货人姓名！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(phoneTV.getText().toString())){
			Toast.makeText(mContext,"请填写收货人电话！", Toast.LENGTH_SHORT).show();
		}else if(!VerifyUtil.validateMobileNum(phoneTV.getText().toString())){			
			Toast.makeText(mContext, "请填写有效的电话号码！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(provinceTV.getText())){
			Toast.makeText(mContext, "请选择省份！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(cityTV.getText())){
			Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(districtTV.getText())){
			Toast.makeText(mContext, "请选择区域！", Toast.LENGTH_SHORT).show();
		}
		else if(TextUtils.isEmpty(addressTV.getText().toString())){
			Toast.makeText(mContext, "请填写详细送货地址！", Toast.LENGTH_SHORT).show();
		}
		else{
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Back closes without setting a result.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (GET_ONE_PROVINCE == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				
				S2cSiteProvinceInfo provinceInfo = (S2cSiteProvinceInfo) bundle
						.getSerializable("S2cSiteProvinceInfo");
				if (provinceInfo != null) {
					provinceTV.setText(provinceInfo.getFldProvinceName());
					provinceTV.setTag(Long.valueOf(provinceInfo.getFidID()));
					
					// A new province invalidates the city and district, so both their text and id
					// are cleared, which makes check() and the district picker ask again.
					cityTV.setTag(null);
					cityTV.setText(null);
					districtTV.setTag(null);
					districtTV.setText(null);
				}
			}
		} else if (GET_ONE_CITY == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				S2cSiteCityInfo cityInfo = (S2cSiteCityInfo) bundle
						.getSerializable("S2cSiteCityInfo");
				if (cityInfo != null) {
					cityTV.setText(cityInfo.getFldCityname());
					cityTV.setTag(Long.valueOf(cityInfo.getFldId()));
					
					// A new city only invalidates the district.
					districtTV.setTag(null);
					districtTV.setText(null);
				}
			}
		}else if (GET_ONE_DISTRICT == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				S2cSiteDistrictInfo districtInfo = (S2cSiteDistrictInfo) bundle
						.getSerializable("S2cSiteDistrictInfo");
				if (districtInfo != null) {
					districtTV.setText(districtInfo.getFldDisname());
					districtTV.setTag(Long.valueOf(districtInfo.getFldId()));
				}
			}
		}
	}
}
