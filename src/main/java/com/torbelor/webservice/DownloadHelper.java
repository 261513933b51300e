package com.torbelor.webservice;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public class DownloadHelper extends AsyncTask<Void, Integer, Boolean> {

    public interface OnFinishedNotifier {
        void onFinish(Boolean success);

        void update(Integer percent);
    }

    public boolean mIsRunning;
    public String mCurrentFile;
    public int mNumLeftToDownload;

    public DownloadHelper(OnFinishedNotifier notifier, ArrayList<String> urls, Context context) {
    }

    public void execute() {
        execute((Void) null);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }
}
