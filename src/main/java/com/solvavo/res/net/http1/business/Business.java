/*
 * Runs one request at a time. doBusiness or doBusinessNoProgress stores the Req and Resp, checks
 * the network, and starts a ConcreteNet that reports back through Mhandler. doNetMessage turns
 * each network message into one result message on the Resp's handler: what 1 with the response
 * data on success, 2 on failure, and 3 when there is no network. The done flag ties these
 * together: it is set when a request starts, Mhandler ignores messages while it is clear, and
 * sending a result clears it, so each request yields at most one result.
 */
package com.solvavo.res.net.http1.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvavo.res.net.http1.util.ToastUtil;
import com.solvavo.res.net.http1.util.Tools;

/**
 * 核心调动类，触发网络请求.
 * 需要主要的是，在类中实现无进度条请求。
 */
public class Business {
	/**
	 * context is the caller's and hosts the dialogs; mContext is the application context and is
	 * used for toasts and the network check.
	 */
	private Context context;
	private Context mContext;
	private boolean isShowProgress;
	private boolean done;

	private Handler mHandler;

	private Req mReq;
	private Resp mResp;

	private ConcreteNet concreteNet;

	public Business(Context context) {
		this.context = context;
		this.mContext = context.getApplicationContext();
	}

	/**
	 * 开始业务
	 */
	private void doBusiness() {
		// done is set before the network check so the no-network result can still pass the guard
		// in sendRespMsg.
		done = true;
		if (!checkNet()) {
			sendRespMsg(3, mResp.getRespId(), 0);
		} else {
			// ConcreteNet receives mHandler and the Resp id; on success, doNetMessage accepts the
			// data only when the returned requestid matches that id.
			concreteNet = new ConcreteNet(context, mReq.getRequestName(), mReq
					.getUrlType(), mResp.getS2cClassName());
			concreteNet.request(mReq.getData(), mHandler, mResp.getRespId());
		}
	}

	/**
	 * 启动业务，标记为显示进度
	 * 
	 * @param req
	 *            请求参数信息
	 * @param resp
	 *            响应参数信息
	 * @param context
	 *            上下文
	 */
	public void doBusiness(Req req, Resp resp, Context context) {
		this.mReq = req;
		this.mResp = resp;
		// Differs from doBusinessNoProgress only in setting isShowProgress to true.
		isShowProgress = true;
		// A new Handler binds to the calling thread's Looper, and results may open dialogs, so
		// this should be called from the UI thread.
		mHandler = new Mhandler();
		doBusiness();
	}

	/**
	 * 启动业务，无蒙层
	 * 
	 * @param req
	 *            请求参数信息
	 * @param resp
	 *            响应参数信息
	 * @param context
	 *            上下文
	 */
	public void doBusinessNoProgress(Req req, Resp resp, Context context) {
		this.mReq = req;
		this.mResp = resp;
		mHandler = new Mhandler();
		doBusiness();
	}

	/** 返回失败数据时显示的dialog */
	private void errorHandle(int requestid, Bundle data) {
		String message = null;
		if (data != null) {
			message = data.getString("pmessage");
		}
		// The server's pmessage takes priority, then the Resp's error string. If both are null the
		// failure is sent at once with arg1 0; otherwise the dialog sends it with arg1 1 when its
		// button is pressed.
		message = message == null ? mResp.getErrorStr() : message;

		if (message == null) {
			sendRespMsg(2, mResp.getRespId(), 0);
		} else {
			showMessageDialog(null, message);
		}
	}

	/**
	 * Shows the message over the caller's screen; its button reports the failure (what 2) to the
	 * caller through dialogListener.
	 */
	private void showMessageDialog(String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton("确定", dialogListener).show();
	}

