/*
 * Drives checkout as a chain of requests whose replies all come back to flowHandler, told apart by
 * requestid. For a new service order, submit first sends the order; its reply stores the new
 * order's id, sets ordered, and calls pay at once. In every other case submit pays orderId
 * directly. A coupon that passes the check is kept in coupon and lowers total, which feeds both
 * the shown total and the payment.
 */
package com.solvavo.res.ui;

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
import com.solvavo.res.model.c2s.C2sCouInfo;
import com.solvavo.res.model.c2s.C2sOrderInfo;
import com.solvavo.res.model.c2s.C2sOrderPayInfo;
import com.solvavo.res.model.s2c.S2cCoupon;
import com.solvavo.res.model.s2c.S2cCustomerOrders;
import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

/**
 * 订单确认: orders the chosen service for the customer's demand (extras "type" 1, "orderId" and
 * "fldName" of the service, "S2cCustomerOrders") or pays an order waiting for payment (extras "orderId" and
 * "S2cCourierOrders", the customer's order). A coupon code, typed or picked from my coupons, is
 * checked and taken off the total; the order is paid from the account balance. Returns
 * RESULT_ORDERED when paid.
 */
public class OrderActivity extends BaseActivity {
	/**
	 * Equal to RESULT_OK, so callers may test for either.
	 */
	public static final int RESULT_ORDERED = RESULT_OK;
	/**
	 * These ids come back as requestid and must differ from each other; PICK_COUPON is an activity
	 * request code, not a network one.
	 */
	private static final int ORDER_REQUEST = 1;
	private static final int PAY_REQUEST = 2;
	private static final int COUPON_REQUEST = 3;
	private static final int PICK_COUPON = 4;

