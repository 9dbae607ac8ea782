/*
 * Runs the account screen: it shows the account balance, the cashable balance and the bound bank
 * card, and it drives top-ups and cash withdrawals. Every server call goes through doBusiness with
 * a Resp that carries one of the request ids and flowHandler, and flowHandler switches on the
 * returned requestid to update the views. A top-up first goes through the payment SDK, whose
 * outcome reaches handler; only a "9000" status then sends accomplishTopUp with the amount saved
 * in topUpAmount. A withdrawal has to begin with sendCaptcha, because the cash dialog is opened
 * only when that request succeeds.
 */
package com.solvavo.res.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.R;
import com.solvavo.res.alipay.PayResult;
import com.solvavo.res.alipay.UDoPay2;
import com.solvavo.res.model.c2s.C2sAccomplishTopUp;
import com.solvavo.res.model.c2s.C2sRequestCash;
import com.solvavo.res.model.s2c.S2cAccomplishTopUp;
import com.solvavo.res.model.s2c.S2cAccountBalanceInfo;
import com.solvavo.res.model.s2c.S2cCanCashBalanceInfo;
import com.solvavo.res.model.s2c.S2cCashBankInfo;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.model.s2c.S2cRequestCash;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.net.http1.util.PreferenceHelper;

import java.util.Date;

public class AccountActivity extends BaseActivity {

	/**
	 * Request ids passed into each Resp and read back from the "requestid" bundle entry in
	 * flowHandler; they must stay distinct so that each reply reaches the right view update.
	 */
	private static final int GETACCOUNTBALANCEREQUEST = 10001;
	private static final int GETCANCASHBALANCEREQUEST = 10002;
	private static final int GETACCOMPLISHTOPUPREQUEST = 10003;
	private static final int GET_BANKSET_REQUEST = 10004;
	private static final int GET_CASH_REQUEST = 10005;
	private static final int GET_CAPTCHA_REQUEST = 10006;

	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	/**
	 * Message codes that handler switches on for the results posted by the payment SDK.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private TextView tv_accountBalance;
	private TextView tv_cancashBalance;
	private Button bt_recharge;
	private Button bt_refresh;
	private ImageView iv_addBank;
	private LinearLayout ll_addAccount;
	private LinearLayout ll_modifyAccount;
	private TextView tv_branch;
	private TextView tv_cardno;
	private Button bt_setting;
	private Button bt_cash;
	/** The amount typed in the top-up dialog, credited once the payment answers paid. */
	private String topUpAmount;

	/**
	 * Sets the layout before initPane, because initPane looks up its views with findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		initPane();
	}

	/**
	 * Binds the views and one shared click listener; the bank area starts in its "add" state until
	 * a bank query succeeds.
	 */
	@Override
	protected void initPane() {
		super.initPane();

		tv_title_text.setText("账户管理");

		tv_accountBalance = (TextView) findViewById(R.id.account_tv_accountBalance);
		tv_cancashBalance = (TextView) findViewById(R.id.account_tv_cancashBalance);
		bt_recharge = (Button) findViewById(R.id.account_bt_recharge);
		bt_refresh = (Button) findViewById(R.id.account_bt_refresh);
		iv_addBank = (ImageView) findViewById(R.id.account_iv_addBank);
		bt_recharge.setOnClickListener(accountClickListener);
		bt_refresh.setOnClickListener(accountClickListener);
		iv_addBank.setOnClickListener(accountClickListener);

		ll_addAccount = (LinearLayout) findViewById(R.id.account_ll_addAccount);
		ll_modifyAccount = (LinearLayout) findViewById(R.id.account_ll_modifyAccount);
		tv_branch = (TextView) findViewById(R.id.account_tv_branch);
		tv_cardno = (TextView) findViewById(R.id.account_tv_cardno);
		// The modify layout stays INVISIBLE until flowHandler shows it after a GET_BANKSET_REQUEST
		// success.
		ll_addAccount.setVisibility(View.VISIBLE);
		ll_modifyAccount.setVisibility(View.INVISIBLE);

		bt_setting = (Button) findViewById(R.id.account_bt_setting);
		bt_setting.setOnClickListener(accountClickListener);

		bt_cash = (Button) findViewById(R.id.account_bt_cash);
		bt_cash.setOnClickListener(accountClickListener);
	}

