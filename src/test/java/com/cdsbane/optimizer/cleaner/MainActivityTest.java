/*
 * Drives MainActivity the way a user would under Robolectric. Each test seeds shadowed system
 * state: memory info, installed packages, running processes, a sticky battery broadcast or storage
 * stats. It then starts the activity with start() and taps views through click(). Finally it
 * checks which fragment fills R.id.container, view states, launched intents, and what
 * BatterySaverStore and CleanerUtils persist. Some work runs on the paused main looper and some on
 * real threads, so waitFor alternates sleeping with idling until the screen settles. AppLauncher
 * reuses the static start, idle and waitFor helpers.
 */
package com.cdsbane.optimizer.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.adapter.AnimatedExpandableListView;
import com.cdsbane.optimizer.cleaner.model.AppGroup;
import com.cdsbane.optimizer.cleaner.model.BatterySaver;
import com.cdsbane.optimizer.cleaner.model.TaskInfo;
import com.cdsbane.optimizer.cleaner.view.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.BatteryFragment;
import unnamed.BatterySaverStore;
import unnamed.CleanResultFragment;
import unnamed.CleanerUtils;
import unnamed.HomeFragment;

/** Each job as a user reaches it from the home screen, on a screen tall enough for all rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {

	/**
	 * This is the application context, so services, settings and stores set up through it are the
	 * ones the activity reads.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Each test assigns this only after seeding its state, and the helpers below read it.
	 */
	private MainActivity activity;

	static MainActivity start() {
		// setup() drives the activity through create, start, resume and visible before the short
		// idle runs anything it posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(100);
		return activity;
	}

	static void idle(long millis) {
		// Advances the main looper's clock by millis and runs every task due by then; 0 runs only
		// tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// There are at most 1000 rounds of 10 ms real sleep and 20 ms of looper time, so it gives
		// up after about 10 s real and 20 s looper time.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(20);
		}
		// Checking again after the loop turns a timeout into a failure instead of a silent pass.
		assertTrue(condition.getAsBoolean());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// The 100 ms idle lets fragment transactions and posted updates run before the test
		// inspects the screen.
		idle(100);
	}

	private void click(View row, int id) {
		row.findViewById(id).performClick();
		idle(100);
	}

	/** Opens a screen and goes back before its apps arrive. */
	private void leaveBeforeLoad(int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		// Idling 0 commits the new fragment without running delayed work. The back press then
		// leaves before the background load returns, and the sleep and idle let that late result
		// land on a screen already gone.
		idle(0);
		activity.onBackPressed();
		Thread.sleep(300);
		idle(200);
	}

	private Fragment current() {
		// Tests compare this fragment's class to tell which screen is showing.
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private RecyclerView list(int containerId) {
		// The container's first child is cast to RecyclerView, so this only works for screens laid
		// out that way.
		return (RecyclerView) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private List<BatterySaver> stored() {
		// A fresh store reads what was persisted, not what a screen holds in memory.
		return new BatterySaverStore().loadBatterySavers(context);
	}

	private void installApps() {
		for (String name : new String[]{"com.example.mail", "com.example.maps", "com.example.phone"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			// Only the name ending in "phone" gets FLAG_SYSTEM, which gives two user apps and one
			// system app.
			info.applicationInfo.flags = name.endsWith("phone") ? ApplicationInfo.FLAG_SYSTEM : 0;
			shadowOf(context.getPackageManager()).installPackage(info);
		}
	}

	/**
	 * With fixed RAM and storage figures, the home arcs must land on exact percentages.
	 */
	@Test
	public void homeShowsRamAndStorageInUse() throws Exception {
		// A quarter of the host's RAM is available: 75% in use.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// The first meminfo line is MemTotal in kB; 8000000 kB gives 8000000 * 1024 / 4 =
		// 2048000000 bytes available.
		memoryInfo.availMem = Long.parseLong(memTotal) * 1024 / 4;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		// 1000 blocks of 4096 bytes, 400 of them available: 60% in use.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);

		activity = start();
		ArcProgress ram = (ArcProgress) activity.findViewById(R.id.arcRam);
		ArcProgress storage = (ArcProgress) activity.findViewById(R.id.arcStorage);
		// The arcs animate toward their targets, so the test polls for the end values.
		waitFor(() -> ram.getProgress() == 75 && storage.getProgress() == 60);
		assertTrue(current() instanceof HomeFragment);
		// The total is 1000 * 4096 = 4096000 bytes, about 3.9 MB at 1048576 per MB. The used part
		// is 600 * 4096 = 2457600 bytes, about 2.3 MB.
		assertEquals("2.3 MB used of 3.9 MB", text(activity.getWindow().getDecorView(), R.id.tvStorage));
		assertEquals("Phone Optimizer", activity.getActionBar().getTitle());
	}

	@Test
	public void appManagerGroupsUninstallsAndOpensDetails() throws Exception {
		installApps();
		activity = start();
		// The later load runs after an earlier one was left unfinished.
		leaveBeforeLoad(R.id.btnAppManager);
		click(R.id.btnAppManager);
		AnimatedExpandableListView listView = (AnimatedExpandableListView) activity.findViewById(R.id.recyclerView);
		// Group 0 holds the user apps and group 1 the system app, both from installApps.
		waitFor(() -> listView.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		assertTrue(listView.isGroupExpanded(0));
		List<ApplicationInfo> userApps = ((AppGroup) adapter.getGroup(0)).getApps();
		assertEquals("com.example.mail", userApps.get(0).packageName);
		assertEquals("com.example.maps", userApps.get(1).packageName);
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("com.example.phone", ((ApplicationInfo) adapter.getChild(1, 0)).packageName);

		// A canceled result must leave both user apps in place, and only the OK result removes
		// mail.
		for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			assertEquals(2, userApps.size());
			// Each pass builds a fresh row for user child 0, which stays mail until the OK result
			// arrives.
			click(adapter.getChildView(0, 0, false, null, listView), R.id.btnUninstall);
			Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
			assertEquals("package:com.example.mail", uninstall.getDataString());
			// Delivers the result to the activity as if the system uninstaller had returned.
			shadowOf(activity).receiveResult(uninstall, result, null);
		}
		assertEquals(1, userApps.size());
		assertEquals("com.example.maps", userApps.get(0).packageName);

		View systemRow = adapter.getChildView(1, 0, false, null, listView);
		// System app rows hide Uninstall and keep only Details.
		assertEquals(View.GONE, systemRow.findViewById(R.id.btnUninstall).getVisibility());
		click(systemRow, R.id.btnDetails);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.phone", details.getDataString());
	}

	@Test
	public void batterySaverShowsLevelAndActivatesAMode() throws Exception {
		// The screen reads this sticky intent as level/scale: 45 of 100 gives 45%.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 45).putExtra("scale", 100));
		activity = start();
		click(R.id.btnBattery);
		assertEquals("45", text(activity.getWindow().getDecorView(), R.id.tvPercentage));
		assertEquals(45, ((ProgressBar) activity.findViewById(R.id.progressBarBattery)).getProgress());
		RecyclerView list = list(R.id.recyclerViewBattery);
		assertEquals(3, list.getChildCount());
		assertEquals("Normal", text(list.getChildAt(1), R.id.tvSaverName));
		// The three default modes are already persisted after the first visit.
		assertEquals(3, stored().size());

		// One row open at a time; a second tap closes it.
		click(list.getChildAt(0), R.id.viewSaverHeader);
		// Opening row 1 while row 0 is open must close row 0.
		click(list.getChildAt(1), R.id.viewSaverHeader);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.viewSaverDetails).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.viewSaverDetails).getVisibility());
		click(list.getChildAt(1), R.id.viewSaverHeader);
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.viewSaverDetails).getVisibility());

		// Row 1 is reopened so its Activate button is reachable.
		click(list.getChildAt(1), R.id.viewSaverHeader);
		click(list.getChildAt(1), R.id.btnActivate);
		ContentResolver resolver = context.getContentResolver();
		// The timeout is stored in milliseconds, so Normal's 60 s appears here as 60000.
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertTrue(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		// Activation is exclusive: afterwards only index 1 is stored as active.
		List<BatterySaver> savers = stored();
		assertFalse(savers.get(0).isActive());
		assertTrue(savers.get(1).isActive());
		assertFalse(savers.get(2).isActive());
		// Activating a mode goes back to the home screen.
		assertTrue(current() instanceof HomeFragment);
	}

	@Test
	public void batteryModesAreEditedAndAdded() {
		activity = start();
		click(R.id.btnBattery);
		// A row must be expanded before its Edit button can be tapped.
		click(list(R.id.recyclerViewBattery).getChildAt(1), R.id.viewSaverHeader);
		click(list(R.id.recyclerViewBattery).getChildAt(1), R.id.btnEdit);
		EditText timeout = (EditText) activity.findViewById(R.id.etTimeout);
		// The editor shows seconds: 60000 ms appears as 60, and a saved 120 becomes 120000 ms.
		assertEquals("60", timeout.getText().toString());
		timeout.setText("120");
		click(R.id.btnSave);
		// Saving an edit returns to the battery list, not to home.
		assertTrue(current() instanceof BatteryFragment);
		assertEquals(120000, stored().get(1).getScreenTimeout());
		click(list(R.id.recyclerViewBattery).getChildAt(1), R.id.viewSaverHeader);
		assertTrue(text(list(R.id.recyclerViewBattery).getChildAt(1), R.id.tvSaverSettings)
				.contains("Screen timeout: 120 s"));

		// The new mode is appended at index 3 after the defaults and is not active.
		click(R.id.btnAddmode);
		((EditText) activity.findViewById(R.id.etName)).setText("Night");
		click(R.id.btnSave);
		assertEquals("Night", text(list(R.id.recyclerViewBattery).getChildAt(3), R.id.tvSaverName));
		List<BatterySaver> savers = stored();
		assertEquals(4, savers.size());
		assertEquals("Night", savers.get(3).getName());
		assertFalse(savers.get(3).isActive());
	}

	@Test
	public void boostKillsRunningAppsButWhiteListedOnes() throws Exception {
		ShadowActivityManager shadow = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// The list has two plain apps, this app itself and an app whitelisted below. Only mail and
		// maps may be boosted, in process order.
		for (String name : new String[]{"com.example.mail", context.getPackageName(), "com.example.music", "com.example.maps"}) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
			process.pkgList = new String[]{name};
			processes.add(process);
		}
		shadow.setProcesses(processes);
		// The whitelist entry must exist before the boost screen builds its task list.
		new BatterySaverStore().addToWhiteList(context, "com.example.music");

		activity = start();
		click(R.id.btnBoost);
		List<String> tasks = new ArrayList<>();
		// The boost screen receives its tasks as a parcelable list under the "boost" argument key.
		for (TaskInfo task : current().getArguments().<TaskInfo>getParcelableArrayList("boost")) {
			tasks.add(task.getPackageName());
		}
		assertEquals(Arrays.asList("com.example.mail", "com.example.maps"), tasks);
		// Done stays hidden while the boost is running.
		assertEquals(View.INVISIBLE, visibility(R.id.btnDone));

		// The first 2.1 s of looper time run the timed boost steps, then polling waits for
		// background work to show Done.
		idle(2100);
		waitFor(() -> visibility(R.id.btnDone) == View.VISIBLE);
		assertEquals(100, ((ArcProgress) activity.findViewById(R.id.progressBarBoost)).getProgress());
		// The shadow keeps only the last package killed, so maps, the last task, shows the kills
		// reached the end.
		assertEquals("com.example.maps", shadow.getBackgroundPackage());
		assertEquals(View.VISIBLE, visibility(R.id.imgBoostDone));
		click(R.id.btnDone);
		assertTrue(current() instanceof HomeFragment);
	}

	@Test
	public void cleanUpShowsDoneAfterThreeSeconds() {
		activity = start();
		click(R.id.btnCleanUp);
		assertTrue(current() instanceof CleanResultFragment);
		assertEquals("Clean up", activity.getActionBar().getTitle());
		assertEquals(View.GONE, visibility(R.id.btnDone));

		// Looper time alone finishes the scan here, so the test needs no waitFor.
		idle(3000);
		assertEquals(View.GONE, visibility(R.id.radarScanView));
		assertEquals(View.VISIBLE, visibility(R.id.btnDone));
		// The loader's background is identified by the drawable resource it was created from.
		assertEquals(R.drawable.ic_done,
				shadowOf(activity.findViewById(R.id.loader).getBackground()).getCreatedFromResId());
		click(R.id.btnDone);
		assertTrue(current() instanceof HomeFragment);
	}

	@Test
	public void whiteListAddsCheckedUserApps() throws Exception {
		installApps();
		activity = start();
		// The later load runs after an abandoned one, as in the app manager test.
		leaveBeforeLoad(R.id.btnWhiteList);
		click(R.id.btnWhiteList);
		// The two user apps and this app itself, which the screen does not leave out.
		waitFor(() -> list(R.id.recyclerViewWhiteList).getChildCount() == 3);
		for (int i = 0; i < 3; i++) {
			View row = list(R.id.recyclerViewWhiteList).getChildAt(i);
			// Row order is not asserted, so the row is found by its label, which for these
			// packages shows the package name.
			if (text(row, R.id.tvLabel).equals("com.example.mail")) {
				// Tapping the row itself checks it.
				row.performClick();
			}
		}
		click(R.id.btnAddWhiteListAdd);
		assertTrue(current() instanceof HomeFragment);
		// Only the checked app is added; maps stays off the whitelist.
		assertTrue(CleanerUtils.isWhiteListed(context, "com.example.mail"));
		assertFalse(CleanerUtils.isWhiteListed(context, "com.example.maps"));

		click(R.id.btnWhiteList);
		// Mail is now whitelisted and left out, leaving maps and this app.
		waitFor(() -> list(R.id.recyclerViewWhiteList).getChildCount() == 2);
		// The header check box checks every remaining row, so maps and this app are both added and
		// the next visit finds none.
		click(R.id.checkBoxAddWhiteList);
		click(R.id.btnAddWhiteListAdd);
		assertTrue(CleanerUtils.isWhiteListed(context, "com.example.maps"));

		click(R.id.btnWhiteList);
		// With nothing left, the screen shows the empty message and hides both the list and the
		// add bar.
		waitFor(() -> visibility(R.id.tvNoItem) == View.VISIBLE);
		assertEquals(View.GONE, visibility(R.id.recyclerViewWhiteList));
		assertEquals(View.GONE, visibility(R.id.viewAdd));
	}

	@Test
	public void formatSizePicksThe1024BasedUnit() {
		// Under 1024 the value prints as whole bytes. From 1024 up it is scaled by powers of 1024
		// with one decimal: 1536 / 1024 = 1.5 KB, and 3435973837 / 1024^3 ≈ 3.2 GB.
		assertEquals("1023 B", CleanerUtils.formatSize(1023));
		assertEquals("1.0 KB", CleanerUtils.formatSize(1024));
		assertEquals("1.5 KB", CleanerUtils.formatSize(1536));
		assertEquals("3.2 GB", CleanerUtils.formatSize(3435973837L));
	}

}
