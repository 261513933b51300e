package com.torbelor.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.torbelor.utils.CommonAPI;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UpdateActivity extends Activity {

    private final String LOG_TAG = getClass().getSimpleName();

    // Tracks whether onUpdate is currently registered: from onCreate to onDestroy, so a sync that
    // ends while the screen is paused or stopped still opens the home screen
    private boolean mReceiverRegistered = false;

    /* **********************************************************************************************
     *
     * Lifecycle Functions
     *
     **********************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the language overriding if set
        CommonAPI.loadLocale(this);
        setContentView(R.layout.activity_update);

        if (! CommonAPI.isTablet(getApplicationContext())) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * Verify we have network connectivity.
         * If so, set up BroadcastReceiver, start the service, and wait for a broadcast
         * If not, just continue in the previously stored database.
         */
        if (isNetworkAvailable()) {
            // set up the broadcast receiver
            IntentFilter filter = new IntentFilter(UpdateCheckService.ACTION_LIBRARY_UPDATE_COMPLETE);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            registerReceiver(onUpdate, filter);
            mReceiverRegistered = true;

            // fire off the Update Service to refresh all of the DB data
            Intent intent = new Intent(UpdateActivity.this, UpdateCheckService.class);
            startService(intent);
        }
        else {
            // kick off the HomeActivity
            updateCheck_Complete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy()");
        if (mReceiverRegistered) {
            unregisterReceiver(onUpdate);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /* **********************************************************************************************
     *
     * Helper Functions
     *
     **********************************************************************************************/

    /**
     * Checks whether the Internet is available...
     * @return boolean true if connectivity is available, otherwise it returns false
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Handler for the update is complete, broadcast received
     */
    protected void updateCheck_Complete() {
        Log.d(LOG_TAG, "updateCheck_Complete. Starting HomeActivity");

        Intent intent = new Intent(this, HomeActivity.class);
        Intent myLocalIntent = getIntent();
        Bundle myBundle = myLocalIntent.getExtras();

        String intent_from_login = "";
        if (myBundle != null) {
            intent_from_login = myBundle.getString("login_completed");
            if (intent_from_login == null) intent_from_login = "";
        }

        if (intent_from_login.equals("login_completed")) {
            intent.putExtra("update_completed_from_login","update_completed_from_login");
        }

        startActivity(intent);

        finish();
    }

    /* **********************************************************************************************
     *
     * Broadcast Receiver
     *
     **********************************************************************************************/
    private BroadcastReceiver onUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "BroadcastReceiver");
            // Once finishing, later syncs' broadcasts (the home screen starts some) open nothing
            if (!isFinishing()) updateCheck_Complete();
        }
    };

    /* **********************************************************************************************
     *
     * Network call for downloading images
     *
     **********************************************************************************************/

    public void downloadImage(String urlStr, String fname){
        final String url = urlStr;

        Thread thread = new Thread(){
            @Override
            public void run() {
                Bitmap bitmap = null;
                try{
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
                catch(Exception e){
                    Log.e("DownloadImageTask Error", "Download failed: " + e.getMessage());
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    Log.e(LOG_TAG, "bitmap is null! " + url);
                }
                else {
                    String filepath = fname;
                    Log.d(LOG_TAG, "**** saving bitmap file: " + filepath);
                    Log.d(LOG_TAG, "**** bitmap width = " + bitmap.getWidth());
                    Log.d(LOG_TAG, "**** bitmap height = " + bitmap.getHeight());

                    // Save to filesystem
                    FileOutputStream fos = null;
                    try {
                        fos = openFileOutput(filepath, Context.MODE_PRIVATE);
                        Log.d(LOG_TAG, "**** FILE OPENED!!!!! ");
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        Log.d(LOG_TAG, "**** BITMAP SAVED !!!!!!! : " + filepath);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Save bitmap failed: " + filepath);
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

}
