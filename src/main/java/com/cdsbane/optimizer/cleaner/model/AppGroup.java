/*
 * Plain holder for one group of the app list, read by AppGroupAdapter. The apps list starts empty
 * rather than null, so a new group has zero children; count is kept apart from apps and does not
 * follow changes to the list.
 */
package com.cdsbane.optimizer.cleaner.model;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the app manager's list: its title, its type (0 user apps, 1 system apps), its apps
 * and their count.
 */
public class AppGroup {

	private String title;
	private int type;
	private List<ApplicationInfo> apps = new ArrayList<>();
	private int count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<ApplicationInfo> getApps() {
		return apps;
	}

	public void setApps(List<ApplicationInfo> apps) {
		this.apps = apps;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
