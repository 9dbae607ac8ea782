/*
 * Feedback form: the submit button checks that content and email are non-empty and sends both in a
 * C2sFeedBackInfo through doBusiness with request id 10001. flowHandler then shows a confirmation
 * dialog on success or the server's error message otherwise.
 */
package com.solvavo.res.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sFeedBackInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

public class FeedBackActivity extends BaseActivity{
	
	private EditText et_content;
	private EditText et_email;
	private Button bt_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		initPane();
	}
	
	@Override
	protected void initPane() {
		super.initPane();
		tv_title_text.setText("意见反馈");
		
		et_content = (EditText) findViewById(R.id.feedback_et_content);
		et_email = (EditText) findViewById(R.id.feedback_et_email);
		bt_submit = (Button) findViewById(R.id.feedback_bt_submit);
		bt_submit.setOnClickListener(feedbackClick);
	}
	
	View.OnClickListener feedbackClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			creadFeedBack();
		}
	};
	
	/**
	 * Content is checked before email, only the first empty field is reported, and nothing is sent
	 * until both are filled.
	 */
	private void creadFeedBack() {
		String content = et_content.getText().toString();
		String email = et_email.getText().toString();
		
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(mContext, "请输入您的反馈内容!!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(email)) {
			Toast.makeText(mContext, "请输入您的邮箱地址!!", Toast.LENGTH_SHORT).show();
		} else {
			C2sFeedBackInfo feedBackInfo = new C2sFeedBackInfo();
			
			feedBackInfo.setContent(content);
			feedBackInfo.setEmail(email);
			
			Req req = new Req("http://api.example/restful/createFeedBack", 
				"2", feedBackInfo, 1);
			
			// Id 10001 matches the check in flowHandler. No reply class is named, so only the
			// state and any error data are used.
			Resp resp = new Resp(
				10001,
				"",
				"",
				flowHandler);
			doBusiness(req, resp);
		}
	}
	
	/**
	 * The loading dialog is dismissed only when what is 1. A what of 2 shows a network toast, and
	 * other values are ignored.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int requestId = bundle.getInt("requestid");
			Integer success = 1;
			switch (msg.what) {
			case 1:
				// 请求成功
				dismissLoadingDialog2();
				if(10001 == requestId) {
					int state = bundle.getInt("state");
					if (success.equals(state)) {
						showSccessDialog();
					} else {
						S2cErrorInfo errorInfo = (S2cErrorInfo) bundle.getSerializable("data");
						if (errorInfo != null) {
							Toast.makeText(mContext, errorInfo.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} 
				break;
			case 2:
				Toast.makeText(mContext, "请设置网络", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};
	
	/**
	 * The content view is set on the window after show(), which replaces the AlertDialog's own
	 * layout with dialog1_style_tips; its button only cancels the dialog.
	 */
	private void showSccessDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog1_style_tips);
		Button bt_submit = (Button) window.findViewById(R.id.dialog1_bt_submit);
		bt_submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	public static void startThis(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity each time it resumes.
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
