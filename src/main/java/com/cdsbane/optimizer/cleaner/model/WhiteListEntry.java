/*
 * Row data for WhiteListAdapter: package name, label and icon are fixed at construction, and only
 * the checked flag, which the adapter shows and reports on a tap, may change afterwards.
 */
package com.cdsbane.optimizer.cleaner.model;

import android.graphics.drawable.Drawable;

/**
 * A user app that may be added to the white list, and whether it is checked for adding.
 */
public class WhiteListEntry {

	private String packageName;
	private String label;
	private Drawable icon;
	/**
	 * WhiteListAdapter reads this on bind and on tap but never sets it.
	 */
	private boolean checked;

	public WhiteListEntry(String packageName, String label, Drawable icon, boolean checked) {
		this.packageName = packageName;
		this.label = label;
		this.icon = icon;
		this.checked = checked;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
