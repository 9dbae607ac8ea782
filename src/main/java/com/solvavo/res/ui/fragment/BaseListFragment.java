/*
 * Connects a list fragment to XListView pull-to-refresh and load-more callbacks. onResume
 * registers the fragment as the listener, and onRefresh records the refresh time. Subclasses call
 * onLoadFinish when a load ends; it stops both spinners and sets the footer according to whether
 * more data remain. mCommXLV must be set before these callbacks run.
 */
package com.solvavo.res.ui.fragment;

import com.solvavo.res.utils.DateTimeUtil;

import me.maxwin.view.XListView;

public abstract class BaseListFragment extends BaseFragment implements
		XListView.IXListViewListener {
	/** 刷新View */
	protected XListView mCommXLV;
	/** 上次加载完成数据的时间 */
	private long prevUpdateTime;

	@Override
	public void onResume() {
		super.onResume();
		if (mCommXLV != null) {
			mCommXLV.setXListViewListener(this);
		}
	}
	/** 重载下拉刷新 */
	@Override
	public void onRefresh() {
		// Taken when the refresh starts; stopXLVLoadState shows this same time again after
		// loading.
		prevUpdateTime = System.currentTimeMillis();
		mCommXLV.setRefreshTime(DateTimeUtil.formatTime(prevUpdateTime,
				"HH:mm:ss"));
	}

	/** 重载上拉加载更多 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * 加载完成状态
	 * @param isSuccess 是否加载成功数据
	 * @param hasMore 是否还有更多
	 */
	protected void onLoadFinish(boolean isSuccess, boolean hasMore) {
		// 设置刷新视图等状态
		stopXLVLoadState();
		// 设置已经加载到底
		if (isSuccess) {
			// After a failed load, the footer and pull-load setting stay as they were.
			setXLVPullLoadEnable(hasMore);
		}
	}

	/** 停止XListView的刷新状态 */
	private void stopXLVLoadState() {
		// 停止 上拉/下拉 加载状态
		mCommXLV.stopLoadMore();
		mCommXLV.stopRefresh();
		mCommXLV.setRefreshTime(DateTimeUtil.formatTime(prevUpdateTime,
				"HH:mm:ss"));
	}

	/** 设置XListView的最后一个Footer */
	private void setXLVPullLoadEnable(boolean hasMore) {
		// hasMore true keeps pull-up loading on with a load-more prompt; false turns it off and
		// shows a no-more message.
		if (hasMore) {
			// 数据未加载到底
			mCommXLV.setFooterTextOnNoMore("点击或者上拉加载更多");
			mCommXLV.setPullLoadEnable(true, true);
		} else {
			// 数据加载到底
			mCommXLV.setFooterTextOnNoMore("没有更多了");
			mCommXLV.setPullLoadEnable(false, true);
		}
	}
}
