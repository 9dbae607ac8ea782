/*
 * Base HttpResponse for screens. Constructing it with an Activity shows a ProgressDialog, and the
 * raw success or failure callback dismisses it and logs the request URL, status and body. On
 * failure it builds a user message from the status code and passes it, with a failure type, to
 * onRequestFailed, which by default shows a long toast. The parsed JSON, string and file callbacks
 * are empty, so a subclass overrides only the ones it needs.
 */
package com.solvavo.res.net.http.response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.net.NetworkUtil;
import com.solvavo.res.net.http.HttpResponse;
import com.solvavo.res.utils.LogUtil;
import com.solvavo.res.utils.ToastTools;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

// 带加载框和失败提示的响应基类
public class BaseHttpResponse extends HttpResponse {

	/** 请求失败类型 */
	public static final int RESP_CODE_NONET = -888;
	/**
	 * These are the failType values passed to onRequestFailed: -888 for no network, -400 for an
	 * HTTP error status, and -500 when the network is up but no response came.
	 */
	public static final int RESP_CODE_REQUEST_ERR = -400;
	public static final int RESP_CODE_REQUEST_NORESPONSE = -500;
	protected String failCode;
	protected Activity mContext;
	protected boolean isShowNoNetTipDialog = true;
	/**
	 * Created by showLoadingDialog and set back to null on dismiss, so null means no dialog is
	 * showing.
	 */
	protected ProgressDialog loadingDialog;

	/**
	 * Leaves mContext null, so no dialog is shown and the finishing checks always pass.
	 */
	public BaseHttpResponse() {

	}

	public BaseHttpResponse(Activity context) {
		this(context, "努力加载中...");
		System.out.println("---context---" + context);
	}

	/**
	 * Shows the dialog right away, so this must run on the UI thread with an Activity that can
	 * host a dialog.
	 */
	public BaseHttpResponse(Activity context, String tip) {
		this();
		mContext = context;
		showLoadingDialog(tip);
	}

	// 通用的失败提示
	protected void onRequestFailed(String failReason, int failType) {
		// Subclasses can override this to react by failType; the default ignores the type and only
		// toasts the reason.
		ToastTools.getInstance().showSingleToast(failReason, Toast.LENGTH_LONG);
	}

	// 加载失败打印状态码
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBytes, Throwable error) {
		// Nothing at all happens for an Activity that is finishing.
		if (mContext == null || !mContext.isFinishing()) {
			LogUtil.i(getClass().getSimpleName(),
					"★->Request Url:"
							+ reqUrl
							+ "  \n\r★★->onFailure>>>>>>statusCode:"
							+ statusCode
							+ ",   \n\r★★★->responseBody:"
							+ (responseBytes == null ? "null" : new String(
									responseBytes))// 打印响应数据字符串
							+ "\n\r★★★★-=>Throwable:" + error);
			// 加载框
			dismissLoadingDialog();

			// 判断是否网络问题
			if (statusCode == 0) {
				// 服务器无法连接
				if (NetworkUtil.isConnected(SolvavoApplication
						.getInstance())) {
					// A status of 0 means no HTTP response came back; if the device is connected,
					// this is reported as the server being unreachable.
					onRequestFailed("服务器无法连接", RESP_CODE_REQUEST_NORESPONSE);
				} else {
					// Without a connection it is reported as a network error.
					onRequestFailed("网络异常", RESP_CODE_NONET);
				}
			} else {
				// A real status appears in the message; e.g. 404 gives "请求错误, ErrCode:404" with
				// type -400.
				onRequestFailed("请求错误, ErrCode:" + statusCode,
						RESP_CODE_REQUEST_ERR);
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		// The dialog is dismissed before the finishing check, so it closes even while the Activity
		// is going away; only the logging depends on that check.
		dismissLoadingDialog();
		if (mContext == null || !mContext.isFinishing()) {
			LogUtil.i(
					getClass().getSimpleName(),
					"★->Request Url:"
							+ reqUrl
							+ "  \n\r★★->onSuccess>>>>>>statusCode:"
							+ statusCode
							+ ",   \n\r★★★->responseBody:"
							+ (responseBytes == null ? "null" : new String(
									responseBytes))// 打印响应数据字符串
			);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseJsonObj) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray responseJsonArr) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject jsonObj) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONArray jsonArr) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String resString,
			Throwable error) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String resString) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			File file) {

	}

	/**
	 * 是否开启网络异常的提示
	 * 
	 * @param isShowNoNetTipDialog
	 * @return
	 */
	public BaseHttpResponse setShowNoNetTipDialog(boolean isShowNoNetTipDialog) {
		// Returns this so the call can be chained after construction.
		this.isShowNoNetTipDialog = isShowNoNetTipDialog;
		return this;
	}
	
	/** 显示对话框 */
	protected void showLoadingDialog(String t) {
		// The first call builds the dialog on mContext; a later call dismisses and re-shows the
		// same dialog, keeping its first title and ignoring t.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(mContext);
			loadingDialog.setTitle(t);
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		// Clearing the field makes the next showLoadingDialog build a fresh dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
