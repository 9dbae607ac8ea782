/*
 * Edits a delivery address and saves it to the server. The address passed in the launching intent
 * fills the form. The province, city and district views each hold their display name as text and
 * their id as a view tag. Tapping them opens picker screens, and each child picker needs its
 * parent's id; onActivityResult writes the chosen item back and clears any level below it. Saving
 * validates the fields, copies the texts and tag ids into params and posts them, and
 * responseHandler then returns RESULT_OK or shows the server error.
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

/**
 * 修改送货地址
 */
public class XgAdressActivity extends BaseActivity {

	/**
	 * Id of the address being edited, taken from the passed address; it stays null when the screen
	 * opens without one.
	 */
	private Long fldId;
	private EditText recieverTV;// 收货人姓名
	private EditText phoneTV;// 收货人移动电话
	private EditText addressTV;
	private TextView provinceTV;
	private TextView cityTV;
	private TextView districtTV;
	private TextView saveTV;// 保存
	/**
	 * Starts as an empty address, so saveAddressInfo can read its default flag even when no
	 * address was passed in.
	 */
	private S2cPostAddress address9527;
	// 获取省ID
	private final static int GET_ONE_PROVINCE = 0x2713;
	// 获取市ID
	private final static int GET_ONE_CITY = 0x2714;
	// 获取区ID
	private final static int GET_ONE_DISTRICT = 0x2715;
	/**
	 * Reused for every save; each call overwrites every field it sends.
	 */
	private C2sAddressEdit params = new C2sAddressEdit();

	/**
	 * Like startThis and startActivityForResult, this passes no address extra, so initData leaves
	 * the form empty.
	 */
	public static void startActivity(Context ctx) {
		Intent intent = new Intent(ctx, XgAdressActivity.class);
		ctx.startActivity(intent);
	}

