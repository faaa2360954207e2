/*
 * Starts a new thread on every load call, asks the package manager for all installed applications
 * with no extra flags, and passes that list straight to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * Reads the installed applications on a background thread. The listener is called on that thread.
 */
public class InstalledAppLoader {

	public interface AppLoadListener {
		void onAppsLoaded(List<ApplicationInfo> apps);
	}

	public void load(final Context context, final AppLoadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onAppsLoaded(context.getPackageManager().getInstalledApplications(0));
			}
		}).start();
	}

}
