/*
 * Lists installed user apps that are not yet white-listed, lets the user tick some or all of them,
 * and adds the ticked packages to the white list through BatterySaverStore before going home. The
 * WhiteListEntry list is shared with the adapter and is filled by a runnable posted to the
 * main-thread handler 100 ms after InstalledAppLoader reports the apps. That runnable also
 * switches between the list and an empty-state message. A select-all checkbox and per-row toggles
 * both change the entries' checked flags and then redraw the adapter.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.MainActivity;
import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.adapter.WhiteListAdapter;
import com.cdsbane.optimizer.cleaner.model.WhiteListEntry;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAddFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private FrameLayout listContainer;

	private LinearLayout viewAdd;

	private Handler handler;
	private List<WhiteListEntry> whiteListEntries;
	private WhiteListAdapter adapter;

	private PackageManager packageManager;
	private TextView tvEmpty;

	public WhiteListAddFragment() {
		whiteListEntries = new ArrayList<>();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The package manager is fetched once here and later used to load each app's label and
		// icon.
		packageManager = getActivity().getPackageManager();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(
				R.layout.fragment_whitelist_add, viewGroup, false);

		CheckBox checkboxAdd;

		listContainer = (FrameLayout) view
				.findViewById(R.id.recyclerViewWhiteList);
		recyclerView = new RecyclerView(getActivity());
		listContainer.addView(recyclerView);
		tvEmpty = (TextView) view.findViewById(R.id.tvNoItem);
		checkboxAdd = (CheckBox) view.findViewById(R.id.checkBoxAddWhiteList);
		checkboxAdd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						// Sets every entry to the box's new state, so unchecking it also clears
						// ticks made row by row.
						for (int i = 0; i < whiteListEntries.size(); i++) {
							whiteListEntries.get(i).setChecked(isChecked);
						}
						adapter.notifyDataSetChanged();
					}
				});

		viewAdd = (LinearLayout) view.findViewById(R.id.viewAdd);
		View btnAdd = view.findViewById(R.id.btnAddWhiteListAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (WhiteListEntry whiteListEntry : whiteListEntries) {
					if (whiteListEntry.isChecked()) {
						// Only ticked entries are stored, with one addToWhiteList call per
						// package.
						batterySaverStore.addToWhiteList(
								getActivity(), whiteListEntry.getPackageName());
					}
				}
				goHome();
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new WhiteListAdapter(whiteListEntries,
				new WhiteListAdapter.WhiteListItemListener() {
					@Override
					public void onItemToggled(boolean active, int position) {
						WhiteListEntry whiteListEntry = whiteListEntries
								.get(position);
						// The entry takes the opposite of the active value the adapter reports,
						// and then the whole list is redrawn.
						whiteListEntry.setChecked(!active);
						adapter.notifyDataSetChanged();
					}
				});
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		loadInstalledApps();
	}

	private void loadInstalledApps() {
		new InstalledAppLoader().load(getActivity(),
				new InstalledAppLoader.AppLoadListener() {
					@Override
					public void onAppsLoaded(final List<ApplicationInfo> data) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								// Skips the update if the fragment was detached during the 100 ms
								// delay, since getActivity and the views are used below.
								if (!isAdded())
									return;
								// Cleared before the size check, so an empty load also empties the
								// list.
								whiteListEntries.clear();
								if (data.size() != 0) {
									for (ApplicationInfo app : data) {
										// Only user apps are offered, and apps already on the
										// white list are left out; each entry gets its label and
										// icon from the package manager and starts unticked.
										if (!CleanerUtils.isUserApp(app))
											continue;
										if (!CleanerUtils.isWhiteListed(
												getActivity(),
												app.packageName)) {
											WhiteListEntry whiteListEntry = new WhiteListEntry(
													app.packageName, app
															.loadLabel(
																	packageManager)
															.toString(), app
															.loadIcon(packageManager),
													false);
											whiteListEntries.add(whiteListEntry);
										}
									}
									adapter.notifyDataSetChanged();
								}
								// With no entries, the list and the add bar are hidden and the
								// empty message is shown; otherwise it is the other way round.
								if (whiteListEntries.size() == 0) {
									listContainer.setVisibility(View.GONE);
									viewAdd.setVisibility(View.GONE);
									tvEmpty.setVisibility(View.VISIBLE);
								} else {
									listContainer.setVisibility(View.VISIBLE);
									viewAdd.setVisibility(View.VISIBLE);
									tvEmpty.setVisibility(View.GONE);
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
		// Passing null drops any pending load runnable, so it cannot touch a view that has been
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the host's title and page type each time the screen comes back to the front.
		updateHeader(getString(R.string.add_to_white_list), MainActivity.OperationType.TYPE_CLEAN);
	}

}