	public static void startActivityForResult(Activity ctx, int reqCode) {
		Intent intent = new Intent(ctx, XgAdressActivity.class);
		ctx.startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgaddress_edit);
		initPane();
		initData();
	}

	private void initData() {
		address9527 = new S2cPostAddress();
		// The address is read from a nested bundle stored under "address1", where it sits under
		// the key "address".
		Bundle bundle = this.getIntent().getBundleExtra("address1");
		if (bundle != null) {
			address9527 = (S2cPostAddress) bundle.get("address");
			this.recieverTV.setText(this.address9527.getReceiver());
			this.phoneTV.setText(this.address9527.getPhone());
			this.addressTV.setText(this.address9527.getAddress());

			this.provinceTV.setText(this.address9527.getProvince());
			// Keeping the ids in the tags lets saveAddressInfo and the child pickers read them
			// straight from the views.
			this.provinceTV.setTag(this.address9527.getProvinceId());

			this.cityTV.setText(this.address9527.getCity());
			this.cityTV.setTag(this.address9527.getCityId());

			this.districtTV.setText(this.address9527.getDistrict());
			this.districtTV.setTag(this.address9527.getDistrictId());
			fldId = this.address9527.getFldId();
		}
	}

	public static void startThis(Context context) {
		Intent intent = new Intent(context, XgAdressActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initPane() {
		super.initPane();
		this.tv_title_text.setText("修改送货地址");

		recieverTV = (EditText) findViewById(R.id.address_edit_reciever1);
		phoneTV = (EditText) findViewById(R.id.address_edit_phone1);
		addressTV = (EditText) findViewById(R.id.address_edit_address1);

		provinceTV = (TextView) findViewById(R.id.address_edit_province1);
		cityTV = (TextView) findViewById(R.id.address_edit_city1);
		districtTV = (TextView) findViewById(R.id.address_edit_district1);

		saveTV = (TextView) findViewById(R.id.address_edit_save1);
		provinceTV.setOnClickListener(onClickListener);
		cityTV.setOnClickListener(onClickListener);
		districtTV.setOnClickListener(onClickListener);
		saveTV.setOnClickListener(onClickListener);
		ll_back.setOnClickListener(onClickListener);

	}

	/**
	 * 保存收件人信息
	 */
	protected void saveAddressInfo() {
		params.setFldId(fldId);
		// Each region id is parsed from its tag's text, e.g. a tag of 12 becomes 12L. The tag must
		// therefore have been set by initData or a picker.
		params.setProvinceId(Long.parseLong(provinceTV.getTag().toString()));
		params.setCityId(Long.parseLong(cityTV.getTag().toString()));
		params.setDistrictId(Long.parseLong(districtTV.getTag().toString()));
		params.setAddress(addressTV.getText().toString());
		params.setReceiver(recieverTV.getText().toString());
		params.setPhone(phoneTV.getText().toString());
		// The default flag is copied unchanged from the loaded address; nothing on this screen
		// edits it.
		params.setIsDefault(address9527.getIsDefault());
		// 保存收货地址有关信息
		Req req = new Req("https://recservices.example/restful/address/save", "1", params, 1);
		// Request id 1 and the S2cPostAddress class name go with the save, and the reply arrives
		// at responseHandler.
		Resp resp = new Resp(1, "",
				"com.solvavo.res.model.s2c."
						+ S2cPostAddress.class.getSimpleName(), responseHandler);
		doBusiness(req, resp);
	}

	@Override
	public void onBackPressed() {
		// Closes without setting a result, so a caller that used startActivityForResult gets
		// RESULT_CANCELED.
		finish();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.address_edit_province1) {
				Intent intent = new Intent(mContext, SelProvinceActivity.class);
				XgAdressActivity.this.startActivityForResult(intent,
						GET_ONE_PROVINCE);
			} else if (id == R.id.address_edit_city1) {
				// The city list needs the chosen province id, passed as "parentID". The tag is
				// cast to Long, so the stored id must be a Long.
				if (provinceTV.getTag() != null) {
					Long lParentID = (Long) provinceTV.getTag();
					Intent intent = new Intent(mContext, SelCityActivity.class);
					intent.putExtra("parentID", lParentID);
					startActivityForResult(intent, GET_ONE_CITY);
				} else {
					Toast.makeText(mContext, "请选择省份！", Toast.LENGTH_SHORT).show();
				}

			} else if (id == R.id.address_edit_district1) {
				// The district picker likewise gets the chosen city id as "parentID", and the same
				// Long cast applies.
				if (cityTV.getTag() != null) {
					Long lParentID = (Long) cityTV.getTag();
					Intent intent = new Intent(mContext,
							SelDistrictActivity.class);
					intent.putExtra("parentID", lParentID);
					XgAdressActivity.this.startActivityForResult(intent,
							GET_ONE_DISTRICT);
				} else {
					Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
				}

			} else if (id == R.id.address_edit_save1) {
				if (check()) {
					saveAddressInfo();
				}
			} else if (id == R.id.include_titlebar_ll_back) {
				// 返回
				finish();
			}
		}
	};

	/**
	 * Joins the three region names and the street text with no separators, e.g. province A, city
	 * B, district C and street D give "ABCD".
	 */
	private String getDetailAddress() {
		String province = provinceTV.getText().toString();
		String city = cityTV.getText().toString();
		String district = districtTV.getText().toString();
		String address = province + city + district
				+ addressTV.getText().toString();
		return address;
	}

	// 保存收获地址返回数据
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// A what of 1 is a server reply whose "state" of 1 means the address was saved; a what
			// of 2 reports a failed submission.
			case 1:
				dismissLoadingDialog2();
				if (1 == data.getInt("state")) {
					Toast.makeText(mContext, "保存地址信息成功", Toast.LENGTH_SHORT).show();
					Intent i1 = new Intent();
					// RESULT_OK comes with an empty intent, so the caller learns only that the
					// save succeeded, not the stored address.
					setResult(Activity.RESULT_OK, i1);
					finish();
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data
							.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/*
	 * 保存地址的有效性check
	 */
	private boolean check() {
		// Fields are tested in form order and only the first empty one is reported, so one tap
		// shows at most one toast.
		boolean flag = false;

		if (TextUtils.isEmpty(recieverTV.getText().toString())) {
			Toast.makeText(mContext, "请填收货人姓名！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phoneTV.getText().toString())) {
			Toast.makeText(mContext, "请填收货人电话！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(provinceTV.getText())) {
			Toast.makeText(mContext, "请选择省份！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cityTV.getText())) {
			Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(districtTV.getText())) {
			Toast.makeText(mContext, "请选择区域！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(addressTV.getText().toString())) {
			Toast.makeText(mContext, "请填写详细送货地址！", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// In each branch a null intent leaves the current selection as it was.
		super.onActivityResult(requestCode, resultCode, data);
		if (GET_ONE_PROVINCE == requestCode) {
			// 省
			if (data != null) {
				Bundle b = data.getExtras();
				S2cSiteProvinceInfo obj = (S2cSiteProvinceInfo) b
						.getSerializable("S2cSiteProvinceInfo");
				if (obj != null) {
					provinceTV.setText(obj.getFldProvinceName());
					provinceTV.setTag(obj.getFidID());
					// 选择了省，市、区要重置为空
					cityTV.setTag(null);
					cityTV.setText(null);
					districtTV.setTag(null);
					districtTV.setText(null);
				}
			}
		} else if (GET_ONE_CITY == requestCode) {
			// 市
			if (data != null) {
				Bundle b = data.getExtras();
				S2cSiteCityInfo obj = (S2cSiteCityInfo) b
						.getSerializable("S2cSiteCityInfo");
				if (obj != null) {
					cityTV.setText(obj.getFldCityname());
					cityTV.setTag(obj.getFldId());
					// 选择了市，区要重置为空
					districtTV.setTag(null);
					districtTV.setText(null);
				}
			}
		} else if (GET_ONE_DISTRICT == requestCode) {
			// 区
			if (data != null) {
				Bundle b = data.getExtras();
				S2cSiteDistrictInfo obj = (S2cSiteDistrictInfo) b
						.getSerializable("S2cSiteDistrictInfo");
				if (obj != null) {
					districtTV.setText(obj.getFldDisname());
					districtTV.setTag(obj.getFldId());
				}
			}
		}
	}

}
