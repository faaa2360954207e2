/*
 * Feeds an expandable list from a list of AppGroup, each group row showing a title and a count and
 * each child row one installed app. Positions serve as ids and are handed to an
 * AppGroupActionListener when a row's button is pressed, so the caller resolves them against the
 * same list it passed in. The adapter keeps that list by reference, so changes to it appear once
 * the list view redraws its rows.
 */
package com.cdsbane.optimizer.cleaner.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.model.AppGroup;

import java.util.List;

/**
 * Groups of installed apps. A child row shows the app with a Details button, and an Uninstall
 * button in the user group (type 0).
 */
public class AppGroupAdapter extends BaseExpandableListAdapter {

	public interface AppGroupActionListener {
		void onUninstallClicked(int groupPosition, int childPosition);

		void onDetailsClicked(int groupPosition, int childPosition);
	}

	private LayoutInflater inflater;
	private PackageManager packageManager;
	private List<AppGroup> appGroups;
	private AppGroupActionListener listener;

	public AppGroupAdapter(Context context, List<AppGroup> appGroups, AppGroupActionListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.packageManager = context.getPackageManager();
		this.appGroups = appGroups;
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return appGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts the apps list itself, whereas the group row shows the separately stored count.
		return appGroups.get(groupPosition).getApps().size();
	}

	@Override
	public AppGroup getGroup(int groupPosition) {
		return appGroups.get(groupPosition);
	}

	@Override
	public ApplicationInfo getChild(int groupPosition, int childPosition) {
		return appGroups.get(groupPosition).getApps().get(childPosition);
	}

	/**
	 * Ids are only positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every field below is set again so nothing from its
		// previous group or app remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app_group, parent, false);
		}
		AppGroup group = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.tvGroupTitle)).setText(group.getTitle());
		((TextView) convertView.findViewById(R.id.tvGroupCount)).setText(String.valueOf(group.getCount()));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app, parent, false);
		}
		ApplicationInfo app = getChild(groupPosition, childPosition);
		((ImageView) convertView.findViewById(R.id.ivAppIcon)).setImageDrawable(app.loadIcon(packageManager));
		((TextView) convertView.findViewById(R.id.tvAppLabel)).setText(app.loadLabel(packageManager));
		// Visibility is set in both directions because a recycled row may come from a group of the
		// other type; only type 0 shows the button.
		View btnUninstall = convertView.findViewById(R.id.btnUninstall);
		btnUninstall.setVisibility(getGroup(groupPosition).getType() == 0 ? View.VISIBLE : View.GONE);
		// New listeners are set on every bind, so the captured positions always match what the row
		// currently shows.
		btnUninstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onUninstallClicked(groupPosition, childPosition);
			}
		});
		convertView.findViewById(R.id.btnDetails).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDetailsClicked(groupPosition, childPosition);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