	/**
	 * Dispatches by view id; both the add icon and the setting button open AddBankActivity, and
	 * the cash button only asks for a captcha, leaving the dialog to flowHandler.
	 */
	OnClickListener accountClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.account_bt_recharge) {
				showMessageDialog();
			} else if (v.getId() == R.id.account_bt_refresh) {
				loadData();
			} else if (v.getId() == R.id.account_iv_addBank) {
				AddBankActivity.startThis(mContext);
			} else if (v.getId() == R.id.account_bt_setting) {
				AddBankActivity.startThis(mContext);
			} else if (v.getId() == R.id.account_bt_cash) {
				sendCaptcha();
			}
		}
	};

	/*
	 * 加载账户余额，可提现余额，银行账户记录
	 */
	private void loadData() {
		// Sends three separate requests, and each reply is told apart by its request id rather
		// than by its order. Since onResume calls this, coming back from AddBankActivity reloads
		// the card shown.
		Req req = new Req("https://api.service.example/restful/getAccountBalance", "1", 1);
		Resp resp = new Resp(GETACCOUNTBALANCEREQUEST, "", "com.solvavo.res.model.s2c.S2cAccountBalanceInfo",
				flowHandler);
		doBusiness(req, resp);

		req = new Req("https://api.service.example/restful/getCanCashBalance", "1", 1);
		resp = new Resp(GETCANCASHBALANCEREQUEST, "", "com.solvavo.res.model.s2c.S2cCanCashBalanceInfo", flowHandler);
		doBusiness(req, resp);

		req = new Req("https://api.service.example/restful/getCashBank", "1", 1);
		resp = new Resp(GET_BANKSET_REQUEST, "", "com.solvavo.res.model.s2c.S2cCashBankInfo", flowHandler);
		doBusiness(req, resp);
	}

	/**
	 * Shows the top-up dialog; the reset button only cancels it.
	 */
	private void showMessageDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_style6_chongzhi);

		final EditText et = (EditText) window.findViewById(R.id.dialog_style6_chongzhi_et_amount);
		Button bt_submit = (Button) window.findViewById(R.id.dialog_style6_chongzhi_bt_submit);
		Button bt_reset = (Button) window.findViewById(R.id.dialog_style6_chongzhi_bt_reset);

		// 重置按钮事件事件
		bt_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});

		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String etStr = et.getText().toString();
				if (TextUtils.isEmpty(etStr)) {
					Toast.makeText(mContext, "请输入充值金额!!", Toast.LENGTH_SHORT).show();
				} else {
					// Empty input, text that will not parse such as "abc", and amounts like "0" or
					// "-3" each get a toast and leave the dialog open; "12.5" passes and the
					// dialog closes.
					Float amount = 0.0f;
					try {
						amount = Float.parseFloat(etStr);
					} catch (Exception e) {
						Toast.makeText(mContext, "您输入的支付金额有误，请重新输入！！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (amount <= 0) {
						Toast.makeText(mContext, "充值金额必须大于0！！", Toast.LENGTH_SHORT).show();
					} else {
						/*
						 * 输入校验通过后关闭dialog
						 */
						dlg.cancel();
						// Builds an order number from the stored user id and the current time in
						// milliseconds, so id 42 gives "42-" followed by the millis; when no id is
						// stored, the -1 default yields a "-1-" prefix, which is refused.
						String pNo = String.valueOf(PreferenceHelper.getInstance(mContext).getLong(
								"LOGIN_USERID_KEY", -1));
						Log.e("TOPUP", pNo);
						pNo += "-" + new Date().getTime();
						Log.e("TOPUP", pNo);
						// 未登录时用户ID为-1
						if (pNo.startsWith("-1-")) {
							Toast.makeText(mContext, "账户信息异常,请重新登陆!", Toast.LENGTH_SHORT).show();
						} else {
							// The raw text, not the parsed float, is kept so that accomplishTopUp
							// sends exactly what was typed, e.g. "12.50"; it is set right before
							// pay, so handler credits the latest entry.
							topUpAmount = etStr;
							UDoPay2.getUDoPay(AccountActivity.this).pay(1.0f * amount, "账户充值", "客户充值", pNo, handler);
						}
					}
				}
			}
		});
	}

	/**
	 * Cash dialog, opened by flowHandler only after the captcha request succeeds.
	 */
	private void showCashDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.dialog_style8_cash);

		final EditText et = (EditText) window.findViewById(R.id.dialog_style8_cash_et_amount);
		final EditText etCaptcha = (EditText) window.findViewById(R.id.dialog_style8_cash_et_captcha);
		Button bt_submit = (Button) window.findViewById(R.id.dialog_style8_cash_bt_submit);
		Button bt_reset = (Button) window.findViewById(R.id.dialog_style8_cash_bt_reset);

		// 重置按钮事件事件
		bt_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});

		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The captcha is checked before the amount. The amount must be a whole number, so
				// "12.5" fails Integer.parseInt and shows the error toast, while "0" fails the
				// greater-than-zero check; in both cases the dialog stays open.
				String strCaptcha = etCaptcha.getText().toString();
				if (TextUtils.isEmpty(strCaptcha)) {
					Toast.makeText(mContext, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
				} else {
					String etStr = et.getText().toString();
					if (TextUtils.isEmpty(etStr)) {
						Toast.makeText(mContext, "请输入整数提现金额！", Toast.LENGTH_SHORT).show();
					} else {
						Integer amount = 0;
						try {
							amount = Integer.parseInt(etStr);
						} catch (Exception e) {
							Toast.makeText(mContext, "您输入的金额有误，请重新输入！", Toast.LENGTH_SHORT).show();
							return;
						}
						if (amount <= 0) {
							Toast.makeText(mContext, "金额必须大于0！", Toast.LENGTH_SHORT).show();
						} else {
							/*
							 * 输入校验通过后关闭dialog
							 */
							dlg.cancel();
							// Same stored user id check as for a top-up; here the composed number
							// only decides whether the request goes out.
							String pNo = String.valueOf(PreferenceHelper.getInstance(mContext).getLong(
									"LOGIN_USERID_KEY", -1));
							Log.e("ACCOUNT", pNo);
							pNo += "-" + new Date().getTime();
							Log.e("ACCOUNT", pNo);
							// 未登录时用户ID为-1
							if (pNo.startsWith("-1-")) {
								Toast.makeText(mContext, "账户信息异常,请重新登陆!", Toast.LENGTH_SHORT).show();
							} else {
								// The request carries the integer amount and the captcha; on
								// success flowHandler replaces both balance texts from the reply.
								C2sRequestCash info = new C2sRequestCash();
								info.setFldAmount(amount);
								info.setFldCaptcha(strCaptcha);
								Req req = new Req("https://api.service.example/restful/requestCash", "1", info,
										1);
								Resp resp = new Resp(GET_CASH_REQUEST, "", "com.solvavo.res.model.s2c.S2cRequestCash",
										flowHandler);
								doBusiness(req, resp);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Handles server replies. What 1 is a reply, with state 1 meaning success and "data" cast to
	 * the class named in that request's Resp; what 2 only shows a submit error toast.
	 */
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int requestid = b.getInt("requestid");

			switch (msg.what) {
			case 1: {
				// The loading dialog is dismissed on every what-1 reply, whether or not it
				// succeeded, but not on what 2.
				dismissLoadingDialog2();
				int stat = b.getInt("state");
				if (1 == stat) {
					Log.d("ACCOUNT", b.toString());
					if (GETACCOUNTBALANCEREQUEST == requestid) {
						S2cAccountBalanceInfo info = (S2cAccountBalanceInfo) b.getSerializable("data");
						tv_accountBalance.setText(info.getFldBalance() + " 元");
					} else if (GETCANCASHBALANCEREQUEST == requestid) {
						S2cCanCashBalanceInfo info = (S2cCanCashBalanceInfo) b.getSerializable("data");
						tv_cancashBalance.setText(info.getFldCanCashBalance() + " 元");
					} else if (GETACCOMPLISHTOPUPREQUEST == requestid) {
						S2cAccomplishTopUp info = (S2cAccomplishTopUp) b.getSerializable("data");
						tv_accountBalance.setText(info.getFldBalance() + " 元");
						tv_cancashBalance.setText(info.getFldCanCashBalance() + " 元");
					} else if (GET_BANKSET_REQUEST == requestid) {
						S2cCashBankInfo info = (S2cCashBankInfo) b.getSerializable("data");
						tv_branch.setText(info.getBankBranch());
						tv_cardno.setText(info.getCashCardNo());
						// A bound card hides the add layout with GONE and shows the modify layout
						// with the branch and card number.
						ll_addAccount.setVisibility(View.GONE);
						ll_modifyAccount.setVisibility(View.VISIBLE);
					} else if (GET_CASH_REQUEST == requestid) {
						S2cRequestCash info = (S2cRequestCash) b.getSerializable("data");
						tv_accountBalance.setText(info.getFldBalance() + " 元");
						tv_cancashBalance.setText(info.getFldCanCashBalance() + " 元");
						Toast.makeText(mContext, "提现申请已提交，请耐心等候！", Toast.LENGTH_SHORT).show();
					} else if (GET_CAPTCHA_REQUEST == requestid) {
						Toast.makeText(mContext, "短信验证码已发出，请耐心等候！", Toast.LENGTH_SHORT).show();
						showCashDialog();
					}
				} else {
					// On failure "data" is read as S2cErrorInfo, and nothing is shown if it is
					// absent.
					S2cErrorInfo error = (S2cErrorInfo) b.getSerializable("data");
					if (error != null)
						Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case 2: {
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the payment SDK outcome; msg.obj is the raw result string that PayResult parses.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					// The payment's result is the token that the server credits the amount on.
					accomplishTopUp(topUpAmount, payResult.getResult());
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 8000代表支付结果仍在确认中
					Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			// Shows the check result from msg.obj as text.
			case SDK_CHECK_FLAG: {
				Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Its Resp names no model class, and flowHandler reads no data for this id; it only shows a
	 * toast and opens the cash dialog.
	 */
	public void sendCaptcha() {
		Req req = new Req("https://api.service.example/restful/sendCaptcha", "1", 1);
		Resp resp = new Resp(GET_CAPTCHA_REQUEST, "", "", flowHandler);
		doBusiness(req, resp);
	}

	/**
	 * Sends the paid amount and the SDK result as the token; the reply carries both balances,
	 * which flowHandler writes to the two views.
	 */
	private void accomplishTopUp(String fldAmount, String fldToken) {
		C2sAccomplishTopUp info = new C2sAccomplishTopUp();
		info.setFldAmount(fldAmount);
		info.setFldToken(fldToken);
		Req req = new Req("https://api.service.example/restful/accomplishTopUp", "1", info, 1);
		Resp resp = new Resp(GETACCOMPLISHTOPUPREQUEST, "", "com.solvavo.res.model.s2c.S2cAccomplishTopUp",
				flowHandler);
		doBusiness(req, resp);
	}

	/**
	 * Starts this screen from any Context.
	 */
	public static void startThis(Context context) {
		Intent intent = new Intent(context, AccountActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Reloads on each resume, including the first showing after onCreate, so the balances and card
	 * reflect changes made in other screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	/**
	 * onPause and onDestroy only call their superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
