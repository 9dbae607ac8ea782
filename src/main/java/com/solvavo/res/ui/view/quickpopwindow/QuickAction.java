/*
 * Builds a pop-up menu shown below an anchor view. Items are added in order, each inflated into
 * the tracks layout, and each remembers its position and action id. A tap reports both to the
 * listener, if one is set, and then closes the window.
 */
package com.solvavo.res.ui.view.quickpopwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvavo.res.R;

/**
 * A pop-up menu below a view: a tap on an item reports its position and id, and closes the menu.
 */
public class QuickAction {

	/**
	 * Receives the menu, the item's position in the order it was added, and its action id.
	 */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final PopupWindow window;
	private final LinearLayout tracks;
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.quickaction, null);
		tracks = (LinearLayout) root.findViewById(R.id.tracks);
		// The last argument makes the popup focusable, so it takes key and touch input while
		// shown.
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Older Android versions close a popup on an outside touch only when it has a background,
		// so a transparent one is set.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem item) {
		// The child count before the add becomes this item's position: the first item gets 0, the
		// next 1.
		final int pos = tracks.getChildCount();
		View view = LayoutInflater.from(context).inflate(R.layout.action_item, tracks, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap still closes the menu.
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, item.getActionId());
				}
				window.dismiss();
			}
		});
		tracks.addView(view);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
