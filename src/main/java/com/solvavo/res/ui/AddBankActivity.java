/*
 * Loads the user's current cash-out bank account and lets them edit and save it. loadData()
 * requests the stored settings on create, and flowHandler fills the form from the reply and makes
 * the save button clickable, whether the load succeeds or fails. Province, city, district and bank
 * are picked in that order in selectors started for a result, each passing the previous pick's id
 * as parentID, and a new pick resets every lower one through resetPick. The save click checks the
 * typed fields and all four id tags before posting them, and flowHandler tells the two replies
 * apart by their request code.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sCashBankInfo;
import com.solvavo.res.model.s2c.S2cBankInfo;
import com.solvavo.res.model.s2c.S2cCashBankInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cSiteCityInfo;
import com.solvavo.res.model.s2c.S2cSiteDistrictInfo;
import com.solvavo.res.model.s2c.S2cSiteProvinceInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

/**
 * 增加提现银行
 */
public class AddBankActivity extends BaseActivity {
	/**
	 * The first two codes are given to Resp and compared with the reply's requestid in
	 * flowHandler; the other four are selector request codes matched in onActivityResult.
	 */
	private final static int GET_BANKSET_REQUEST = 10001;		// 获取当前银行设置
	private final static int SET_ACCOUNT_INFO = 10002;			// 保存提现银行
	private final static int GET_ONE_PROVINCE = 10003;			// 获取选择省份
	private final static int GET_ONE_CITY = 10004;				// 获取选择市
	private final static int GET_ONE_DISTRICT = 10005;			// 获取选择城区
	private final static int GET_ONE_BANK = 10006;				// 获取选择银行
	
	private TextView tv_province;			// 省份
	private TextView tv_city; 				// 城市
	private TextView tv_district;			// 城区
	private TextView tv_bank;				// 银行
	private EditText tv_branch;				// 支行
	private EditText tv_cardno;				// 银行卡号
	private EditText tv_cardname;			// 真实姓名
	private Button bt_save;					// 保存银行信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_bank);
		
