/*
 * The constructor copies the URL list and fixes the target directory, and execute marks the task
 * running and starts it. doInBackground fetches each URL on the worker thread, writes the file and
 * publishes percents. onProgressUpdate forwards them to the notifier on the UI thread, and
 * onPostExecute passes on whether every file succeeded. A file that fails, by a non-200 answer or
 * any exception, still reports 100 and the loop moves on. A cancel is checked before each URL and
 * each buffer, and returns false.
 */
package com.torbelor.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads each queued file URL, one after another, into getExternalFilesDir(DOWNLOADS) under
 * the URL's last path segment, the name MyDownloadManager looks for (spaces as spaces). It reports
 * each file's percent through update, 100 once when a file is complete, and onFinish at the end.
 * mCurrentFile is the name of the file being written, so a cancel can delete the partial file.
 */
public class DownloadHelper extends AsyncTask<Void, Integer, Boolean> {

    public interface OnFinishedNotifier {
        void onFinish(Boolean success);

        void update(Integer percent);
    }

    public boolean mIsRunning;
    public String mCurrentFile;
    public int mNumLeftToDownload;

    private final OnFinishedNotifier mNotifier;
    private final ArrayList<String> mUrls;
    private final File mDirectory;

    public DownloadHelper(OnFinishedNotifier notifier, ArrayList<String> urls, Context context) {
        mNotifier = notifier;
        // A copy, so later changes to the caller's list do not change this run.
        mUrls = new ArrayList<String>(urls);
        mDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        mNumLeftToDownload = urls.size();
    }

    public void execute() {
        mIsRunning = true;
        execute((Void) null);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = true;
        for (String url : mUrls) {
            if (isCancelled()) {
                return false;
            }
            // For example, ".../slides/deck one.zip" gives "deck one.zip"; only the request URL
            // has its spaces encoded as %20.
            mCurrentFile = url.substring(url.lastIndexOf('/') + 1);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    success = false;
                    publishProgress(100);
                    continue;
                }
                long total = connection.getContentLength();
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(mDirectory, mCurrentFile))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (isCancelled()) {
                            return false;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        // Capped at 99 so that 100 always means the file is done; for example, 995
                        // of 1000 bytes gives 99. An unknown length (-1) reports 0 throughout.
                        int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        // Only changes are published, so there are at most 100 updates per file.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
                publishProgress(100);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
                publishProgress(100);
            }
        }
        // false if any file failed, even when later files succeeded.
        return success;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mNotifier.update(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        mNotifier.onFinish(success);
    }
}
