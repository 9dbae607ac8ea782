package com.solvavo.res;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the order lists (pull-to-refresh lists with a header row) and arranges orders on the server. */
public final class OrderLists {
	private OrderLists() {
	}

	public static ListView list(View root, int ptrId) {
		return ((PullToRefreshListView) root.findViewById(ptrId)).getRefreshableView();
	}

	/** The user pulls the list down to load it again. */
	public static void pullDown(View root, int ptrId) {
		View list = root.findViewById(ptrId);
		long now = android.os.SystemClock.uptimeMillis();
		for (int y = 0; y <= 600; y += 10) {
			MotionEvent event = MotionEvent.obtain(now, now, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 600, 0);
		list.dispatchTouchEvent(up);
		up.recycle();
	}

	/** The list's rows, without the pull-to-refresh header. */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	public static int count(ListView list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	public static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A demand (side "aId") or service ("bId") or order published on the server for a user. */
	public static Map<String, String> arrange(String kind, String status, String aId, String bId) {
		Map<String, String> order = new LinkedHashMap<>();
		order.put("kind", kind);
		order.put("status", status);
		if (aId != null) {
			order.put("aId", aId);
		}
		if (bId != null) {
			order.put("bId", bId);
		}
		order.put("fldBegintime", "2030-01-01 10:00:00");
		order.put("fldMinutes", "60");
		order.put("fldAmount", "20");
		order.put("fldPlacetype", "5");
		order.put("fldPlaceid", "-1");
		order.put("fldPlacename", "随意");
		order.put("fldCityid", "1");
		order.put("total", "20");
		return Backend.server().insert("order", order);
	}
}
