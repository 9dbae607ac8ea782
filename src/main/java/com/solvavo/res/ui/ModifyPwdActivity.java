/*
 * Changes the password by checking three input fields locally, then sending the old and new
 * passwords to the server and showing the reply as a toast. initPane wires the submit button to
 * modifyPwd. modifyPwd either shows a toast for the first failing check or calls doBusiness, with
 * the reply sent to flowHandler.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sModityPwdInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

/**
 * 修改密码Activity
 */
public class ModifyPwdActivity extends BaseActivity{
	
	private EditText et_oldpw,et_newpw1,et_newpw2;
	private Button bt_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		initPane();
	}

	@Override
	protected void initPane(){
		super.initPane();
		
		tv_title_text.setText("修改密码");
		et_oldpw=(EditText) findViewById(R.id.userinfoupdata_et_oldpw);
		et_newpw1=(EditText) findViewById(R.id.userinfoupdata_et_newpw1);
		et_newpw2=(EditText) findViewById(R.id.userinfoupdata_et_newpw2);
		bt_submit=(Button) findViewById(R.id.modifypwd_bt_submit);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPwd();
			}
		});
	}
	
	/**
	 * Checks stop at the first failure, in this order: old password empty, new password empty,
	 * confirmation empty, then the two new entries differing; no request is sent unless every
	 * check passes.
	 */
	private void modifyPwd(){
		String oldPw=et_oldpw.getText().toString();
		String newPw1=et_newpw1.getText().toString();
		String newPw2=et_newpw2.getText().toString();
		if(TextUtils.isEmpty(oldPw)){
			Toast.makeText(mContext, "请输入您现在的密码!!", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(newPw1)){
			Toast.makeText(mContext, "请输入新的密码!!", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(newPw2)){
			Toast.makeText(mContext, "请再次输入新的密码!!", Toast.LENGTH_SHORT).show();
		}else if(!newPw1.equals(newPw2)){
			Toast.makeText(mContext, "两次输入的密码不一致!!", Toast.LENGTH_SHORT).show();
		}else{
			C2sModityPwdInfo modityPwdInfo=new C2sModityPwdInfo();
			modityPwdInfo.setFldPwdOld(oldPw);
			// The confirmation is sent as the new password; it equals newPw1 once the check above
			// has passed.
			modityPwdInfo.setFldPwdNew(newPw2);
			Req req=new Req("https://api.service.example/restful/modifyPwd", "2", modityPwdInfo, 1);
			// Request id 10001 is the value flowHandler compares against, so changing one means
			// changing the other.
			Resp resp=new Resp(10001, "", "", flowHandler);
			doBusiness(req, resp);
		}
	}
	
	/**
	 * what 1 is a server reply, checked for request id 10001 and then for state 1 (success) or a
	 * server error; what 2 is a request that failed before any reply.
	 */
	Handler flowHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        Bundle data = msg.getData();
	        int requestid = data.getInt("requestid");
	        switch (msg.what) {
	            case 1:
	            	dismissLoadingDialog2();
	                if (10001 == requestid) {
	                	int state = data.getInt("state");
	                	if(1==state){
	                		Toast.makeText(mContext, "密码修改成功!!", Toast.LENGTH_SHORT).show();
	                	}else{
	                		// A failed state carries an S2cErrorInfo whose message is shown;
	                		// without one, no message appears.
	                		S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
	                		if (errorInfo != null) 
	                			Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
	                	}
	                }
	                break;
	            case 2:
	                Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
	                break;

	        }
	    }
	};
	
	
	/**
	 * Starts this screen from any Context, with no extras.
	 */
	public static void startThis(Context context) {
		Intent intent = new Intent(context, ModifyPwdActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
