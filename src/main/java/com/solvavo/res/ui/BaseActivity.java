/*
 * Base screen for the app's activities. While visible it records itself as the application's
 * current activity, and initPane wires up the shared title bar. Network requests go through
 * Business; doBusiness first shows the single ProgressDialog held in loadingDialog2, and the
 * screen's reply handling closes it with dismissLoadingDialog2. Subclasses call setContentView
 * before initPane so the title bar views can be found.
 */
package com.solvavo.res.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.R;
import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;

public class BaseActivity extends FragmentActivity{
	
	protected LinearLayout ll_back;// 头部返回按扭

	protected LinearLayout ll_more;

	protected ImageView iv_back;// 返回图标

	protected ImageView iv_more;

	protected TextView tv_title_text;// 标题

	protected TextView tv_more;

	protected TextView tv_left;
	
	protected Context mContext;
	
	protected ProgressDialog loadingDialog2;
	protected AlertDialog loadingDialog;// 进度栏初始

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SolvavoApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clear the entry only if it still points here: the next activity's onResume runs before
		// this onStop, and its registration must not be wiped.
		if (SolvavoApplication.getInstance().curActivity == this) {
			SolvavoApplication.getInstance().curActivity = null;
		}
	}
	
	/**
	 * Needs a layout that includes the title bar. ll_back is used right after the lookup, so a
	 * missing view fails here with a NullPointerException.
	 */
	protected void initPane() {
		ll_back = (LinearLayout) findViewById(R.id.include_titlebar_ll_back);

		ll_more = (LinearLayout) findViewById(R.id.include_titlebar_ll_more);

		ll_back.setOnClickListener(backClick);

		iv_back = (ImageView) findViewById(R.id.include_titlebar_iv_back);
		iv_more = (ImageView) findViewById(R.id.include_titlebar_iv_more);

		tv_title_text = (TextView) findViewById(R.id.include_titlebar_tv_text);

		tv_more = (TextView) findViewById(R.id.include_titlebar_tv_more);

		tv_left = (TextView) findViewById(R.id.include_titlebar_left_tv);
	}

	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			finish();
		}
	};
	
	/**
	 * Shows the loading dialog, then passes req and resp to a new Business bound to this screen;
	 * doBusinessNoProgress does the same without the dialog.
	 */
	public void doBusiness(Req req, Resp resp) {
		creatDialog();
		Business business = new Business(mContext);

		business.doBusiness(req, resp, mContext);
	}
	
	public void doBusinessNoProgress(Req req, Resp resp) {

		Business business = new Business(mContext);

		business.doBusinessNoProgress(req, resp, mContext);
	}
	
	protected void creatDialog() {
		if (loadingDialog2 == null) {
			loadingDialog2 = new ProgressDialog(mContext);
			loadingDialog2.show();
		} else {
			// An existing dialog is hidden and shown again rather than rebuilt, so one dialog
			// serves repeated requests.
			loadingDialog2.dismiss();
			loadingDialog2.show();
		}
	}

	/**
	 * The title t is applied only when a new dialog is built; if one is already held, its earlier
	 * title stays.
	 */
	protected void creatDialog(String t) {
		if (loadingDialog2 == null) {
			loadingDialog2 = new ProgressDialog(mContext);
			loadingDialog2.setTitle(t);
			loadingDialog2.show();
		} else {
			loadingDialog2.dismiss();
			loadingDialog2.show();
		}
	}
	
	public void dismissLoadingDialog2() {
		if (loadingDialog2 != null) {
			loadingDialog2.dismiss();
			// Dropping the reference makes the next creatDialog build a fresh dialog.
			loadingDialog2 = null;
		}
	}
	
	protected void showToast(String s) {

		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();

	}

}
