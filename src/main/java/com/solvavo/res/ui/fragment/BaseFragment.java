/*
 * Base class for fragments hosted in a BaseActivity. onCreate caches the host activity and its
 * base context, and the request helpers and toast use that context, so onCreate must run before
 * them. doBusiness shows the shared progress dialog and then hands the request and response to a
 * new Business. doBusinessNoProgress skips the dialog. Empty hook methods let subclasses react to
 * data loading, view refreshes and activity lifecycle events.
 */
package com.solvavo.res.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.solvavo.res.net.http1.business.Business;
import com.solvavo.res.net.http1.business.Req;
import com.solvavo.res.net.http1.business.Resp;
import com.solvavo.res.ui.BaseActivity;

/**
 * @Description: Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {
	/** 获取外层Activity */
	protected BaseActivity mActivity;
	/** 进度条 */
	protected ProgressDialog loadingDialog2;
	protected AlertDialog loadingDialog;
	protected Context mContext;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the host activity extends BaseActivity.
		mActivity = (BaseActivity) getActivity();
		mContext=mActivity.getBaseContext();
	}

	protected void loadData() {
	};

	protected void refreshViews() {
	};

    protected void onWindowFocusChanged(boolean hasFocus) {
    }
    protected void onActivityRestart() {
    };

	protected void onActivityResume() {
	};

	protected void onActivityStop() {
	};

	protected void onActivityPause() {
	};

	protected void onActivityDestroy() {
	};

	/**
	 * 执行业务请求
	 * 
	 * @param req
	 *            请求
	 * @param resp
	 *            响应
	 */
	public void doBusiness(Req req, Resp resp) {
		// The dialog is shown before the request starts; this method never closes it.
		creatDialog();
		Business business = new Business(mContext);
		business.doBusiness(req, resp,mContext);
	}

	/**
	 * 执行业务请求
	 * 
	 * @param req
	 *            请求
	 * @param resp
	 *            响应
	 */
	public void doBusinessNoProgress(Req req, Resp resp) {
		Business business = new Business(mContext);
		business.doBusinessNoProgress(req, resp,mContext);
	}

	/** 创建一个进度条 */
	protected void creatDialog() {
		// Skipped when the fragment is not attached, because ProgressDialog needs an activity.
		if (getActivity() != null) {
			if (loadingDialog2 == null) {
				loadingDialog2 = new ProgressDialog(getActivity());
				loadingDialog2.show();
			} else {
				loadingDialog2.dismiss();
				loadingDialog2.show();
			}
		}
	}

	/** 可带提示语的进度条 */
	protected void creatDialog(String title) {
		if (getActivity() != null) {
			if (loadingDialog2 == null) {
				loadingDialog2 = new ProgressDialog(getActivity());
				loadingDialog2.setTitle(title);
				loadingDialog2.show();
			} else {
				loadingDialog2.dismiss();
				loadingDialog2.show();
			}
		}
	}

	/** 销毁进度条 */
	public void dismissLoadingDialog2() {
		if (loadingDialog2 != null) {
			loadingDialog2.dismiss();
			// Clearing the field makes the next creatDialog build a new dialog.
			loadingDialog2 = null;
		}
	}


	/** Toast提示 */
	protected void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
				.show();
	}
}
