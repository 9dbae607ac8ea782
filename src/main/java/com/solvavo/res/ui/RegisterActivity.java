/*
 * Runs phone-number sign-up. A verification code is requested, then the form is checked and
 * submitted. A successful registration leads straight into login, push setup, IM account lookup
 * and IM login, after which the screen closes. Every network call goes through doBusiness with a
 * Resp that carries a request id and flowHandler, so flowHandler chooses each next step by that
 * id. sendFlag, timer, mTask and timeNum are shared by sendVcode, flowHandler and timeTaskHandler
 * to block resending during a 60-tick countdown, and userName and pw1 are fields because the login
 * after registering reuses them.
 */
package com.solvavo.res.ui;

import android.app.Activity;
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
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.model.c2s.C2sLoginInfo;
import com.solvavo.res.model.c2s.C2sRegisterInfo;
import com.solvavo.res.model.c2s.C2sSendVCodeInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cGetIMUserInfo;
import com.solvavo.res.model.s2c.S2cLoginInfo;
import com.solvavo.res.model.s2c.S2cRegisterInfo;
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

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {
	private static final String TAG = "RegisterActivity";
	/**
	 * Countdown length in one-second ticks; timeNum is reset to this value after each run.
	 */
	private static final int TIMEOUTS = 60;
	private static final int GETIMUSERINFO = 10004;
	private Button bt_sendVcode;
	private Button bt_submit;
	private EditText et_userName;
	private EditText et_password1;
	private EditText et_password2;
	private EditText et_vcode;
	private Context mContext;
	/**
	 * True while a code may be requested; cleared when a code is sent, and set again when the
	 * countdown ends or the code request fails.
	 */
	private boolean sendFlag = true;
	private Timer timer;
	private TimerTask mTask;

	private String userName;
	private String pw1;
	private S2cRegisterInfo registerInfo;
	private S2cLoginInfo loginInfo;

	View.OnClickListener signupClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.signup_bt_sendVcode) {
				sendVcode();
			} else if (v.getId() == R.id.signup_bt_submit) {
				signUpSubmit();
			}
		}
	};

	/**
	 * Receives the result of every doBusiness call made here. what 1 carries a response whose
	 * state 1 means success and whose data is the parsed object or an S2cErrorInfo, while what 2
	 * reports a failed request. The bundle's requestid picks the step: 10001 register, 10002 code,
	 * 10003 login, GETIMUSERINFO IM account.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int request = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				dismissLoadingDialog2();
				int state = bundle.getInt("state");

				switch (request) {
				// A successful registration triggers login with the same userName and pw1 that the
				// form submit set.
				case 10001:
					if (state == 1) {
						Toast.makeText(mContext, "注册成功,正在登陆...", Toast.LENGTH_SHORT).show();
						login();
					} else {
						S2cErrorInfo errorInfo = (S2cErrorInfo) bundle.getSerializable("data");
						if (errorInfo != null) {
							Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 10002:
					if (state == 1) {
						// The code was sent, so start the resend countdown. The TimerTask runs on
						// the Timer's own thread, so it only posts a message and leaves the button
						// updates to timeTaskHandler; the first tick comes after one second, then
						// one every second.
						timer = new Timer();
						mTask = new TimerTask() {
							public void run() {
								Message message = new Message();
								message.what = 1;
								timeTaskHandler.sendMessage(message);
							}
						};
						timer.schedule(mTask, 1000, 1000);
					} else {
						// The server refused the code request, so resending is allowed again at
						// once.
						sendFlag = true;
						Toast.makeText(mContext, "服务器异常，请稍后再试!!!!", Toast.LENGTH_SHORT).show();
					}
					break;
				case 10003:
					// A failed login after registering shows the server's message and stops here.
					if (state != 1) {
						S2cErrorInfo errorInfo = (S2cErrorInfo) bundle.getSerializable("data");
						if (errorInfo != null) {
							Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					// Stores the account for later sessions: userName, the server's user id, pw1
					// (by now the value returned by Utils.md5, not the typed text), nickname and
					// sex.
					loginInfo = (S2cLoginInfo) bundle.getSerializable("data");
					PreferenceHelper.getInstance(mContext).saveString("LOGIN_USERNAME_KEY", userName);
					PreferenceHelper.getInstance(mContext).saveLong("LOGIN_USERID_KEY", loginInfo.getId());
					PreferenceHelper.getInstance(mContext).saveString("LOGIN_USERPWD_KEY", pw1);
					
					PreferenceHelper.getInstance(mContext).saveString("NICK_NAME",loginInfo.getFldNickname());
					PreferenceHelper.getInstance(mContext).saveInt("SEX_KEY",loginInfo.getFidSex());
					
					// Starts push registration with the api_key value that PushUtils reads for
					// this activity.
					PushManager.startWork(RegisterActivity.this, 0,
							PushUtils.getMetaValue(RegisterActivity.this, "api_key"));
					
					// Next step of the chain; its answer comes back under GETIMUSERINFO.
					getImInfo();
					break;
				case GETIMUSERINFO:
					S2cGetIMUserInfo temp = (S2cGetIMUserInfo) bundle.getSerializable("data");
					LOG.debug(TAG, "开始登陆聊天系统...");
					// A failed IM account lookup ends the chain here without a message, and the
					// screen stays open.
					if (state == 1) {
						IMLogin(temp);
					}
					break;
				}
				break;
			case 2:
				// A code request that failed may be sent again.
				if (request == 10002) {
					sendFlag = true;
				}
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Closes the screen once IM login has succeeded, setting RESULT_CANCELED as the result code
	 * before finishing.
	 */
	Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	};

	/**
	 * Seconds shown on the resend button, counting down from TIMEOUTS.
	 */
	int timeNum = TIMEOUTS;
	// Counts down the resend button once per second until the code may be sent again
	final Handler timeTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Worked example: ticks take timeNum from 60 to 59, 58 and so on, reaching 1 after
				// 59 seconds. The 60th tick finds 1, cancels the timer and task, restores the
				// button text and resets to 60, so resending opens about 60 seconds after the code
				// was sent.
				if (timeNum <= 1) {
					sendFlag = true;
					timer.cancel();
					if (mTask != null) {
						mTask.cancel();
					}
					bt_sendVcode.setText("发送验证码");
					timeNum = TIMEOUTS;
				} else {
					// Kept false on every tick, so a countdown in progress always blocks
					// sendVcode.
					sendFlag = false;
					timeNum = timeNum - 1;
					bt_sendVcode.setText(timeNum + " S");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mContext = this;
		initPane();
	}

	protected void initPane() {
		super.initPane();
		tv_title_text.setText("注册");
		et_userName = (EditText) findViewById(R.id.signup_et_userName);
		et_password1 = (EditText) findViewById(R.id.signup_et_password1);
		et_password2 = (EditText) findViewById(R.id.signup_et_password2);
		et_vcode = (EditText) findViewById(R.id.signup_et_vcode);
		bt_sendVcode = (Button) findViewById(R.id.signup_bt_sendVcode);
		bt_submit = (Button) findViewById(R.id.signup_bt_submit);
		bt_sendVcode.setOnClickListener(signupClick);
		bt_submit.setOnClickListener(signupClick);
	}

	/**
	 * Requests a code for the typed mobile number. It does nothing while sendFlag is false, and an
	 * empty number leaves sendFlag unchanged so the user can retry.
	 */
	private void sendVcode() {
		if (sendFlag) {
			userName = et_userName.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				showToast("请输入您的手机号!!");
				return;
			}
			C2sSendVCodeInfo sendVCodeInfo = new C2sSendVCodeInfo();
			sendVCodeInfo.setMobile(userName);
			// No second code is asked for until this one's countdown ends or its request fails.
			sendFlag = false;
			// The answer arrives in flowHandler as requestid 10002.
			Req req = new Req("https://api.example/restful/captcha", "2", sendVCodeInfo, 1);
			Resp resp = new Resp(10002, "", "", flowHandler);
			doBusiness(req, resp);
		}
	}

	/**
	 * Checks the form in order (mobile, password, repeat, match, code) and stops at the first
	 * failure with a toast; otherwise it submits the registration as requestid 10001.
	 */
	private void signUpSubmit() {
		userName = et_userName.getText().toString();
		pw1 = et_password1.getText().toString();
		String pw2 = et_password2.getText().toString();
		String vcode = et_vcode.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			showToast("请输入您的手机号!!");
			return;
		}
		if (TextUtils.isEmpty(pw1)) {
			showToast("请输入密码!!");
			return;
		}
		if (TextUtils.isEmpty(pw2)) {
			showToast("请再次输入密码!!");
			return;
		}
		if (!pw1.equals(pw2)) {
			showToast("两次输入的密码必须一致!!");
			return;
		}
		if (TextUtils.isEmpty(vcode)) {
			showToast("请输入验证码!!");
			return;
		}
		// pw1 is overwritten with Utils.md5's result before sending, and login() and the saved
		// preference reuse this value, so the typed password is not held in pw1 past this point.
		pw1 = Utils.md5(pw1);
		C2sRegisterInfo registerInfo = new C2sRegisterInfo();
		registerInfo.setFldMobile(userName);
		registerInfo.setFldPwd(pw1);
		registerInfo.setCaptcha(vcode);
		Req req = new Req("https://api.example/restful/register", "2", registerInfo, 1);
		Resp resp = new Resp(10001, "", "", flowHandler);
		doBusiness(req, resp);
	}

	/**
	 * Logs in with the fields that signUpSubmit filled, so it must run only after a submit. The
	 * class named in Resp is the type that flowHandler's case 10003 casts the data to.
	 */
	private void login() {
		C2sLoginInfo loginInfo = new C2sLoginInfo();
		loginInfo.setMobile(userName);
		loginInfo.setPwd(pw1);
		Req req = new Req("https://api.example/restful/login", "2", loginInfo, HttpNet.URL_TYPE_LOGIN);
		Resp resp = new Resp(10003, "", "com.solvavo.res.model.s2c.S2cLoginInfo", flowHandler);
		doBusiness(req, resp);
	}
	
	/**
	 * Fetches the IM account for the user who has just logged in; the request carries no body.
	 */
	private void getImInfo() {
		Req req = new Req("https://api.example/restful/getIMUserInfo", "2", 1);
		Resp resp = new Resp(GETIMUSERINFO, "", "com.solvavo.res.model.s2c.S2cGetIMUserInfo", flowHandler);
		doBusiness(req, resp);
	}

	/**
	 * 从服务器获取的IM用户名和密码，登陆聊天系统
	 */
	private void IMLogin(S2cGetIMUserInfo imUserInfo) {
		// Nothing happens unless both the IM user name and the password are non-empty; in that
		// case no IM login is tried and the screen stays open.
		if (!(StringUtils.isEmpty(imUserInfo.getFldIMUserName()) || StringUtils.isEmpty(imUserInfo.getFldIMPwd()))) {
			String IMName = imUserInfo.getFldIMUserName();
			String IMPwd = imUserInfo.getFldIMPwd();
			// The credentials are stored on the application instance before the login attempt, so
			// they stay there even if the login then fails.
			SolvavoApplication.getInstance().setIMUserName(IMName);
			SolvavoApplication.getInstance().setIMPassword(IMPwd);
		    
			EMChatManager.getInstance().login(IMName, IMPwd, new EMCallBack() {
				public void onSuccess() {
					// On success, conversations are loaded and closing is posted from the UI
					// thread through finishHandler.
					EMChatManager.getInstance().loadAllConversations();
						runOnUiThread(new Runnable() {
						public void run() {
							Log.d("main", "登陆聊天服务器成功！");
							finishHandler.sendEmptyMessage(0);
						}
					});
				};

				public void onProgress(int progress, String status) {
					
				}

				// A failure is only logged, and the newly registered user stays on this screen.
				public void onError(int code, String message) {
					Log.d("main", "登陆聊天服务器失败！");					
				}
			});
		}
	}

	/**
	 * Plain launch with no extras and no request code.
	 */
	public static void startThis(Context context) {
		Intent mIntent = new Intent(context, RegisterActivity.class);
		context.startActivity(mIntent);
	}

	/**
	 * Opens NoticeActivity with 1, while gomz below does the same with 2. Both are public and take
	 * a single View, the form that a layout onClick attribute calls.
	 */
	public void gotk(View view) {
		NoticeActivity.startThis(mContext, 1);
	}

	public void gomz(View view) {
		NoticeActivity.startThis(mContext, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity each time it comes back to
		// the foreground.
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
