/*
 * Lets the user view and edit their nickname, mobile number and sex. On creation it binds the
 * views and requests the current profile, and flowHandler receives both that reply and the later
 * update reply, telling them apart by request id 10001 or 10002. Loaded values fill the form, and
 * checking the matching radio button also sets updataSexValue through the group listener.
 * Submitting sends the form fields, and on success the nickname is stored in preferences, result
 * 20002 is returned and the screen closes.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sUpdataUsetInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cUserInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;

public class UserInfoUpdataActivity extends BaseActivity  {
	
	private EditText					et_nickName;
	private EditText					et_mobile;
	
	private Button 						bt_submit;
	
	private RadioGroup 					rg_sexgroup;
	private RadioButton 				rb_sex0;
	private RadioButton 				rb_sex1;
	private RadioButton 				rb_sex2;
	
	
	//性别值
	private int 						updataSexValue;
	
	
	/**
	 * Holds the profile from the last successful 10001 reply; submitting reads the form fields,
	 * not this object.
	 */
	private S2cUserInfo 		userInfo; 

	/**
	 * Captured from the nickname field at submit time and read by flowHandler after a successful
	 * update, so the saved value is what was sent even if the field changes meanwhile.
	 */
	private String 			nickName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfoupdata);
		// Must run before loadingUserInfo, because fillData, reached from the reply, writes into
		// the views looked up here.
		initPane();
		loadingUserInfo();
	}
	
	@Override
	protected void initPane() {
		super.initPane(); 
		this.tv_title_text.setText("修改个人资料");
		 
		et_nickName =  ((EditText) this.findViewById(R.id.userinfoupdata_et_nickName));
		et_mobile = ((EditText) this.findViewById(R.id.userinfoupdata_et_mobile));
		
		bt_submit = (Button)findViewById(R.id.updatauserinfo_bt_submit);
		bt_submit.setOnClickListener(updataClick);
		
		rg_sexgroup = (RadioGroup) this.findViewById(R.id.userinfoupdata_rg_sexgroup);
		rg_sexgroup.setOnCheckedChangeListener(sexGroupCheckedListener);
		
		rb_sex0 = (RadioButton)  this.findViewById(R.id.userinfoupdata_rb_sex0);
		rb_sex1 = (RadioButton)  this.findViewById(R.id.userinfoupdata_rb_sex1);
		rb_sex2 = (RadioButton)  this.findViewById(R.id.userinfoupdata_rb_sex2);
		
	}
	
	
	/** 装载个人信息*/
	private void loadingUserInfo(){
		//请求个人信息
		Req req = new Req("http://recservices.example/restful/getUserInfo", "2", 1);
		// Id 10001 marks this reply as the profile load in flowHandler, where a successful "data"
		// is cast to S2cUserInfo.
		Resp resp = new Resp(10001, "",
				"com.solvavo.res.model.s2c.S2cUserInfo",flowHandler);
		doBusiness(req, resp);
	}
    
	
	/**为用户信息赋值*/
	private void fillData (S2cUserInfo userInfo){
		et_nickName.setText(userInfo.getFldNickname());
		et_mobile.setText(userInfo.getFldMobile());
		// Checking a radio button fires sexGroupCheckedListener, so updataSexValue follows the
		// loaded sex; a value other than 0, 1 or 2 checks nothing and leaves it unchanged.
		setRadioButtonSexStates(userInfo.getFldSex());
	}
	
	Handler flowHandler = new Handler(){
		public void handleMessage(Message msg) {
			creatDialog();
			Bundle data = msg.getData();
			// Both requests share this handler, so the id decides which branch handles the reply.
			final int request = data.getInt("requestid");
			switch (msg.what) {
			// A what of 1 carries a server reply whose "state" is 1 on success, with an
			// S2cErrorInfo in "data" otherwise; a what of 2 reports a failed submission.
			case 1:
			{ 
				dismissLoadingDialog2();
				if(10001 == request) {
					if (1 == data.getInt("state")) {
						userInfo = (S2cUserInfo) data
								.getSerializable("data");
						fillData(userInfo);
                    } else {
						S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
						if (errorInfo != null) {
							Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				} else if (10002 == request && 1 != data.getInt("state")) {
					S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
					if (errorInfo != null) {
						Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else if (10002 == request){
					PreferenceHelper pref=PreferenceHelper.getInstance(mContext);
					pref.saveString("NICK_NAME", nickName);
					Toast.makeText(mContext, "更新成功!!", Toast.LENGTH_SHORT).show();
					setResult(20002, new Intent());
					finish();
				}
				
			}
				break;
			case 2:
				Toast.makeText(UserInfoUpdataActivity.this, "提交异常！！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	
	/**
	 * 更新个人信息
	 */
	View.OnClickListener updataClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.updatauserinfo_bt_submit:{
				// No break follows, so control falls into default, which only breaks.
				updataUserInfo();
			}
			default:
				break;
			}
		}
	};
	
	private void updataUserInfo(){	
		nickName = et_nickName.getText().toString();
		String mobile = et_mobile.getText().toString();
		C2sUpdataUsetInfo updataUsetInfo=new C2sUpdataUsetInfo();
		
		updataUsetInfo.setFldNickname(nickName);
		updataUsetInfo.setFldMobile(mobile);
		// Sent as text, e.g. sex 2 becomes "2". The value is whatever the radio group last
		// reported, or 0 if no button has been checked.
		updataUsetInfo.setFldSex(String.valueOf(updataSexValue));
		
		Req req = new Req("http://recservices.example/restful/updateUserInfo", "2", updataUsetInfo, 1);
		// Id 10002 routes the reply to the update branches of flowHandler.
		Resp resp = new Resp(10002, "","",flowHandler);
		doBusiness(req, resp);
	}
	
    /**sex监听器*/
	RadioGroup.OnCheckedChangeListener sexGroupCheckedListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 switch (checkedId) {
				case R.id.userinfoupdata_rb_sex0:{
					updataSexValue = 0;
					break;
				}
				case R.id.userinfoupdata_rb_sex1:{
					updataSexValue = 1;
					break;
				}
				case R.id.userinfoupdata_rb_sex2:{
					updataSexValue = 2;
					break;
				}
			}
		}
	};
    
	/**
	 * 设置sex标志
	 */
	private void setRadioButtonSexStates(int state){
		switch (state) {
		case 0:{
			rb_sex0.setChecked(true);
			break;
		}
		case 1:{
			rb_sex1.setChecked(true);
			break;
		}
		case 2:{
			rb_sex2.setChecked(true);
			break;
		}
		default:
			break;
		}
		
	}

	public static void startThis(Context context){
		Intent intent = new Intent(context, UserInfoUpdataActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Registers this screen as the application's current activity each time it returns to the
		// foreground.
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
}