	/**
	 * Supplies the amount, time and place that are shown and sent, taken from whichever of the two
	 * extras is present.
	 */
	private S2cCustomerOrders customerOrders;
	/**
	 * Starts as the extra; after a successful order it holds the new order's id, which pay sends.
	 */
	private String orderId;
	/** Whether the order of the chosen service exists: later taps then pay it. */
	private boolean ordered;
	/**
	 * Null until a coupon check succeeds; a later failed check leaves the previous coupon in
	 * place.
	 */
	private S2cCoupon coupon;
	private EditText et_couCode;
	private EditText et_couPassword;
	private TextView tv_totalAmount;

	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is closed first for every message, whatever the outcome.
			dismissLoadingDialog2();
			Bundle bundle = msg.getData();
			int request = bundle.getInt("requestid");
			// what 2 only shows a generic failure toast; what 1 carries a parsed reply.
			if (msg.what == 2) {
				Toast.makeText(mContext, "提交异常！！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1 && bundle.getInt("state") != 1) {
				S2cErrorInfo error = (S2cErrorInfo) bundle.getSerializable("data");
				if (error != null) {
					Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 1 && request == COUPON_REQUEST) {
				coupon = (S2cCoupon) bundle.getSerializable("data");
				showTotal();
			} else if (msg.what == 1 && request == ORDER_REQUEST) {
				orderId = String.valueOf(((S2cCustomerOrders) bundle.getSerializable("data")).getFldOrderid());
				ordered = true;
				// Payment follows without a second tap. If it fails, ordered stays true and the
				// next tap only pays.
				pay();
			} else if (msg.what == 1 && request == PAY_REQUEST) {
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_ORDERED);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initPane();
		tv_title_text.setText("订单确认");
		orderId = getIntent().getStringExtra("orderId");
		// One of the two extras must be present; the lines below read customerOrders without a
		// null check.
		customerOrders = (S2cCustomerOrders) getIntent().getSerializableExtra(
				getIntent().hasExtra("S2cCustomerOrders") ? "S2cCustomerOrders" : "S2cCourierOrders");
		((TextView) findViewById(R.id.order_tv_name)).setText(
				getIntent().hasExtra("fldName") ? getIntent().getStringExtra("fldName") : customerOrders.getFldBname());
		((TextView) findViewById(R.id.order_tv_serviceTime)).setText(customerOrders.getFldBegintime());
		((TextView) findViewById(R.id.order_tv_serviceLocation)).setText(customerOrders.getFldPlacename());
		((TextView) findViewById(R.id.order_tv_amount)).setText(customerOrders.getFldAmount() + "元");
		et_couCode = (EditText) findViewById(R.id.order_et_couCode);
		et_couPassword = (EditText) findViewById(R.id.order_et_couPassword);
		tv_totalAmount = (TextView) findViewById(R.id.order_tv_totalAmount);
		// Shows the full amount, since no coupon has been checked yet.
		showTotal();
		et_couCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the code field opens the coupon list; a picked code comes back through
				// onActivityResult.
				startActivityForResult(new Intent(mContext, CouponActivity.class), PICK_COUPON);
			}
		});
		findViewById(R.id.order_bt_determine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the code is required; the password may be empty.
				if (TextUtils.isEmpty(et_couCode.getText())) {
					showToast("请输入优惠券号码");
					return;
				}
				C2sCouInfo couInfo = new C2sCouInfo();
				couInfo.setFldCoucode(et_couCode.getText().toString());
				couInfo.setFldPwd(et_couPassword.getText().toString());
				// Naming S2cCoupon as the class makes the reply data a coupon bean, which the
				// handler casts.
				doBusiness(new Req("http://api.example/restful/getCou", "2", couInfo, 1),
						new Resp(COUPON_REQUEST, "", "com.solvavo.res.model.s2c.S2cCoupon", flowHandler));
			}
		});
		findViewById(R.id.order_bt_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Orders only for type 1 when no order has been made yet; every other case pays.
				if (getIntent().getIntExtra("type", 0) == 1 && !ordered) {
					order();
				} else {
					pay();
				}
			}
		});
	}

	private int total() {
		// The coupon value is cut to an int and the result is never below 0: amount 100 with
		// coupon 30.5 gives 70, and amount 20 with coupon 50 gives 0.
		return Math.max(0, customerOrders.getFldAmount() - (coupon == null ? 0 : (int) coupon.getFldValue()));
	}

	private void showTotal() {
		tv_totalAmount.setText(total() + "元");
	}

	/** Makes the order of the chosen service for the demand; it then waits for payment. */
	private void order() {
		C2sOrderInfo info = new C2sOrderInfo();
		// fldOrderid1 is the demand's order id; fldOrderid2 is the orderId extra.
		info.setFldOrderid1(String.valueOf(customerOrders.getFldOrderid()));
		info.setFldOrderid2(orderId);
		info.setFldBegintime(customerOrders.getFldBegintime());
		info.setFldMinutes(String.valueOf(customerOrders.getFldMinutes()));
		info.setFldCityid(customerOrders.getFldCityid());
		info.setFldPlacetype(String.valueOf(customerOrders.getFldPlacetype()));
		info.setFldPlaceid(customerOrders.getFldPlaceid());
		info.setFldPlacename(customerOrders.getFldPlacename());
		info.setFldAmount(String.valueOf(customerOrders.getFldAmount()));
		doBusiness(new Req("http://api.example/restful/order", "2", info, 1),
				new Resp(ORDER_REQUEST, "", "com.solvavo.res.model.s2c.S2cCustomerOrders", flowHandler));
	}

	private void pay() {
		C2sOrderPayInfo payInfo = new C2sOrderPayInfo();
		payInfo.setFldOrderid(orderId);
		// With no coupon, an empty code is sent.
		payInfo.setFldCouid(coupon == null ? "" : coupon.getFldCoucode());
		// The amount sent is the same whole number shown in tv_totalAmount.
		payInfo.setFldTotalAmount(String.valueOf(total()));
		// With an empty class name, the reply is not turned into a bean; the handler needs only
		// its state.
		doBusiness(new Req("https://api.example/restful/orderPay", "2", payInfo, 1),
				new Resp(PAY_REQUEST, "", "", flowHandler));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the coupon list closes without a result. A picked code only fills the
		// field; it still has to be checked with the determine button.
		if (requestCode == PICK_COUPON && data != null && data.hasExtra("coupCode")) {
			et_couCode.setText(data.getStringExtra("coupCode"));
		}
	}
}
