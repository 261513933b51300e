package com.torbelor.presentation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torbelor.utils.CommonAPI;
import com.torbelor.utils.InstallationIdentifier;
import com.torbelor.webservice.ServerInterface;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

/**
 * Tracks the activity shown now (the one whose create, start, resume or pause callback fired
 * last), runs a user check on resume at most once every 12 hours, and receives that check's
 * Retrofit response.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks, Callback<JSONObject> {

    /**
     * Set in onCreate, so getAppContext returns null before the application has been created.
     */
    private static Context app_context;
    private String LOG_TAG = "BaseApplication";
    private RestAdapter mRestAdapter = null;
    private Boolean mIsPhone = false;
    SharedPreferences prefs;
    Calendar cal;
    Activity activity;
    String activityName = "";

    @Override
    public void onCreate() {
        super.onCreate();

        app_context = getApplicationContext();

        mIsPhone = !CommonAPI.isTablet(app_context);

        registerActivityLifecycleCallbacks(this);
        prefs = getSharedPreferences("com.torbelor.app", Context.MODE_PRIVATE);

        try {
            // Class.forName runs AsyncTask's static initialization here, on the thread running
            // onCreate, before any other code touches the class.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();  
        } catch (LinkageError e) {
            e.printStackTrace();  
        }

    }

    public static Context getAppContext() {
        return app_context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // remember the current activity
        this.activityName = activity.getLocalClassName();
        // Create, start, resume and pause overwrite these fields. Save state, stop and destroy,
        // which come after the next screen resumes, leave them, so success acts on the screen
        // shown now.
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // an outgoing screen: the one shown now stays tracked
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.activityName = activity.getLocalClassName();
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activityName = activity.getLocalClassName();
        this.activity = activity;
        
        // A stored 0 means no check has ever run, so the check runs right away.
        long timeSinceLastUserCheck = prefs.getLong("com.torbelor.app.datetime", 0);
        this.cal = java.util.Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();

        // error checking
        if (timeSinceLastUserCheck == 0) {
            // no useable date
            userCheck();
            // update the time checker
            prefs.edit().putLong("com.torbelor.app.datetime", currentTime).apply();
        } else {
            // The timestamp is stored when the request is sent, not when it succeeds, so a failed
            // check still waits another 12 hours.
            if (currentTime - timeSinceLastUserCheck > 43200000) { // 43200000ms is 12 hours
                // useable date, check against current time and update
                userCheck();
                // update the time checker
                prefs.edit().putLong("com.torbelor.app.datetime", currentTime).apply();
            } else {
                // time difference is not 12 hours yet
                // do nothing
            }
        }
        
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // an outgoing screen: the one shown now stays tracked
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activityName = activity.getLocalClassName();
        this.activity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // an outgoing screen: the one shown now stays tracked
    }

    public void userCheck() {
        Gson gson = new GsonBuilder().create();

        this.mRestAdapter = new RestAdapter.Builder().setServer(getResources().getString(R.string.base_url)).setConverter(new GsonConverter(gson)).setDebug(true).build();

        ServerInterface si = this.mRestAdapter.create(ServerInterface.class);
        // Spaces are stripped first, so an app name "My App" becomes "MyAppPhone" on a phone.
        String app = getResources().getString(R.string.app_name).replace(" ", "");

        // this app name gets a special suffix on tablets
        if (!this.mIsPhone && app.equalsIgnoreCase("sisel")) {
            app = app + " Master";
        }

        if (this.mIsPhone) {
            app = app + "Phone";
        }

        String versionNumber = "";

        try {
            versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // -1 means no stored user. No request is sent, but onActivityResumed still records the
        // check time.
        Integer userID = (Integer) PreferenceManager.getDefaultSharedPreferences(getAppContext()).getInt("USER_ID", -1);

        if (userID == -1) {
            // No stored user, nothing to check
        } else {
            Log.d("retrofit", "retrofit data to call si.checkUser: " + userID.toString() + ", Android, " + app + ", " + versionNumber + ", " + this);
            si.checkUser(userID.toString(), "Android", app, versionNumber, InstallationIdentifier.id(getAppContext()), Build.VERSION.RELEASE, this);
        }

    }

    @Override
    public void failure(RetrofitError exception) {
        Log.e(getClass().getSimpleName(), "Exception from Retrofit: ", exception);
    }

    @Override
    public void success(JSONObject json, Response response) {

        // The response is parsed from the raw body bytes, not from the converted json parameter.
        TypedByteArray typedBytes = (TypedByteArray) response.getBody();
        byte[] bytes = typedBytes.getBytes();

        String decoded_response = "";
        try {
            decoded_response = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject response_json = null;

        try {
            response_json = new JSONObject(decoded_response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If decoding or parsing fails, the status stays empty, which falls through to the branch
        // that keeps the user logged in.
        String user_status = "";
        if (response_json != null) {
            try {
                user_status = (String) response_json.getJSONObject("results").get("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Substring match, so any status containing either word logs the user out.
        if (user_status.contains("not_found") || user_status.contains("inactive")) {
            // No logout while the update or login screen is current.
            if (!activityName.contains("UpdateActivity") && !activityName.contains("LoginActivity")) {
                // Logout and revert to LoginActivity
                Log.d(LOG_TAG, "USER EXPIRED - LOGOUT VIA ACTIVITY: " + activityName);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("USER_ID");
                // commit() writes synchronously, so USER_ID is already gone before LoginActivity
                // starts.
                editor.commit();

                Intent i = new Intent(this.activity.getBaseContext(), LoginActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from the
                // Application context rather than from an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (i != null) {
                    startActivity(i);
                    this.activity.finish();
                }

            }
        } else {
            // User Still Exists and is Active!
            // Nothing to do
        }

    }


}
