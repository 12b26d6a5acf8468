/*
 * Holds one popup entry's id, title and icon, plus a sticky flag that keeps the popup open after a
 * tap.
 */
package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction list.
 */
public class ActionItem {
	int actionId;
	String title;
	Drawable icon;
	boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
