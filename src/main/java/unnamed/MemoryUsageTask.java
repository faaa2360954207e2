/*
 * Animates an ArcProgress from 0 up to the share of RAM in use. doInBackground takes the total
 * from /proc/meminfo and the available amount from ActivityManager, computes the used percentage,
 * then publishes every value from 0 to that percentage with a 5 ms pause between steps.
 * onProgressUpdate applies each value to the view on the UI thread.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cdsbane.optimizer.cleaner.view.ArcProgress;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUsageTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = MemoryUsageTask.class.getName();
    private Context context;
    private ArcProgress progressView;

    public MemoryUsageTask(Context context, ArcProgress progressView) {
        this.context = context;
        this.progressView = progressView;
        // Progress values are percentages, so the view's maximum is fixed at 100.
        this.progressView.setMax(100);

    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        long totalRAM = readTotalMemory();
        long freeRAM = readAvailableMemory(context);
        // For example, a total of 4,000,000,000 bytes with 1,000,000,000 available gives
        // 3,000,000,000 / 4,000,000,000 = 0.75, so 75.
        int percentRAM = (int) (((double) (totalRAM - freeRAM) / totalRAM) * 100.0);

        if(percentRAM > 100){
            percentRAM = percentRAM % 100;
        }
        Log.i(TAG,"---percentRam-->>>>>" + percentRAM);
        // Steps from 0 through percentRAM inclusive at about 5 ms each, so 75 percent means 76
        // updates over roughly 380 ms.
        for (int i = 0; i < percentRAM + 1; i++) {
            publishProgress(i);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressView != null) {
            progressView.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    private long readTotalMemory() {
        long total = 0;
        BufferedReader bufReader = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            bufReader = new BufferedReader(fileReader, 8192);

            // the first line holds the total memory in kB
            String line = bufReader.readLine();

            String[] strArray = line.split("\\s+");
            for (String str : strArray) {
                Log.i(line, str + "\t");
            }
            // The second whitespace-separated field of that line is the size in kB; multiplying by
            // 1024L gives bytes in long arithmetic.
            total = Integer.parseInt(strArray[1]) * 1024L;

            bufReader.close();

        } catch (IOException e) {
            // A read failure returns -1 instead of a byte count.
            return -1;
        }

        return total;
    }

    private long readAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is the system's figure, in bytes, for memory still available to apps.
        return mi.availMem;
    }

}
