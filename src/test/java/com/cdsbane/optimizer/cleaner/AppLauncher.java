/*
 * Copies this host's available memory and root-disk figures into Robolectric's activity manager
 * and storage statistics, then starts the main activity through MainActivityTest's helpers. It
 * waits for the storage text and prints the title and both arc values. Nothing is asserted beyond
 * that wait, so the run only shows output.
 */
package com.cdsbane.optimizer.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.view.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app in Robolectric, which stands in for an Android device, and prints what the home
 * screen shows. Run it with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// The stand-in device reports this host's available memory and disk.
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
			if (line.startsWith("MemAvailable:")) {
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				// /proc/meminfo gives kB in the second whitespace-separated field, so
				// "MemAvailable: 2048 kB" becomes 2048 * 1024 = 2097152 bytes.
				memoryInfo.availMem = Long.parseLong(line.split("\\s+")[1]) * 1024;
				shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
						.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
			}
		}
		File disk = new File("/");
		// Counts are in 4096-byte blocks cast to int; a 1000000000000-byte disk gives 244140625
		// blocks. They are registered for the external storage directory, not for "/".
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (disk.getTotalSpace() / 4096),
				(int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));

		MainActivity activity = MainActivityTest.start();
		ArcProgress ram = (ArcProgress) activity.findViewById(R.id.arcRam);
		ArcProgress storage = (ArcProgress) activity.findViewById(R.id.arcStorage);
		TextView storageText = (TextView) activity.findViewById(R.id.tvStorage);
		// Both arcs are animated by background tasks; the storage task runs second.
		MainActivityTest.waitFor(() -> storageText.length() > 0);
		// Real time lets the background tasks go on after the text first appears, and the short
		// idle then runs the view updates they posted.
		Thread.sleep(1000);
		MainActivityTest.idle(100);
		System.out.println("Title:   " + activity.getActionBar().getTitle());
		System.out.println("RAM:     " + ram.getProgress() + "% in use");
		System.out.println("Storage: " + storage.getProgress() + "% in use, " + storageText.getText());
	}

}
