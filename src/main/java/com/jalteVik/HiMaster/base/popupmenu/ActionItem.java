package com.jalteVik.HiMaster.base.popupmenu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: an id the click listener receives, a title and an icon.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
