/*
 * Animates an ArcProgress to the share of external storage in use and fills a status line with the
 * used and total sizes. doInBackground reads block counts through StatFs, keeps usedBytes and
 * totalBytes in fields, then publishes each value from 0 to the percentage with 5 ms pauses.
 * onProgressUpdate runs on the UI thread and writes the status text only for the value 0, by which
 * time both fields are already set.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import com.cdsbane.optimizer.cleaner.R;
import com.cdsbane.optimizer.cleaner.view.ArcProgress;

public class StorageUsageTask extends AsyncTask<Void, Integer, Boolean> {

    private Context context;
    private ArcProgress progressView;
    private TextView statusText;
    private long usedBytes;
    private long totalBytes;

    public StorageUsageTask(Context context, ArcProgress progressView, TextView statusText) {
        this.context = context;
        this.progressView = progressView;
        this.statusText = statusText;
        this.progressView.setMax(100);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        totalBytes = readTotalStorage();
        // bytes
        long freeBytes = readAvailableStorage();
        usedBytes = totalBytes - freeBytes;
        // For example, 64,000,000,000 bytes total and 16,000,000,000 free give 48,000,000,000
        // used, a ratio of 0.75 and so 75.
        int percentStorage = (int) (((double) usedBytes / totalBytes) * 100.0);
        if (percentStorage > 100) {
            percentStorage = percentStorage % 100;
        }
        for (int i = 0; i <= percentStorage; ++i) {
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
        // The value 0 is published first, so the used and total text is formatted once per run
        // rather than on every step.
        if (statusText != null && values[0] == 0) {
            statusText.setText(String.format(context.getString(R.string.index_storage),
                    CleanerUtils.formatSize(usedBytes), CleanerUtils.formatSize(totalBytes)));
        }
        if (progressView != null) {
            progressView.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    private long readTotalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The first factor is cast to long, so block size times block count cannot overflow int.
        return (long) stat.getBlockSize() * stat.getBlockCount();
    }

    private long readAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Counts only available blocks; multiplying by the block size, with the first factor cast
        // to long, gives free bytes.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

}
