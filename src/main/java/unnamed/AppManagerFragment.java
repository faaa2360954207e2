/*
 * Shows installed apps in an expandable list split into a third-party group and a system group,
 * and lets the user uninstall an app or open its system settings page. onActivityCreated first
 * binds the adapter to the shared appGroups list, then asks InstalledAppLoader for the apps. The
 * apps are sorted into groups by a runnable posted to the main-thread handler 100 ms after the
 * loader reports them. The uninstall callback records the tapped group and child positions so that
 * onActivityResult can drop that row once the uninstall screen reports RESULT_OK, and
 * onDestroyView clears any pending post.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cdsbane.optimizer.cleaner.MainActivity;
import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.adapter.AnimatedExpandableListView;
import com.cdsbane.optimizer.cleaner.adapter.AppGroupAdapter;
import com.cdsbane.optimizer.cleaner.model.AppGroup;

import java.util.ArrayList;
import java.util.List;

public class AppManagerFragment extends BaseFragment {

	/**
	 * Bound to the main looper in the constructor, so posted load results run on the UI thread
	 * whichever thread the loader calls back on.
	 */
	private Handler handler;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the same list object.
	 */
	private List<AppGroup> appGroups;
    private AnimatedExpandableListView listView;
	private AppGroupAdapter adapter;
	private static final String TAG = AppManagerFragment.class.getName();
	/**
	 * Group and child index of the last uninstall request, read back in onActivityResult to know
	 * which row to remove.
	 */
	private int selectedGroup;
	private int selectedChild;

	public AppManagerFragment() {
		appGroups = new ArrayList<>();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_app_manager,
				viewGroup, false);
		// The view with id recyclerView is cast to the expandable list view, and progressBar is
		// the field inherited from BaseFragment.
		listView = (AnimatedExpandableListView) view
				.findViewById(R.id.recyclerView);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progressBarLoading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must exist before loadAppGroups runs, because the posted runnable calls
		// adapter.notifyDataSetChanged.
		setupAdapter();
		loadAppGroups();
	}

	private void setupAdapter() {
		adapter = new AppGroupAdapter(getActivity(), appGroups, new AppGroupAdapter.AppGroupActionListener(){

			@Override
			public void onUninstallClicked(int groupPosition,int childPosition) {
				selectedGroup = groupPosition;
				selectedChild = childPosition;

				ApplicationInfo app = appGroups.get(groupPosition).getApps().get(childPosition);
				Intent i = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
				// The package: URI names the app to remove, and EXTRA_RETURN_RESULT asks the
				// uninstaller to hand back a result code, which onActivityResult checks under
				// request code 1.
				i.setData(Uri.parse("package:" + app.packageName));
				i.putExtra(Intent.EXTRA_RETURN_RESULT, true);
				startActivityForResult(i, 1);
			}

			@Override
			public void onDetailsClicked(int groupPosition,
					int childPosition) {
					// Opens the system app-details screen for the tapped package; a row with a
					// null package name does nothing.
					if (appGroups.get(groupPosition).getApps().get(childPosition).packageName != null) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + appGroups.get(groupPosition).getApps().get(childPosition).packageName));
						getActivity().startActivity(intent);
					}
			}

		});
		listView.setAdapter(adapter);
	}

	private void loadAppGroups() {
        progressBar.setVisibility(View.VISIBLE);
		new InstalledAppLoader().load(getActivity(),
				new InstalledAppLoader.AppLoadListener() {

					@Override
					public void onAppsLoaded(final List<ApplicationInfo> apps) {
						// Group building waits 100 ms on the main looper; the isAdded check stops
						// it if the fragment was detached in the meantime, since getString and
						// getActivity below need a host.
						Runnable r = new Runnable() {
							@Override
							public void run() {
								if (!isAdded())
									return;
								Log.i(TAG, "====---->>" + apps.size());
                                progressBar.setVisibility(View.GONE);
								// An empty result leaves the previous groups untouched and only
								// hides the spinner.
								if (apps.size() != 0) {
									appGroups.clear();
									AppGroup groupUser = new AppGroup();
									groupUser.setTitle(getString(R.string.third_party_apps));
									groupUser.setType(0);
									int count = 0;
									List<ApplicationInfo> userApps = new ArrayList<>();
									for (ApplicationInfo app : apps) {
                                        // The user group leaves out this app's own package;
                                        // together with the system loop below, every other loaded
                                        // app lands in exactly one of the two groups.
                                        if(!app.packageName
                                                .equals(getActivity().getPackageName())){
                                            if (CleanerUtils.isUserApp(app)) {
                                                userApps.add(app);
                                                count++;
                                            }
                                        }
									}
									groupUser.setApps(userApps);
									groupUser.setCount(count);
									appGroups.add(groupUser);


									AppGroup groupSystem = new AppGroup();
									groupSystem.setTitle(getString(R.string.system_apps));
									groupSystem.setType(1);
									int countSystem = 0;
									List<ApplicationInfo> systemApps = new ArrayList<>();
									for (ApplicationInfo app : apps) {
										if (!CleanerUtils.isUserApp(app)){
											countSystem++;
											systemApps.add(app);
										}
									}
									groupSystem.setApps(systemApps);
									groupSystem.setCount(countSystem);
									appGroups.add(groupSystem);
									adapter.notifyDataSetChanged();
									// Toggles group 0: a collapsed user group is expanded, while
									// one already open, for example on a repeated load, is
									// collapsed.
									if (listView.isGroupExpanded(0))
										listView.collapseGroupAnimated(0);
									else
										listView.expandGroupAnimated(0);
								}
							}
						};
						handler.postDelayed(r, 100);
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passing null removes every pending callback and message, including a delayed
		// group-building runnable.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "===--onActivityResult--->: user accepted the (un)install");
				// Removes the row recorded by onUninstallClicked, only when the uninstall screen
				// returns RESULT_OK.
				appGroups.get(selectedGroup).getApps().remove(selectedChild);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the host's title and page type each time the screen comes back to the front.
		updateHeader(getString(R.string.app_manager), MainActivity.OperationType.TYPE_CLEAN);
	}

}
