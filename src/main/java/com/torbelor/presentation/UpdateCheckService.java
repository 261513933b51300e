/*
 * Runs background refresh jobs chosen by intent extras: banners, push registration, one
 * presentation's slides, flip chart categories and presentations, the training library, one
 * training category, or a full refresh. Each job posts requests through WebService with the
 * parameters from addCommonParams. Answers come back through response(), which dispatches on the
 * action name, stores the parsed data through the DatabaseHelper DAOs and may chain more requests:
 * categories lead to presentations, the training list to items per category, the slide list to the
 * zip download. Every branch of onHandleIntent ends by sending ACTION_LIBRARY_UPDATE_COMPLETE,
 * which UpdateActivity waits on; the database helper is taken on first use and released in
 * onDestroy.
 */
package com.torbelor.presentation;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.model.BannerHandler;
import com.torbelor.model.CDTrainingHandler;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.FCCategory;
import com.torbelor.model.FCCategoryHandler;
import com.torbelor.model.FCPresentationHandler;
import com.torbelor.model.SlideHandler;
import com.torbelor.model.Training;
import com.torbelor.model.TrainingHandler;
import com.torbelor.utils.CommonAPI;
import com.torbelor.webservice.WebService;
import com.torbelor.webservice.WebServiceCallbackHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdateCheckService extends IntentService implements WebServiceCallbackHandler {
    private final String LOG_TAG = getClass().getSimpleName();

    /**
     * Constants for identifying parameters when calling the UpdateCheckService class
     */
    public static final String ACTION_LIBRARY_UPDATE_COMPLETE = "com.torbelor.presentation.action.UPDATE_COMPLETE";
    /**
     * Per-step completion actions, broadcast from response() or onHandleIntent so screens can
     * react to one part of the refresh without waiting for the whole job.
     */
    public static final String ACTION_LIBRARY_CATEGORY_REFRESH_COMPLETE = "com.torbelor.presentation.action.LIBRARY_CATEGORY_REFRESH_COMPLETE";
    public static final String ACTION_FULL_LIBRARY_REFRESH_COMPLETE = "com.torbelor.presentation.action.FULL_LIBRARY_REFRESH_COMPLETE";
    public static final String ACTION_FLIP_CHART_REFRESH_COMPLETE = "com.torbelor.presentation.action.FLIP_CHART_REFRESH_COMPLETE";
    public static final String ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE = "com.torbelor.presentation.action.FLIP_CHARTZIP_DOWNLOAD_COMPLETE";
    public static final String ACTION_GET_BANNERS_COMPLETE = "com.torbelor.presentation.action.GET_BANNERS_COMPLETE";
    public static final String ACTION_REGISTER_PUSH_NOTIFICATIONS_COMPLETE = "com.torbelor.presentation.action.GET_PUSH_NOTIFICATIONS_COMPLETE";

    /**
     * Extra keys read by onHandleIntent; several key strings differ from their constant names (for
     * example PARAM_BOOL_UPDATE_FLIP_CHARTS_ONLY maps to a key ending in FLIP_CHART_ONLY), so
     * callers must use the constants rather than retype the names.
     */
    public static final String PARAM_BOOL_GET_BANNERS = "PARAM_BOOL_UPDATE_BANNERS";
    public static final String PARAM_BOOL_UPDATE_FLIP_CHARTS_ONLY = "PARAM_BOOL_UPDATE_FLIP_CHART_ONLY";
    public static final String PARAM_BOOL_UPDATE_LIBRARY_ONLY = "PARAM_BOOL_UPDATE_LIBRARY_ONLY";
    public static final String PARAM_INT_LIBRARY_CATEGORY_ID_TO_REFRESH = "PARAM_INT_LIBRARY_CATEGORY_ID_TO_REFRESH";
    public static final String PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD = "PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD";
    public static final String PARAM_BOOL_REGISTER_PUSH_NOTIFICATIONS = "PARAM_BOOL_REGISTER_PUSHNOTIFICATIONS";

    /**
     * Variables used to track the DB refresh activities
     */
    private Integer mUserId;
    /**
     * Set from PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD on every intent (-1 when absent) and read
     * later by the slide requests, the zip URL and the per-presentation preference key written
     * after unpacking.
     */
    private Integer mPresentationId;
    private Integer mLibraryCategoryId;
    /**
     * Server update string saved by isSlideUpdateNeeded and only written to preferences once the
     * zip has been unpacked.
     */
    private String mSlideUpdateString;

    /**
     * Constants for the web service URL and the various services needed.
     */
    public final String SERVICE_URL = "/api/";
    public final String SERVICE_METHOD = "feed.php";
    public final String GET_BANNERS = "banners";
    public final String GET_TRAINING_ALL = "trainingAll";
    public final String GET_TRAINING_ITEMS = "training";

    public final String PUSH_SERVICE_URL = "/admin/push/";
    public final String PUSH_SERVICE_METHOD = "push_register.php";
    public final String PUSH_SERVICE_ACTION = "push_register";

    public final String GET_FLIP_CHART_CATEGORIES = "presentationCategories";
    public final String GET_FLIP_CHART_ITEMS = "presentations";
    public final String GET_FLIP_CHART_SLIDES = "getAllSlides";
    /**
     * Action name for the zip download; response() then reads the archive from the public
     * Downloads directory under this same file name.
     */
    public final String GET_FLIP_CHART_ZIP = "masterSlides.zip";
    public final String FLIP_CHART_NEEDS_UPDATE = "checkSlidesNeedsUpdate";
    /**
     * Prefix of the per-presentation preference key, e.g. presentation 7 uses
     * "lastUpdateString_7".
     */
    public final String FLIP_CHART_LAST_UPDATE = "lastUpdateString";
    /**
     * Format pattern filled with the presentation id, e.g. id 12 gives
     * "/masterSlides/masterSlides_12.zip" after base_url.
     */
    public final String FLIP_CHART_ZIP_URL = "/masterSlides/masterSlides_%d.zip";

    private BannerHandler         mBannerHandler;
    private SlideHandler          mSlideHandler;
    private TrainingHandler       mTrainingHandler;
    private CDTrainingHandler    mCDtrainingHandler;
    private DatabaseHelper        mDbHelper;
    private FCCategoryHandler     mCategoryHandler;
    private FCPresentationHandler mPresentationHandler;

    public UpdateCheckService() {
        // IntentService uses this name for its worker thread; the handlers stay null until
        // onHandleIntent builds them.
        super("UpdateCheckService");

        mSlideHandler = null;
        mTrainingHandler = null;
        mCDtrainingHandler = null;
        mDbHelper = null;
        mCategoryHandler = null;
        mPresentationHandler = null;
    }

    @Override
    public void onDestroy() {
        // Releases the OrmLite helper only if getHelper acquired it, keeping one release for the
        // single acquisition cached in mDbHelper.
        super.onDestroy();
        if (mDbHelper != null) {
            OpenHelperManager.releaseHelper();
            mDbHelper = null;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fresh handlers are built for each intent before any request is issued, because
        // response() calls them.
        mSlideHandler = new SlideHandler();
        mTrainingHandler = new TrainingHandler();
        mCDtrainingHandler = new CDTrainingHandler(getApplicationContext());
        mCategoryHandler = new FCCategoryHandler();
        mPresentationHandler = new FCPresentationHandler();
        mBannerHandler = new BannerHandler();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // User id 0 means no stored login; it is still sent as userID by addCommonParams.
        mUserId = preferences.getInt("USER_ID", 0);

        // Extras are checked in a fixed priority: banners, push registration, presentation id,
        // flip charts only, library only, category id, then full refresh. An intent carrying both
        // the banner flag and presentation id 5 only refreshes banners.
        boolean updateBanners = intent.getBooleanExtra(UpdateCheckService.PARAM_BOOL_GET_BANNERS, false);
        if (updateBanners) {
            // Without a network the request is skipped but the completion broadcast is still sent,
            // so UpdateActivity never waits forever.
            if (isNetworkAvailable()) getAllBanners();
            broadcastDone();
            return;
        }

        boolean registerPushNotifications = intent.getBooleanExtra(UpdateCheckService.PARAM_BOOL_REGISTER_PUSH_NOTIFICATIONS, false);
        if (registerPushNotifications) {
            if (isNetworkAvailable()) registerPushNotifications();
            broadcastDone();
        }
        else {
            mPresentationId = intent.getIntExtra(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, -1);
            if (mPresentationId != -1) {
                // isSlideUpdateNeeded makes a blocking webPost call, so it must run on this worker
                // thread and only after the network check.
                if (isNetworkAvailable() && isSlideUpdateNeeded()) {
                    getAllSlides();
                }
                else {
                    // Same completion action as the zip path, so a listener gets one signal
                    // whether or not slides were downloaded.
                    sendBroadcast(new Intent(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE));
                }

                broadcastDone();
            }
            else {
                boolean updateFlipChartsOnly = intent.getBooleanExtra(UpdateCheckService.PARAM_BOOL_UPDATE_FLIP_CHARTS_ONLY, false);
                if (updateFlipChartsOnly) {
                    // Flip chart, library and category branches issue requests without a network
                    // check; failures are left to WebService.
                    getFlipChartCategories();
                    broadcastDone();
                }
                else {
                    boolean updateLibraryOnly = intent.getBooleanExtra(UpdateCheckService.PARAM_BOOL_UPDATE_LIBRARY_ONLY, false);
                    if (updateLibraryOnly) {
                        getTrainingAll();
                        broadcastDone();
                    }
                    else {
                        Integer libraryCategoryId = intent.getIntExtra(UpdateCheckService.PARAM_INT_LIBRARY_CATEGORY_ID_TO_REFRESH, -1);
                        if (libraryCategoryId != -1) {
                            getTrainingItemsForCategoryId(libraryCategoryId);
                            broadcastDone();
                        }
                        else {
                            intent.getExtras();

                            // Set up the category data and perform a full refresh
                            getFlipChartCategories();
                            getTrainingAll();
                            broadcastDone();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void response(String action, String response, String params) {
        // Category list is parsed into both the training and CD training tables, then item
        // requests are sent for every category now stored.
        if (action.equals(GET_TRAINING_ALL)) {
            mTrainingHandler.parseCategoryJSON(response, getHelper().getTrainingDao(), getHelper().getCDTrainingDao());
            getTrainingItemsForAllCategories();
        }
        else if (action.equals(GET_TRAINING_ITEMS)) {
            int ret = mCDtrainingHandler.parseCDTrainingJSON(response, getHelper().getCDTrainingDao());
            // A nonzero parse result removes that category from the training table; params must be
            // a plain integer id, otherwise the exception is logged and nothing is deleted.
            if (ret != 0) {
                try {
                    int categoryId = Integer.parseInt(params);
                    getHelper().getTrainingDao().deleteById(categoryId);
                }
                catch (NumberFormatException e) {
                    Log.e(LOG_TAG, e.getStackTrace().toString());
                }
            }
            // Sent for every item response, so a full library refresh with 4 categories broadcasts
            // this action 4 times.
            sendBroadcast(new Intent(UpdateCheckService.ACTION_LIBRARY_CATEGORY_REFRESH_COMPLETE));
        }
        else if (action.equals(GET_FLIP_CHART_CATEGORIES)) {
            List<FCCategory> categories = mCategoryHandler.parseFCCategoryJSON(response, getHelper().getCategoryDao());
            if (categories != null) {
                // One presentations request per parsed category; a null list (parse failure)
                // requests nothing.
                for (FCCategory category : categories) {
                    getPresentations(category);
                }
            }
        }
        else if (action.equals(GET_FLIP_CHART_ITEMS)) {
            mPresentationHandler.parseFCPresentationJSON(response, getHelper().getPresentationDao());
            // Sent once per category response, not once for the whole flip chart refresh.
            sendBroadcast(new Intent(UpdateCheckService.ACTION_FLIP_CHART_REFRESH_COMPLETE));
        }
        else if (action.equals(GET_FLIP_CHART_SLIDES)) {
            mSlideHandler.parseSlideJSON(response, getHelper().getSlideDao());
            // Slide metadata is stored before the archive download starts.
            downloadMasterSlides();
        }
        else if (action.equals(GET_BANNERS)) {
            mBannerHandler.parseJSON(response, getHelper().getBannerDao());
            sendBroadcast(new Intent(UpdateCheckService.ACTION_GET_BANNERS_COMPLETE));
            // Static listener in CommonAPI is notified in addition to the broadcast; it may be
            // unset.
            if (CommonAPI.bannerListener != null) {
                CommonAPI.bannerListener.onBannersComplete();
            }
        }
        else if (action.equals(GET_FLIP_CHART_ZIP)) {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File zipFile = new File(root, "masterSlides.zip");

            // A missing archive skips unpacking and leaves the stored update string unchanged, so
            // the next check asks for the slides again.
            if (zipFile.exists()) {
                File destDir = getApplicationContext().getCacheDir();
                try {
                    mSlideHandler.unpackMasterSlides(zipFile, destDir);
                    // Key uses the mPresentationId held when the zip response arrives; the string
                    // is saved only after unpack succeeds.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString(FLIP_CHART_LAST_UPDATE + "_" + mPresentationId, mSlideUpdateString).commit();
                }
                catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                    Log.d(LOG_TAG, "ZipFile: " + zipFile.getAbsolutePath());
                    Log.d(LOG_TAG, "DestDir: " + destDir.getAbsolutePath());
                }
            }
            // Sent even when the zip didn't arrive, so the waiting screen closes its loading dialog
            sendBroadcast(new Intent(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE));
        }
        else if (action.equals(PUSH_SERVICE_ACTION)) {
            Log.d(LOG_TAG, "push service action: " + response);
            sendBroadcast(new Intent(UpdateCheckService.ACTION_REGISTER_PUSH_NOTIFICATIONS_COMPLETE));
        }
        else {
            // Any action not matched above, including an empty one, is only logged.
            Log.e(LOG_TAG, "ERROR: response = " + response);
        }
    }

    private boolean isSlideUpdateNeeded() {
        Log.d(LOG_TAG, "isSlideUpdateNeeded()");
        boolean updateNeeded;

        String updateString = checkSlideUpdateNeeded();
        Log.d(LOG_TAG, "updateString = " + updateString);
        String lastUpdate_presentationId = FLIP_CHART_LAST_UPDATE + "_" + mPresentationId;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Empty string when this presentation has never been unpacked, which forces an update.
        String lastUpdateString = preferences.getString(lastUpdate_presentationId, "");
        Log.d(LOG_TAG, "lastUpdateString = " + lastUpdateString);

        if (lastUpdateString.length() == 0) {
            updateNeeded = true;
        }
        else {
            // SlideHandler compares the server string with the stored one to decide.
            updateNeeded = mSlideHandler.isSlideUpdateNeeded(updateString, lastUpdateString);
        }

        if (updateNeeded) {
            // Saved once the slides are unpacked (response to GET_FLIP_CHART_ZIP), so a download
            // that fails is tried again on the next check
            mSlideUpdateString = updateString;
        }

        Log.d(LOG_TAG, "UpdateNeeded: " + updateNeeded + "  SERVER UPDATE DATE: " + updateString);

        return updateNeeded;
    }

    /* **********************************************************************************************
     *
     * Web Service Calls
     *
     **********************************************************************************************/
    private String checkSlideUpdateNeeded() {
        // Synchronous call: the answer is the return value of webPost rather than a call to
        // response().
        Log.d(LOG_TAG, "checkSlideUpdateNeeded()");
        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", FLIP_CHART_NEEDS_UPDATE);
        params = addCommonParams(params);
        params.put("presentationID", "" + mPresentationId);
        WebService webService = new WebService(getResources().getString(R.string.base_url) + SERVICE_URL, SERVICE_METHOD, params, this);
        String response = webService.webPost();
        if (response != null) {
            // Strips double quotes so a JSON string literal such as "\"abc\"" compares as abc; a
            // null response is returned as is.
            response = response.replace("\"", "");
        }
        return response;
    }

    private void registerPushNotifications() {
        Log.d(LOG_TAG, "registerPushNotifications()");

        if (mUserId == 0) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            preferences.getInt("USER_ID", 0);
        }

        // Uses the mUserId read in onHandleIntent.
        GCMIntentService.registerPushForTeam(mUserId, getApplicationContext());

        // The device's ANDROID_ID is sent as the Token value.
        String token = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(LOG_TAG, "token: " + token);

        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", PUSH_SERVICE_ACTION);
        params.put("Token", token);
        params.put("Add", "YES");  // TODO: Fix magic string!
        params.put("service", "2"); // TODO: Fix magic number!
        params = addCommonParams(params);
        WebService webService = new WebService(getResources().getString(R.string.base_url) + PUSH_SERVICE_URL, PUSH_SERVICE_METHOD, params, this);
        webService.execute();
    }

    private void getAllBanners() {
        Log.d(LOG_TAG, "getAllBanners()");
        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", GET_BANNERS);
        params = addCommonParams(params);
        WebService webService = new WebService(getResources().getString(R.string.base_url) + SERVICE_URL, SERVICE_METHOD, params, this);
        webService.execute();
    }

    private void getAllSlides() {
        Log.d(LOG_TAG, "getAllSlides()");
        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", GET_FLIP_CHART_SLIDES);
        params = addCommonParams(params);
        params.put("presentationID", "" + mPresentationId);
        WebService webService = new WebService(getResources().getString(R.string.base_url) + SERVICE_URL, SERVICE_METHOD, params, this);
        webService.execute();
    }

    private void downloadMasterSlides()  {
        Log.d(LOG_TAG, "downloadMasterSlides()");
        // String.format runs over the whole concatenation, filling %d with the presentation id.
        String slideUrl = String.format(getResources().getString(R.string.base_url) + FLIP_CHART_ZIP_URL, mPresentationId);
        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", GET_FLIP_CHART_ZIP);
        params = addCommonParams(params);
        // Empty method name plus the extra true argument; the GET_FLIP_CHART_ZIP branch of
        // response() expects the result at Downloads/masterSlides.zip.
        WebService webService = new WebService(slideUrl, "", params, this, true);
        webService.execute();
    }

    private void getTrainingAll() {
        Log.d(LOG_TAG, "getTrainingCategories()");
        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", GET_TRAINING_ALL);
        // Reads the same USER_ID preference as onHandleIntent; addCommonParams runs afterwards and
        // overwrites userID with mUserId.
        int USER_ID = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext()).getInt("USER_ID",0);
        String userID = Integer.toString(USER_ID);
        params.put("userID", userID);
        params = addCommonParams(params);
        WebService webService = new WebService(getResources().getString(R.string.base_url) + SERVICE_URL, SERVICE_METHOD, params, this);
        webService.execute();
    }

    private void getTrainingItemsForAllCategories() {
        Log.d(LOG_TAG, "getTraining()");
        // Do this for all categories found in the DB
        List<Training> trainings = getHelper().getTrainingDao().queryForAll();
        for(Training training : trainings) {
            getTrainingItemsForCategoryId(training.getCatId());
        }
        // When done...
        sendBroadcast(new Intent(UpdateCheckService.ACTION_FULL_LIBRARY_REFRESH_COMPLETE));
    }

    private void getTrainingItemsForCategoryId(Integer categoryId) {
        // Ordered, with category_id put last: response(GET_TRAINING_ITEMS) reads it as the last value
        Map<String, String> params =  new LinkedHashMap<String, String>();
        params.put("action", GET_TRAINING_ITEMS);
        params = addCommonParams(params);
        params.put("category_id", "" + categoryId);
        WebService ws = new WebService(getResources().getString(R.string.base_url) + SERVICE_URL, SERVICE_METHOD, params, this);
        ws.execute();
    }

    private void getFlipChartCategories() {
        Log.d(LOG_TAG, "getPresentationCategories()");
        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", GET_FLIP_CHART_CATEGORIES);
        params = addCommonParams(params);
        WebService webService = new WebService(getResources().getString(R.string.base_url) + SERVICE_URL, SERVICE_METHOD, params, this);
        webService.execute();
    }

    private void getPresentations(FCCategory category) {
        Log.d(LOG_TAG, "getPresentations()");
        Map<String, String> params =  new HashMap<String, String>();
        params.put("action", GET_FLIP_CHART_ITEMS);
        // category_id is added before the common parameters; no key clashes, so order does not
        // matter in this HashMap.
        params.put("category_id", "" + category.getCategoryID());
        params = addCommonParams(params);
        WebService webService = new WebService(getResources().getString(R.string.base_url) + SERVICE_URL, SERVICE_METHOD, params, this);
        webService.execute();
    }

    /**
     * Adds the same fields to the given map and returns it; keys already present, such as userID,
     * are replaced.
     */
    public Map<String, String> addCommonParams(Map<String, String> params) {
        // Get the version number
        String versionNumber = "";
        try {
            // Version name of the installed package; stays empty if the package lookup fails.
            versionNumber = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // All API calls to the server will need these additional parameters
        String app = getResources().getString(R.string.app_name);
        // Spaces are removed from the app name; phones get a Phone suffix, e.g. "My App" becomes
        // "MyAppPhone", and tablets add " Master" only when the name matches the one name checked.
        app = app.replace(" ", "");
        if (CommonAPI.isTablet(this) && app.equalsIgnoreCase("sisel")) {
            app += " Master";
        }
        if (! CommonAPI.isTablet(this)) {
            app += "Phone";
        }

        params.put("userID", ""+mUserId);
        //TODO Fix Magic Strings!!!!
        params.put("platform", "Android");
        // The same version name is sent under two keys, VersionNumber and version.
        params.put("VersionNumber", versionNumber);
        params.put("version", versionNumber);
        params.put("AppVersion", app);

        return params;
    }

    /**
     * Get the Helper for the database
     * @return the database helper, created on first use
     */
    private DatabaseHelper getHelper() {
        // OpenHelperManager counts each getHelper call, so caching here keeps this service at one
        // acquisition, matched by the single release in onDestroy.
        if (mDbHelper == null) {
            mDbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mDbHelper;
    }

    private void broadcastDone() {
        Log.d(LOG_TAG, "broadcastDone()");
        // The action UpdateActivity registers for; it then opens the home screen.
        sendBroadcast(new Intent(UpdateCheckService.ACTION_LIBRARY_UPDATE_COMPLETE));
    }

    /**
     * Checks whether the Internet is available...
     * @return boolean true if connectivity is available, otherwise it returns false
     */
    private boolean isNetworkAvailable() {
        // Same connectivity test as UpdateActivity: false when there is no active network or it is
        // not connected.
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
