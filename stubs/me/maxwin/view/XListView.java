// Stand-in for the customised XListView (me.maxwin.view, not served by a registry): a ListView
// whose header shows the pull-to-refresh state and last refresh time, and whose footer loads more
// on a tap or when the list is pulled up past its end.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60;

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	private String refreshTime = "";
	private String footerTextOnNoMore = "";

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added once: every adapter set later is wrapped with the same header and footer.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/**
	 * @param enable  whether pulling up or tapping the footer loads more
	 * @param visible whether the footer shows at all
	 */
	public void setPullLoadEnable(boolean enable, boolean visible) {
		pullLoadEnable = enable;
		footer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setFooterTextOnNoMore(String text) {
		footerTextOnNoMore = text;
		footer.setText(text);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(footerTextOnNoMore);
	}

	private void startRefresh() {
		if (!refreshing && pullRefreshEnable && listener != null) {
			refreshing = true;
			header.setVisibility(View.VISIBLE);
			header.setText("正在加载... " + refreshTime);
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!loading && pullLoadEnable && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > PULL_DISTANCE) {
				startRefresh();
			} else if (downY >= 0 && getLastVisiblePosition() == getCount() - 1 && downY - ev.getY() > PULL_DISTANCE) {
				startLoadMore();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

}
