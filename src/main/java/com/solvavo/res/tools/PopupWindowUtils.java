/*
 * Static helpers that build, show, resize and close PopupWindow instances. Each show method wraps
 * a given or inflated view in a new window and configures it through setupPopupWindow. It then
 * places the window in one of three ways: centred under the anchor via computeShowPosition, at x 0
 * with full width, or as a plain drop-down. The class holds no state, so callers keep the returned
 * window and pass it to update or closePopupWindow later.
 */
package com.solvavo.res.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solvavo.res.R;

/**
 * PopupWindow工具类 提供多种形式获取PopupWindow 重载多种 setting、update、close方法
 * 
 */

public class PopupWindowUtils {


	/**
	 * 获得popupwindow 实例
	 * 
	 * @param view
	 *            :popupwindow的锚点view
	 * @param layoutView
	 *            :放置在popupwindow中的view
	 * @param bgResId
	 *            ： popupwindow的背景图
	 * @param context
	 *            ：上下文对象
	 * @return popupwindow实例
	 */
	public static PopupWindow showPopupWindow(View view, View layoutView,
			int bgResId, Context context) {
		PopupWindow popupWindow = new PopupWindow(layoutView);
		setupPopupWindow(popupWindow, context, bgResId, false);
		if (!popupWindow.isShowing()) {
			// Centres the popup horizontally under the anchor, with its top at the anchor's bottom
			// edge.
			int[] point = computeShowPosition(popupWindow.getWidth(),
					popupWindow.getHeight(), view);
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, point[0],
					point[1]);
		}
		return popupWindow;
	}

	/**
	 * Same as the View overload, but first inflates the layout resource id with no parent.
	 */
	public static PopupWindow showPopupWindow(View view, int id, int bgResId,
			Context context) {
		View layoutView = View.inflate(context, id, null);
		PopupWindow popupWindow = new PopupWindow(layoutView);
		setupPopupWindow(popupWindow, context, bgResId, false);
		if (!popupWindow.isShowing()) {
			int[] point = computeShowPosition(popupWindow.getWidth(),
					popupWindow.getHeight(), view);
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, point[0],
					point[1]);
		}
		return popupWindow;
	}

	/**
	 * 获得popupwindow 实例
	 * 
	 * @param view
	 *            :popupwindow的锚点view
	 * @param layoutView
	 *            :放置在popupwindow中的view
	 * @param bgResId
	 *            ： popupwindow的背景图
	 * @param context
	 *            ：上下文对象
	 * @return popupwindow实例
	 */

	public static PopupWindow showPopWinCenterX(View view, View layoutView,
			int bgResId, Context context) {
		PopupWindow popupWindow = new PopupWindow(layoutView);
		// Passing true makes the window MATCH_PARENT wide, which the x of 0 used below relies on.
		setupPopupWindow(popupWindow, context, bgResId, true);
		if (!popupWindow.isShowing()) {
			int[] point = computeShowPosition(popupWindow.getWidth(),
					popupWindow.getHeight(), view);
			// The window is as wide as the screen (MATCH_PARENT above), so x = 0 centres it. y
			// still sits just below the anchor.
			popupWindow
					.showAtLocation(
							view,
							Gravity.NO_GRAVITY,
							0, point[1]);
		
		}
		return popupWindow;
	}

	/**
	 * Inflating overload of showPopWinCenterX. It places the window at x 0, just below the anchor.
	 */
	public static PopupWindow showPopWinCenterX(View view, int id, int bgResId,
			Context context) {
		View layoutView = View.inflate(context, id, null);
		PopupWindow popupWindow = new PopupWindow(layoutView);
		setupPopupWindow(popupWindow, context, bgResId, true);
		if (!popupWindow.isShowing()) {
			int[] point = computeShowPosition(popupWindow.getWidth(),
					popupWindow.getHeight(), view);
			popupWindow
					.showAtLocation(
							view,
							Gravity.NO_GRAVITY,
							0, point[1]);
			
		}
		return popupWindow;
	}

	/**
	 * 获得popupwindow 实例
	 * 
	 * @param view
	 *            :popupwindow的锚点view
	 * @param layoutView
	 *            :放置在popupwindow中的view
	 * @param bgResId
	 *            ： popupwindow的背景图
	 * @param context
	 *            ：上下文对象
	 * @return popupwindow实例
	 */
	public static PopupWindow showPopWinAsDropDown(View view, View layoutView,
			int bgResId, Context context) {
		PopupWindow popupWindow = new PopupWindow(layoutView);
		setupPopupWindow(popupWindow, context, bgResId, false);
		if (!popupWindow.isShowing()) {
			// Offsets of 0 and 0 put the window directly below the anchor's bottom-left corner.
			popupWindow.showAsDropDown(view, 0, 0);
		}
		return popupWindow;
	}

	public static PopupWindow showPopWinAsDropDown(View view, int id,
			int bgResId, Context context) {
		View layoutView = View.inflate(context, id, null);
		PopupWindow popupWindow = new PopupWindow(layoutView);
		setupPopupWindow(popupWindow, context, bgResId, false);
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(view, 0, 0);
		}
		return popupWindow;
	}

	// 设置popupwindow的属性
	private static void setupPopupWindow(PopupWindow popupWindow,
			Context context, int bgResId, boolean centScreenHor) {
		// A bgResId of -1 gives a transparent background, and 0 picks the default title bar shape.
		// Any other value is used as a drawable resource id, so every path sets a background.
		if (bgResId == -1) {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
					R.color.transparent));
		} else {
			int drawableResId=bgResId==0?R.drawable.shape_comm_titlebar_bg:bgResId;
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
					drawableResId));
		}
		// The window takes touch input and focus, and it is marked outside-touchable.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Width is MATCH_PARENT when centScreenHor is true and WRAP_CONTENT otherwise. Height
		// always wraps its content.
		popupWindow.setWindowLayoutMode(
				centScreenHor ? ViewGroup.LayoutParams.MATCH_PARENT
						: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		// Applies the settings above to the window before any show call.
		popupWindow.update();
	}

	// 计算出点击 popupwindow 的位置
	public static int[] computeShowPosition(int xoff, int yoff, View mParent) {
		int[] loc = new int[2];
		mParent.getLocationInWindow(loc);
		int x = loc[0] + mParent.getMeasuredWidth() / 2 - xoff / 2;
		int y = loc[1] + mParent.getMeasuredHeight();
		loc[0] = x;
		loc[1] = y;
		return loc;
	}

	/**
	 * 
	 * <p>
	 * 更新popupwindow
	 * 
	 * @param popupWindow
	 * @param width
	 * @param height
	 */
	public static void update(PopupWindow popupWindow, int width, int height) {
		// Resizes only while the window is showing, so a hidden window keeps its size.
		if (popupWindow.isShowing()) {
			popupWindow.update(width, height);
		}

	}

	public static void update(PopupWindow popupWindow, int x, int y,
			int width, int height) {
		// A null window returns with no effect. Otherwise the window is moved and resized only
		// while it is showing.
		if (null == popupWindow) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.update(x, y, width, height);
		}

	}

	/**
	 * 
	 * <p>
	 * 关闭popupwindow
	 * <p>
	 */
	public static void closePopupWindow(PopupWindow popupWindow) {
		// Does nothing for null or for a window that is already dismissed. Only a showing window
		// is dismissed.
		if (null == popupWindow) {
			return;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