		initPane();
		// loadData() runs after initPane(), since its reply writes into the views that initPane()
		// looks up.
		loadData();
	}
	
	@Override
	protected void initPane() {
		super.initPane();
		
		tv_title_text.setText("提现银行管理");
		
		tv_province = (TextView)this.findViewById(R.id.addbank_tv_province);
		tv_city = (TextView)this.findViewById(R.id.addbank_tv_city);
		tv_district = (TextView)this.findViewById(R.id.addbank_tv_district);
		tv_bank = (TextView)this.findViewById(R.id.addbank_tv_bank);
		tv_branch = (EditText)this.findViewById(R.id.addbank_tv_branch);
		tv_cardno = (EditText)this.findViewById(R.id.addbank_tv_cardno);
		tv_cardname = (EditText)this.findViewById(R.id.addbank_tv_cardname);
		bt_save = (Button)this.findViewById(R.id.addbank_bt_save);
		
		tv_province.setOnClickListener(addBankClickListener);
		tv_city.setOnClickListener(addBankClickListener);
		tv_district.setOnClickListener(addBankClickListener);
		tv_bank.setOnClickListener(addBankClickListener);
		tv_branch.setOnClickListener(addBankClickListener);
		tv_cardno.setOnClickListener(addBankClickListener);
		tv_cardname.setOnClickListener(addBankClickListener);
		bt_save.setOnClickListener(addBankClickListener);
		// After setOnClickListener, which makes the button clickable; the load's end enables it.
		bt_save.setClickable(false);        // 数据未加载完成时使按钮不可用
	}
	
	/**
	 * 载入银行信息
	 */
	private void loadData(){
		// The reply is parsed into S2cCashBankInfo and routed to flowHandler under
		// GET_BANKSET_REQUEST.
		Req req = new Req("https://service.example/restful/getCashBank", "1", 1);
		Resp resp = new Resp(GET_BANKSET_REQUEST, "", 
				"com.solvavo.res.model.s2c." + S2cCashBankInfo.class.getSimpleName(), flowHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * Branch, card number and name clicks do nothing here, since those fields are only typed into;
	 * the pickers form a chain in which each needs the tag of the level above.
	 */
	View.OnClickListener addBankClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;
			if(v.getId() == R.id.addbank_tv_province){
				
				intent = new Intent(mContext, SelProvinceActivity.class);
				startActivityForResult(intent, GET_ONE_PROVINCE);
			}
			else if(v.getId() == R.id.addbank_tv_city){
				
				if(tv_province.getTag() != null){
					Long lParentID = (Long)tv_province.getTag();
					
					intent = new Intent(mContext, SelCityActivity.class);
					intent.putExtra("parentID", lParentID);				
					startActivityForResult(intent, GET_ONE_CITY);
				}else{
					Toast.makeText(mContext, "请选择省份！", Toast.LENGTH_SHORT).show();
				}
			}
			else if(v.getId() == R.id.addbank_tv_district){
				
				if(tv_city.getTag() != null){
					Long lParentID = (Long)tv_city.getTag();
					
					intent = new Intent(mContext, SelDistrictActivity.class);
					intent.putExtra("parentID", lParentID);				
					startActivityForResult(intent, GET_ONE_DISTRICT);
				}else{
					Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
				}
			}
			else if(v.getId() == R.id.addbank_tv_bank){
				
				// The bank list is requested under the chosen district's id, so a district must be
				// picked first.
				if(tv_district.getTag() != null){
					Long lParentID = (Long)tv_district.getTag();
					
					intent = new Intent(mContext, SelBankActivity.class);
					intent.putExtra("parentID", lParentID);				
					startActivityForResult(intent, GET_ONE_BANK);
				}else{
					Toast.makeText(mContext, "请选择城区！", Toast.LENGTH_SHORT).show();
				}
			}
			else if(v.getId() == R.id.addbank_tv_branch){
			}
			else if(v.getId() == R.id.addbank_tv_cardno){
			}
			else if(v.getId() == R.id.addbank_tv_cardname){
			}
			else if(v.getId() == R.id.addbank_bt_save){
				// Typed fields are checked first, then the four picks by tag rather than text,
				// because resetPick leaves a non-empty prompt in the text while clearing the tag.
				if(tv_branch.getText() == null || tv_branch.getText().length() == 0){
					Toast.makeText(mContext, "请填写分行/支行信息！", Toast.LENGTH_SHORT).show();
				}
				else if(tv_cardno.getText() == null || tv_cardno.getText().length() == 0){
					Toast.makeText(mContext, "请填写银行卡号！", Toast.LENGTH_SHORT).show();
				}
				else if(tv_cardname.getText() == null || tv_cardname.getText().length() == 0){
					Toast.makeText(mContext, "请填写真实姓名！", Toast.LENGTH_SHORT).show();
				}
				else if(tv_province.getTag() == null){
					Toast.makeText(mContext, "请选择省份！", Toast.LENGTH_SHORT).show();
				}
				else if(tv_city.getTag() == null){
					Toast.makeText(mContext, "请选择城市！", Toast.LENGTH_SHORT).show();
				}
				else if(tv_district.getTag() == null){
					Toast.makeText(mContext, "请选择城区！", Toast.LENGTH_SHORT).show();
				}
				else if(tv_bank.getTag() == null){
					Toast.makeText(mContext, "请选择银行！", Toast.LENGTH_SHORT).show();
				}
				else{
					// Every tag here is a Long set by onActivityResult or by the load reply, so
					// toString followed by parseLong yields the same id.
					C2sCashBankInfo cashBankInfo = new C2sCashBankInfo();
					
					cashBankInfo.setFldProvinceID(Long.parseLong(tv_province.getTag().toString()));
					cashBankInfo.setFldCityID(Long.parseLong(tv_city.getTag().toString()));
					cashBankInfo.setFldDistrictID(Long.parseLong(tv_district.getTag().toString()));
					cashBankInfo.setFldBankID(Long.parseLong(tv_bank.getTag().toString()));
					cashBankInfo.setFldBankBranch(tv_branch.getText().toString());
					cashBankInfo.setFldCashCardNo(tv_cardno.getText().toString());
					cashBankInfo.setFldRealName(tv_cardname.getText().toString());
					
					
					Req req = new Req("https://service.example/restful/setAccountInfo", "1", cashBankInfo, 1);
					// No reply class name is given for the save, and the SET_ACCOUNT_INFO branch
					// of flowHandler reads no data; it only toasts.
					Resp resp = new Resp(SET_ACCOUNT_INFO, "", "", flowHandler);
					doBusiness(req, resp);
				}
			}
		}
	};
	
	/**
	 * what 1 carries a reply with state and requestid, where state 1 is success and any other
	 * state carries an optional S2cErrorInfo under "data"; what 2 is a submit failure.
	 */
	Handler flowHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int requestid = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				dismissLoadingDialog2();
				int state = bundle.getInt("state");
				if (1 == state) {
					Log.d("LEO", bundle.toString());
					if(GET_BANKSET_REQUEST == requestid){				// 显示默认银行信息
						// The stored ids come back as strings and are parsed into Long tags to
						// match what the pickers store; a non-numeric id would throw
						// NumberFormatException here.
						S2cCashBankInfo cashBankInfo = (S2cCashBankInfo) bundle.getSerializable("data");
						
						tv_province.setText(cashBankInfo.getProvinceName());
						tv_province.setTag(Long.parseLong(cashBankInfo.getProvinceId()));
						tv_city.setText(cashBankInfo.getCityName());
						tv_city.setTag(Long.parseLong(cashBankInfo.getCityId()));
						tv_district.setText(cashBankInfo.getDistrictName());
						tv_district.setTag(Long.parseLong(cashBankInfo.getDistrictId()));
						tv_bank.setText(cashBankInfo.getBankName());
						tv_bank.setTag(Long.parseLong(cashBankInfo.getBankId()));
						tv_branch.setText(cashBankInfo.getBankBranch());
						tv_cardno.setText(cashBankInfo.getCashCardNo());
						tv_cardname.setText(cashBankInfo.getRealName());
						// Save becomes clickable only once every field holds the stored values.
						bt_save.setClickable(true);
					}
					else if(SET_ACCOUNT_INFO == requestid){				// 保存银行信息返回
						Toast.makeText(mContext, "保存提现银行成功！", Toast.LENGTH_SHORT).show();
					}
				} else {
					S2cErrorInfo errorInfo = (S2cErrorInfo) bundle
							.getSerializable("data");
					
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// A user with no bank yet gets a failed load and fills the form in.
					bt_save.setClickable(true);
				}
				break;
			// Save is re-enabled here as well, so a transport failure on the load does not leave
			// the form unclickable.
			case 2:
				dismissLoadingDialog2();
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				bt_save.setClickable(true);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each selector returns its pick as a Serializable extra named after its class; a null Intent
	 * or a null pick leaves the form as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (GET_ONE_PROVINCE == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				
				S2cSiteProvinceInfo provinceInfo = (S2cSiteProvinceInfo) bundle
						.getSerializable("S2cSiteProvinceInfo");
				if (provinceInfo != null) {
					tv_province.setText(provinceInfo.getFldProvinceName());
					tv_province.setTag(Long.valueOf(provinceInfo.getFidID()));
					// The city, district and bank picked under another province no longer hold.
					resetPick(tv_city, "选择城市");
					resetPick(tv_district, "选择城区");
					resetPick(tv_bank, "选择银行");
				}
			}
		} else if (GET_ONE_CITY == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				S2cSiteCityInfo cityInfo = (S2cSiteCityInfo) bundle
						.getSerializable("S2cSiteCityInfo");
				if (cityInfo != null) {
					tv_city.setText(cityInfo.getFldCityname());
					tv_city.setTag(Long.valueOf(cityInfo.getFldId()));
					// A new city keeps the province but drops the district and bank.
					resetPick(tv_district, "选择城区");
					resetPick(tv_bank, "选择银行");
				}
			}
		}else if (GET_ONE_DISTRICT == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				S2cSiteDistrictInfo districtInfo = (S2cSiteDistrictInfo) bundle
						.getSerializable("S2cSiteDistrictInfo");
				if (districtInfo != null) {
					tv_district.setText(districtInfo.getFldDisname());
					tv_district.setTag(Long.valueOf(districtInfo.getFldId()));
					// Only the bank depends on the district.
					resetPick(tv_bank, "选择银行");
				}
			}
		}else if (GET_ONE_BANK == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				S2cBankInfo bankInfo = (S2cBankInfo) bundle
						.getSerializable("S2cBankInfo");
				if (bankInfo != null) {
					// The bank is the last level, so nothing below it is reset.
					tv_bank.setText(bankInfo.getFldBankname());
					tv_bank.setTag(Long.valueOf(bankInfo.getFldId()));
				}
			}
		}
	}
	
	/** Empties a pick, back to its prompt, as the layout shows it. */
	private void resetPick(TextView pick, String prompt) {
		pick.setText(prompt);
		pick.setTag(null);
	}

	/**
	 * Opens the screen without waiting for a result.
	 */
	public static void startThis(Context context){
		Intent intent=new Intent(context,AddBankActivity.class);
		context.startActivity(intent);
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
