/*
 * Home screen fragment: onCreateView starts two background tasks that fill the RAM and storage
 * arcs and wires the five buttons to onClick, which replaces this screen with the chosen one on
 * the back stack. For boost, runningTasks collects the packages first and hands them to
 * BoostResultFragment.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.MainActivity;
import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.model.TaskInfo;
import com.cdsbane.optimizer.cleaner.view.ArcProgress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The home screen: RAM and storage in use, and a button for each screen.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		new MemoryUsageTask(getActivity(), (ArcProgress) view.findViewById(R.id.arcRam)).execute();
		new StorageUsageTask(getActivity(), (ArcProgress) view.findViewById(R.id.arcStorage),
				(TextView) view.findViewById(R.id.tvStorage)).execute();

		// One listener serves all five buttons; onClick tells them apart by id.
		for (int id : new int[]{R.id.btnBoost, R.id.btnCleanUp, R.id.btnBattery, R.id.btnAppManager,
				R.id.btnWhiteList}) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBoost:
				// runningTasks runs here, on the main thread, at the moment of the tap.
				showFragment(BoostResultFragment.newInstance(runningTasks()), false);
				break;
			case R.id.btnCleanUp:
				showFragment(new CleanResultFragment(), false);
				break;
			case R.id.btnBattery:
				showFragment(new BatteryFragment(), false);
				break;
			case R.id.btnAppManager:
				showFragment(new AppManagerFragment(), false);
				break;
			// Only btnWhiteList is left, so the default case opens the white-list screen.
			default:
				showFragment(new WhiteListAddFragment(), false);
		}
	}

	/**
	 * One task per package of the running app processes, leaving out this app and the
	 * white-listed packages.
	 */
	private ArrayList<TaskInfo> runningTasks() {
		ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		Set<String> packages = new HashSet<>();
		ArrayList<TaskInfo> tasks = new ArrayList<>();
		// One process may list several packages and one package may run in several processes; the
		// packages set keeps each package once.
		for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
			for (String packageName : process.pkgList) {
				// The set add is the last test, so a package is recorded only after passing the
				// other two.
				if (!packageName.equals(getActivity().getPackageName())
						&& !CleanerUtils.isWhiteListed(getActivity(), packageName)
						&& packages.add(packageName)) {
					tasks.add(new TaskInfo(packageName));
				}
			}
		}
		return tasks;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Title and TYPE_CLEAN colour are set on every resume, so coming back from another screen
		// restores them.
		updateHeader(getString(R.string.app_name), MainActivity.OperationType.TYPE_CLEAN);
	}

}