	/**
	 * Returns true unless json_return differs from -1 and the pair (pret, perror) is not (0,
	 * 3..7). E.g. pret 0 with perror 5 shows pmessage and returns true, perror 2 returns false,
	 * and json_return -1 returns true with no dialog.
	 */
	private boolean commonErr(int what, Bundle data) {
		boolean b = true;
		if (data.getInt("json_return") != -1) {
			if (data.getInt("pret") == 0
					&& (data.getInt("perror") == 3 || data.getInt("perror") == 4
							|| data.getInt("perror") == 5
							|| data.getInt("perror") == 6 || data.getInt("perror") == 7)) {
				String message = data.getString("pmessage");
				showMessageDialog(null, message);
			} else {
				b = false;
			}
		}
		return b;
	}

	private class Mhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (done) {
				doNetMessage(msg.what, msg.getData());
			}
		}
	}

	/** 处理网络请求结果 */

	private void doNetMessage(int what, Bundle data) {
		// Bundle.getInt returns 0 when the key is absent, so requestid is then 0.
		int requestid = data.getInt("requestid");
		switch (what) {

		// Codes 0, 3 and 5 are all treated as network errors: a toast, then a failure to the
		// caller.
		case 0:
		case 3:
		case 5:
			// 网络异常
			ToastUtil.getInstance(mContext).makeText("网络出现异常,请检查网络");
			sendRespMsg(2, mResp.getRespId(), 0);
			break;

		case 1:

			try {
				Bundle rep_data = data.getBundle("response_data");

				// Success needs a response bundle with perrcode 0 and a requestid matching the
				// current Resp; e.g. perrcode 0 carrying another request's id goes to errorHandle
				// instead.
				if (rep_data != null && rep_data.getInt("perrcode") == 0
						&& requestid == mResp.getRespId()) {
					sendRespMsg(1, requestid, rep_data);
					return;
				} else {
					errorHandle(requestid, rep_data);
				}
			} catch (Exception e) {
			}
			break;

		case 7:
			// Here the message Bundle itself carries pmessage, not a nested response_data.
			errorHandle(requestid, data);
			break;

		case 4:
			// http_error holds the HTTP status shown in the toast; e.g. 500 gives "请求失败，Response
			// code:500".
			ToastUtil.getInstance(mContext).makeText(
					"请求失败，Response code:" + data.getInt("http_error"));
			sendRespMsg(2, mResp.getRespId(), 0);
			break;

		default:
			break;
		}

		System.gc();

	}

	/** 通知响应结果 */
	private void sendRespMsg(int what, int request, int isShowDialog) {
		// 保证只发送一次消息
		if (done) {
			// If the Resp has no handler, nothing is delivered, but done is still cleared, so
			// later network messages are dropped.
			Handler handler = mResp.getHandler();

			if (handler != null) {
				Message msg = handler.obtainMessage(what);

				Bundle data = new Bundle();
				data.putInt("requestid", request);
				msg.setData(data);
				// arg1 tells the caller whether a dialog was already shown: 1 when sent from the
				// dialog button, 0 otherwise.
				msg.arg1 = isShowDialog;
				msg.sendToTarget();
			}
			done = false;
		}
	}

	/** 通知响应结果 */
	private void sendRespMsg(int what, int request, Bundle data) {
		if (done) {
			Handler handler = mResp.getHandler();

			if (handler != null) {
				Message msg = handler.obtainMessage(what);
				// requestid is added into the caller's own bundle, so the response data and the id
				// travel in one Bundle.
				data.putInt("requestid", request);
				msg.setData(data);
				msg.sendToTarget();
			}
			done = false;
			System.gc();
		}
	}

	/** 验证网络可用性 */
	private boolean checkNet() {
		// A checkNetStatus value of 0 means no network; any other value counts as connected.
		return Tools.checkNetStatus(mContext) != 0;
	}

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			sendRespMsg(2, mResp.getRespId(), 1);
		}
	};

	private Handler mNetdialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int what = msg.what;

			if (null != data) {
				switch (what) {
				// Message 1000 with button 1 reports no network (what 3) to the caller; other
				// buttons and codes do nothing.
				case 1000:
					int button = data.getInt("button");
					if (button == 1) {
						sendRespMsg(3, mResp.getRespId(), 0);
					}
					break;
				}
			}
		}
	};

}
