/*
 * AsyncTask that kills the background processes of each task's package in doInBackground,
 * publishing the percent done after each one. onProgressUpdate sets the donut on the main thread,
 * and onPostExecute then notifies the listener.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.cdsbane.optimizer.cleaner.model.TaskInfo;
import com.cdsbane.optimizer.cleaner.view.DonutProgress;

import java.util.ArrayList;

/**
 * Kills the background processes of each task's package on a background thread, filling the
 * donut with the share done in percent.
 */
public class BoostTask extends AsyncTask<Void, Integer, Boolean> {

	public interface OnBoostFinishedListener {
		void onBoostFinished();
	}

	private Context context;
	private DonutProgress progressView;
	private ArrayList<TaskInfo> tasks;
	private OnBoostFinishedListener listener;

	public BoostTask(Context context, DonutProgress progressView, ArrayList<TaskInfo> tasks,
					 OnBoostFinishedListener listener) {
		this.context = context;
		this.progressView = progressView;
		this.tasks = tasks;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (int i = 0; i < tasks.size(); i++) {
			activityManager.killBackgroundProcesses(tasks.get(i).getPackageName());
			// E.g. three tasks publish 33, 66 and 100.
			publishProgress((i + 1) * 100 / tasks.size());
		}
		// With no tasks the loop publishes nothing, so 100 is published here to still fill the
		// donut.
		if (tasks.isEmpty()) {
			publishProgress(100);
		}
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progressView.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		listener.onBoostFinished();
	}

}
