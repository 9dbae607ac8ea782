/*
 * Logs a user in with a phone number and an MD5-hashed password, then fetches chat account details
 * and logs into the chat server. loginSubmit sends request 10001. On success flowHandler saves the
 * profile and credentials to preferences, starts push, sets RESULT_OK and asks for chat info with
 * id 10002, whose reply goes to IMLogin. The chat login callback finishes the activity with result
 * 20002 on success or RESULT_OK on error.
 */
package com.solvavo.res.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sLoginInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.model.s2c.S2cLoginInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.net.HttpNet;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;
import com.solvavo.res.push.PushUtils;
import com.solvavo.res.tools.LOG;
import com.solvavo.res.tools.Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ta.utdid2.android.utils.StringUtils;

/**
 *登陆Activity
 */
public class LoginActivity extends BaseActivity {
	private TextView tv_zhuce;
	private TextView tv_findpw;
	private Button bt_submit;
	private EditText et_userName;
	private EditText et_passWord;
	/**
	 * The phone number from the last submit; the handler saves it after a successful login.
	 */
	private String userName;
	/**
	 * Holds the MD5 hash after loginSubmit, not the typed text, and that hash is what gets saved.
	 */
	private String passWord;
	/**
	 * 调用登录接口得到的数据
	 */
	private S2cLoginInfo loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initPane();
	}

	@Override
	protected void initPane() {
		super.initPane();
		tv_title_text.setText("登录");
		tv_zhuce = (TextView) findViewById(R.id.login_tv_signup);
		tv_zhuce.setOnClickListener(flowerClick);
		tv_findpw = (TextView) findViewById(R.id.login_tv_findpw);
		tv_findpw.setOnClickListener(flowerClick);
		bt_submit = (Button) findViewById(R.id.login_bt_submit);
		bt_submit.setOnClickListener(flowerClick);
		et_userName = (EditText) findViewById(R.id.login_et_userName);
		et_passWord = (EditText) findViewById(R.id.login_et_password);
	}

	/**
	 * One listener serves the sign-up link, the forgot-password link and the submit button, told
	 * apart by view id.
	 */
	View.OnClickListener flowerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.login_tv_signup) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivityForResult(intent, 0);
			} else if (v.getId() == R.id.login_tv_findpw) {
				// The password screen replaces this one; it is started with no request code and
				// this activity finishes.
				ForgetPasswordActivity.startThis(mContext);
				LoginActivity.this.finish();
			} else if (v.getId() == R.id.login_bt_submit) {
				loginSubmit();

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code matters: 0 (RESULT_CANCELED) and 1 close this screen, while
		// RESULT_OK (-1) or any other code leaves it open.
		switch (resultCode) {
			case 0:
				finish();
				break;
			case 1:
				finish();
				break;
		}
	}

	private void loginSubmit() {
		userName = et_userName.getText().toString();
		passWord = et_passWord.getText().toString();
		// The phone number is checked before the password, and only for emptiness.
		if (TextUtils.isEmpty(userName)) {
			showToast("请输入您的手机号!!");
		} else if (TextUtils.isEmpty(passWord)) {
			showToast("请输入密码!!");
		} else {
			passWord = Utils.md5(passWord);
			C2sLoginInfo loginInfo = new C2sLoginInfo();
			loginInfo.setMobile(userName);
			loginInfo.setPwd(passWord);
			// Reply id 10001 selects the login-success branch of flowHandler.
			Req req = new Req("https://backend.example/restful/login", "2", loginInfo, HttpNet.URL_TYPE_LOGIN);
			Resp resp = new Resp(10001, "", "com.solvavo.res.model.s2c.S2cLoginInfo",
					flowHandler);
			doBusiness(req, resp);
		}
	}

	/**
	 * 获取环信信息
	 */
	private void getImInfo() {
		Req req = new Req("https://backend.example/restful/getIMUserInfo", "2", 1);
		// Reply id 10002 routes the chat account to IMLogin.
		Resp resp = new Resp(10002, "", "com.solvavo.res.model.s2c.S2cGetIMUserInfo",
				flowHandler);
		doBusiness(req, resp);
	}

	Handler flowHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int request = data.getInt("requestid");
			switch (msg.what) {
				case 1:
					dismissLoadingDialog2();
					int state = data.getInt("state");// 1 请求成功
					if (1 == state) {
						// Any successful reply whose id is not 10001, 10002 or 10003 is ignored.
						if (10001 == request) {
							// loginSuccess
							loginInfo = (S2cLoginInfo) data.getSerializable("data");
							Log.e("GAO", "loginSubmit userName: " + userName);
							Log.e("GAO", "loginSubmit id: " + loginInfo.getId());
							PreferenceHelper.getInstance(LoginActivity.this).saveString("LOGIN_USERNAME_KEY", userName);
							PreferenceHelper.getInstance(LoginActivity.this).saveLong("LOGIN_USERID_KEY",
									loginInfo.getId());
							PreferenceHelper.getInstance(LoginActivity.this).saveString("LOGIN_USERPWD_KEY", passWord);
							PreferenceHelper.getInstance(mContext).saveString("NICK_NAME",
									loginInfo.getFldNickname());
							PreferenceHelper.getInstance(mContext).saveInt("SEX_KEY", loginInfo.getFidSex());
							PreferenceHelper.getInstance(mContext).saveString("USER_HEADER_URL",
									loginInfo.getFldHeader());
							PreferenceHelper.getInstance(mContext).saveString("authA", loginInfo.getAuthA());
							PreferenceHelper.getInstance(mContext).saveString("authB", loginInfo.getAuthB());
							// 调用 Push 的 API (百度云推送)
							PushManager.startWork(mContext, 0,
									PushUtils.getMetaValue(mContext, "api_key"));
							// RESULT_OK is set before the chat step, which replaces it with 20002
							// if the chat login succeeds.
							setResult(RESULT_OK, new Intent());
							getImInfo();
						} else if (10002 == request) {
							S2cGetIMUserInfo imUserInfo = (S2cGetIMUserInfo) data.getSerializable("data");
							IMLogin(imUserInfo);
						} else if (10003 == request) {
							// A reply with id 10003 only asks for the chat account again.
							getImInfo();
						}
					} else {
						// loginFail
						S2cErrorInfo errorInfo = (S2cErrorInfo) data.getSerializable("data");
						if (errorInfo != null) {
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
	 * 环信登陆
	 *
	 * @param imUserInfo
	 */
	private void IMLogin(final S2cGetIMUserInfo imUserInfo) {
		// With either credential empty no chat login runs, and the screen stays open with
		// RESULT_OK already set.
		if (!StringUtils.isEmpty(imUserInfo.getFldIMUserName()) && !StringUtils.isEmpty(imUserInfo.getFldIMPwd())) {
			String userName = imUserInfo.getFldIMUserName();
			String pwd = imUserInfo.getFldIMPwd();

			Log.e("LEO", "IMLogin userName: " + userName);

			SolvavoApplication.getInstance().setIMUserName(userName);
			SolvavoApplication.getInstance().setIMPassword(pwd);
			EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {
				@Override
				public void onSuccess() {
					EMChatManager.getInstance().loadAllConversations();
					runOnUiThread(new Runnable() {
						public void run() {
							LOG.debug("main", "登陆聊天服务器成功！");
							// 20002 tells the caller that the chat login also succeeded.
							setResult(20002, new Intent());
							finish();

						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					LOG.debug("main", "登陆聊天服务器失败！");
					// A failed chat login still finishes with RESULT_OK, since the account login
					// itself succeeded.
					setResult(RESULT_OK, new Intent());
					finish();
				}
			});
		}
	}

	public static void startThis(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen with the application each time it comes to the front.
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
