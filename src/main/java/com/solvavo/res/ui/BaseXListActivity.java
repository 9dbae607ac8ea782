/*
 * List screen base that registers itself as mCommXLV's listener for pull-to-refresh and load-more
 * once a subclass has set that list. It records the refresh time and ends both loading states
 * through onLoadFinish.
 */
package com.solvavo.res.ui;

import android.os.Bundle;

import com.solvavo.res.utils.DateTimeUtil;

import me.maxwin.view.XListView;

public class BaseXListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	protected XListView mCommXLV;
	private long prevUpdateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// mCommXLV must be set by the subclass before this runs; while it is null, no listener is
		// attached.
		if (mCommXLV != null) {
			mCommXLV.setXListViewListener(this);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		this.prevUpdateTime = System.currentTimeMillis();
		mCommXLV.setRefreshTime(DateTimeUtil.formatTime(prevUpdateTime,
				"HH:mm:ss"));
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
	}

	protected void onLoadFinish(boolean isSuccess, boolean hasMore) {
		stopXLVLoadState();
		// After a failure the footer and its load-more setting are left as they were.
		if (isSuccess)
			setXLVPullLoadEnable(hasMore);
	}

	private void stopXLVLoadState() {
		mCommXLV.stopLoadMore();
		mCommXLV.stopRefresh();
		mCommXLV.setRefreshTime(DateTimeUtil.formatTime(prevUpdateTime,
				"HH:mm:ss"));
	}

	private void setXLVPullLoadEnable(boolean hasMore) {
		if (hasMore) {
			mCommXLV.setFooterTextOnNoMore("点击或者上拉加载更多");
			mCommXLV.setPullLoadEnable(true, true);
		} else {
			mCommXLV.setFooterTextOnNoMore("没有更多了");
			mCommXLV.setPullLoadEnable(false, true);
		}

	}

}
