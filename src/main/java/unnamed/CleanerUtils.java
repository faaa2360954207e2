/*
 * Static helpers: a user-app test, a white-list lookup through BatterySaverStore, applying a
 * battery saver mode to system settings, radios and sync, and byte sizes for display.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.cdsbane.optimizer.cleaner.model.BatterySaver;

import java.util.Locale;

public class CleanerUtils {

	/**
	 * An app counts as a user app when the FLAG_SYSTEM bit is clear.
	 */
	public static boolean isUserApp(ApplicationInfo app) {
		return (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}

	public static boolean isWhiteListed(Context context, String packageName) {
		// Reads the preferences on every call, so a loop over many packages reads them once per
		// package.
		return new BatterySaverStore().loadWhiteList(context).contains(packageName);
	}

	@SuppressWarnings("deprecation")
	public static void applySaver(Context context, BatterySaver saver) {
		ContentResolver resolver = context.getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				saver.isAutoBrightness() ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
						: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// The setting runs from 0 to 255, the mode keeps a percentage.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
				saver.getBrightness() * 255 / 100);
		// The mode's milliseconds go in directly, since this setting is also in milliseconds.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, saver.getScreenTimeout());
		Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED,
				saver.isHapticFeedback() ? 1 : 0);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION,
				saver.isAutoRotate() ? 1 : 0);

		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(saver.isWifi());

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth, and then Bluetooth is left
		// as it is.
		if (bluetoothAdapter != null) {
			if (saver.isBluetooth()) {
				bluetoothAdapter.enable();
			} else {
				bluetoothAdapter.disable();
			}
		}

		// Master sync is one switch covering every account.
		ContentResolver.setMasterSyncAutomatically(saver.isAutoSync());
	}

	/**
	 * A short size with 1024-based units, e.g. "512 B", "1.5 KB" or "3.2 GB".
	 */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		// unit is the floor of the base-1024 logarithm; e.g. 1536 bytes gives about 1.06, so unit
		// 1, 1536 / 1024 = 1.5 and 'K' from charAt(0), giving "1.5 KB".
		int unit = (int) (Math.log(bytes) / Math.log(1024));
		return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
	}

}
