package com.solvavo.res.ui.view.quickpopwindow;

/**
 * One item of a QuickAction menu: its id and its title.
 */
public class ActionItem {
	private final int actionId;
	private final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
