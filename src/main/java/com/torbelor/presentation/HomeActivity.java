/*
 * Builds the home screen: a grid of buttons that open other screens, web pages or store listings,
 * plus push registration, banners and a quiet re-login. onCreate loads the stored user by the
 * USER_ID preference and wires every button. Each onResume re-registers the two push receivers,
 * and onPause unregisters them. onResume may also start a Retrofit getUser call with saved
 * credentials, and success (this activity is the Callback) stores the returned user through
 * deletePreviousUserData and the login preferences. The database helper comes lazily from
 * getHelper and is released in onDestroy.
 */
package com.torbelor.presentation;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.FCPresentation;
import com.torbelor.model.NotificationAsyncTask;
import com.torbelor.model.User;
import com.torbelor.utils.BannerManager;
import com.torbelor.utils.CommonAPI;
import com.torbelor.utils.InstallationIdentifier;
import com.torbelor.webservice.ServerInterface;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Implements the banner listener so banner downloads can restart the animation, and Callback<User>
 * so the re-login started in onResume reports back to success or failure here.
 */
public class HomeActivity extends BaseActivity implements CommonAPI.OnBannerCompleteListener, Callback<User> {

    @SuppressWarnings("unused")
	private final String LOG_TAG = getClass().getSimpleName();
    String eCommerceUrl = null;
    String enrollmentUrl = null;
    String eventUrl = null;

    private BannerManager mBannerManager = null;
    /**
     * Prefix of the per-presentation preference keys; deletePreviousUserData appends "_" and a
     * presentation ID, giving for example "lastUpdateString_7".
     */
    public static final String FLIP_CHART_LAST_UPDATE = "lastUpdateString";

    /**
     * Holds only the flip chart reminder built in onResume, so onPause can cancel it; the
     * languages dialog uses its own local variable.
     */
    private AlertDialog alertDialog = null;
    /**
     * Created only when the 14-day re-login in onResume runs; it stays null otherwise.
     */
    private RestAdapter mRestAdapter = null;
    private Bitmap bitmap = null;
    private User mUser;

    /**
     * Static, so the flip chart reminder shows at most once per process across all HomeActivity
     * instances; both logout paths set it back to false so the next login can show it again.
     */
    static Boolean mAlreadyPoppedReminder = false;

    /**
     * Filled lazily by getHelper; onDestroy releases it only when it was obtained.
     */
    private DatabaseHelper databaseHelper;

    RegisterBroadcastReceiver mBroadcastReceiver;
    {
        mBroadcastReceiver = new RegisterBroadcastReceiver()
        {
            @Override
            public void onRegisterActionReceive(Context context, Intent intent)
            {
                // Every registration broadcast goes to checkMessage, which then clears the
                // matching extra from the activity's intent.
                checkMessage(intent);
            }
        };
    }

    private BasePushMessageReceiver mReceiver;
    {
        mReceiver = new BasePushMessageReceiver() {
            @Override
            protected void onMessageReceive(Intent intent) {}
        };
    }

    public void registerReceivers()
    {
        // Both action strings start with the package name, so they match only broadcasts built
        // with this app's package name as prefix.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        //Registration of the receiver
        registerReceiver(mReceiver, intentFilter);

        //Registration receiver
        registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + "." + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
    }

    /**
     * Each unregister is wrapped on its own because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered; a failure on the first must
     * not skip the second.
     */
    public void unregisterReceivers()
    {
        //Unregister receivers on pause
        try
        {
            unregisterReceiver(mReceiver);

        }
        catch (Exception e)
        {
            // pass.
        }

        try
        {
            unregisterReceiver(mBroadcastReceiver);
        }
        catch (Exception e)
        {
            //pass through
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Done in onPause so the receivers are inactive while the screen is hidden; onResume
        // registers them again.
        unregisterReceivers();

        // Cancels the reminder so it is not left attached to a paused activity.
        if(alertDialog != null) {
            alertDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-login people every 14 days
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The timed re-login runs only when app_name matches one particular value, ignoring case.
        if (getResources().getString(R.string.app_name).equalsIgnoreCase("Rain")) {
            Integer lastUserId = prefs.getInt("LAST_USER_ID", -1);
            Long lastLoginDateLong = prefs.getLong("LAST_LOGIN_DATE", 0);
            // Needs both a stored login date and a last user ID; the defaults 0 and -1 mean no
            // earlier login, and then nothing happens.
            if (lastLoginDateLong != 0 && lastUserId != -1) {
                Log.i("devlog", "checking out if should re-login");
                Date now = new Date();
                Log.i("devlog", "Last Login: " + lastLoginDateLong + "   now: " + now.getTime());
                // The limit is 1000 * 60 * 60 * 24 * 14 = 1,209,600,000 ms, which still fits in an
                // int; for example a login 15 days ago gives a difference of about 1,296,000,000
                // ms and triggers the call.
                if (now.getTime() - lastLoginDateLong > 1000 * 60 * 60 * 24 * 14) { // has been 14 days
                    Log.i("devlog", "about to re-login");
                    String username = prefs.getString("USER_NAME", "");
                    String password = prefs.getString("PASSWORD", "");
                    // Without a saved username and password the call is skipped, and the old login
                    // date stays, so this check repeats on every resume.
                    if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
                        // The Gson converter turns the response into a User with UserDeserializer;
                        // the reply arrives in success or failure on this activity.
                        mRestAdapter = new RestAdapter.Builder()
                                .setServer(getString(R.string.base_url))
                                .setDebug(false)
                                .setConverter(new GsonConverter(
                                        new GsonBuilder()
                                                .registerTypeAdapter(User.class, new UserDeserializer())
                                                .setDateFormat(DateFormat.LONG)
                                                .create()
                                ))
                                .build();

                        // If the package info lookup fails the version is sent as an empty string
                        // and the call still goes ahead.
                        String versionNumber = "";
                        try {
                            versionNumber = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        ServerInterface serverInterface = mRestAdapter.create(ServerInterface.class);
                        // Spaces are removed first, then a suffix is added: for app_name "My App"
                        // on a phone this gives "MyAppPhone". One app name on tablets gets "
                        // Master" instead.
                        String app = getResources().getString(R.string.app_name).replace(" ", "");

                        if (!mIsPhone && app.equalsIgnoreCase("sisel"))
                            app += " Master";

                        if (mIsPhone)
                            app += "Phone";

                        // Asynchronous Retrofit call with this activity as the callback; the app
                        // value is passed twice, and the installation ID and OS release go along
                        // with it.
                        serverInterface.getUser(username, password, "Android", app, app, versionNumber, InstallationIdentifier.id(getApplicationContext()), Build.VERSION.RELEASE, this);
                    }
                }
            }
        }



        Log.d(LOG_TAG, "onResume()");

        // The static listener now points at this instance so that banner completion calls
        // onBannersComplete here.
        CommonAPI.bannerListener = this;

        try
        {
            // checkDevice throws UnsupportedOperationException on devices without GCM support;
            // that case and a missing GCM class are caught below, and the rest of onResume goes
            // on.
            GCMRegistrar.checkDevice(this);
            String regId = GCMRegistrar.getRegistrationId(this);
            // An empty registration ID means the device is not yet registered, so registration
            // starts; otherwise the saved ID is reused as the service's token.
            if(regId.length() == 0)
            {
                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
            }
            else
            {
                GCMIntentService.token = regId;
                Log.d(LOG_TAG,"Existing registration found");
            }

            // Opening the home screen clears every notification this app has posted.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
        catch (NoClassDefFoundError e)
        {
            Log.e(LOG_TAG,"GCM Class not found!");
        }
        catch(UnsupportedOperationException ue)
        {
            Log.e(LOG_TAG,"GCM Not Supported on this device.");
        }
        catch (Exception e) {
            Log.e(LOG_TAG,"GCM exception thrown");
            e.printStackTrace();
        }

        // Receivers are registered before the banner and reminder steps and stay active until
        // onPause.
        registerReceivers();
        CommonAPI.loadLocale(this);
        if( CommonAPI.useBanners( this )) {

            // The banner manager is created once and reused on later resumes and in
            // onBannersComplete.
            if( mBannerManager == null ) {
                mBannerManager = new BannerManager( this );
            }

            mBannerManager.applyBannerAnimation(  );
        }

        // show the flip chart reminder only once
        if (!mAlreadyPoppedReminder) {
            // The flag is set before the intent is checked, so it is used up on the first resume
            // even when the reminder is not shown.
            mAlreadyPoppedReminder = true;
            Intent myLocalIntent = getIntent();
            Bundle myBundle = myLocalIntent.getExtras();
            String intent_from_login = "";
            // A missing extra or a null value both become "", so the equals check below never sees
            // null.
            if (myBundle != null) {
                intent_from_login = myBundle.getString("update_completed_from_login");
                if (intent_from_login == null) {
                    intent_from_login = "";
                }
            }

            // Shown only when the launching intent carried extra "update_completed_from_login"
            // with that same string as value; onNewIntent keeps getIntent current for this check.
            if (intent_from_login.equals("update_completed_from_login")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set dialog message
                alertDialogBuilder
                        .setTitle(R.string.home_flipchart_reminder_title)
                        .setMessage(R.string.home_flipchart_reminder_description)
                        .setNegativeButton(R.string.home_flipchart_reminder_okay, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // if this button is clicked, close the dialog
                                dialog.cancel();
                            }
                        });
                // Kept in the field so that onPause can cancel it.
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }

        Button notificationsCircle = (Button)findViewById(R.id.NotificationsCircle);

        // Not every layout has the badge, so a missing view is skipped.
        if (notificationsCircle != null)
        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            int unreadCount = sp.getInt("unread_count",0);
            // A count of 3 shows "3"; 0 or less hides the badge with INVISIBLE, which keeps its
            // place in the layout.
            if (unreadCount > 0)
            {
                notificationsCircle.setText("" + unreadCount);
                notificationsCircle.setVisibility(View.VISIBLE);
            }
            else{
                notificationsCircle.setVisibility(View.INVISIBLE);
            }
        }

        // The banner update and the push registration go to UpdateCheckService as two separate
        // service starts, each with one boolean extra.
        if (CommonAPI.useBanners(this)) {
            Intent intent = new Intent(this, UpdateCheckService.class);
            intent.putExtra("PARAM_BOOL_UPDATE_BANNERS", true);
            startService(intent);
        }

        Intent intent = new Intent(this, UpdateCheckService.class);
        intent.putExtra("PARAM_BOOL_REGISTER_PUSHNOTIFICATIONS", true);
        startService(intent);

        // Runs on every resume and starts after the service requests.
        new NotificationAsyncTask(this).execute("");

    }

    /**
     * Every listed event type leads to the same result: the intent's event extra is cleared. A
     * null intent is ignored.
     */
    private void checkMessage(Intent intent)
    {
        if (null != intent)
        {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT"))
            {
            }
            else if(intent.hasExtra("REGISTER_EVENT"))
            {
            }
            else if(intent.hasExtra("UNREGISTER_EVENT"))
            {
            }
            else if(intent.hasExtra("REGISTER_ERROR_EVENT"))
            {
            }
            else if(intent.hasExtra("UNREGISTER_ERROR_EVENT"))
            {
            }

            resetIntentValues();
        }
    }

    /**
     * Will check main Activity intent and if it contains any PushWoosh data, will clear it
     */
    private void resetIntentValues()
    {
        // Checks the extras in a fixed order and removes only the first of them that it finds,
        // then sets the intent back on the activity.
        Intent mainAppIntent = getIntent();

        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT"))
        {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        }
        else if (mainAppIntent.hasExtra("REGISTER_EVENT"))
        {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        }
        else if (mainAppIntent.hasExtra("UNREGISTER_EVENT"))
        {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        }
        else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT"))
        {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        }
        else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT"))
        {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(mainAppIntent);
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls, such as the reminder check in
        // onResume, read the newest extras.
        setIntent(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        registerReceivers();
        setContentView(R.layout.activity_home);
        // -1 means no user is stored; then the URL fields stay null and goToMyReports uses its
        // default URL.
        Integer userID = prefs.getInt("USER_ID", -1);
        if (userID != -1) {
            RuntimeExceptionDao<User, Integer> userDao = getHelper().getUserDao();
            mUser = userDao.queryForId(userID);
            // A stored ID whose row is missing ends the session through logOut, and the reminder
            // flag is reset for the next login.
            if (mUser == null) {
                logOut(this);
                mAlreadyPoppedReminder = false;
            } else {
                eCommerceUrl = mUser.geteCommerceURL();
                enrollmentUrl = mUser.getEnrollmentURL();
                eventUrl = mUser.getEventURL();
            }
        }

        // Each call wires one button to an activity; the GetTouchpointButton call wires a store
        // link instead of HomeActivity itself.
        checkForButtonClicks(R.id.CalendarButton, CalendarActivity.class);
        checkForButtonClicks(R.id.TrainingButton, TrainingMainActivity.class);
        checkForButtonClicks(R.id.NotificationsButton, NotificationsActivity.class);
        checkForButtonClicks(R.id.AccountButton, AccountActivity.class);
        checkForButtonClicks(R.id.PresentationButton, FlipChartActivity.class);
        checkForButtonClicks(R.id.GetTouchpointButton, HomeActivity.class);

        // The social button is optional in two ways: the feature check and whether the layout has
        // the view.
        if( CommonAPI.useSocialMedia( this )) {
            final ImageButton socialButton = (ImageButton) findViewById(R.id.SocialButton);
            if( socialButton != null ) {
                socialButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(socialButton));
                socialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PresentationActivityLauncher.launchSocialActivity( HomeActivity.this, null );
                    }
                });
            }
        }

        // Unlike the optional buttons, this one and several below are used without a null check,
        // so the layout must contain them.
        final ImageButton languagesButton = (ImageButton) findViewById(R.id.LanguagesButton);
        languagesButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(languagesButton));
        languagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when that package is not installed; then
                // an explanatory dialog is shown instead.
                Intent mIntent = getPackageManager().getLaunchIntentForPackage("com.monavie.view");

                if(mIntent != null) {
                    startActivity(mIntent);
                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());

                    // set dialog message
                    alertDialogBuilder
                            .setTitle(R.string.home_view_scanner_reminder_title)
                            .setMessage(R.string.home_view_scanner_reminder_description)
                            .setNegativeButton(R.string.home_view_scanner_reminder_okay, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // if this button is clicked, close the dialog
                                    dialog.cancel();
                                }
                            });

                    // Local dialog, not the field, so onPause does not cancel it.
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        final ImageButton contactButton = (ImageButton) findViewById(R.id.ContactButton);
        contactButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(contactButton));
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(v.getContext(), ContactInfoActivity.class);
                Bundle myData = new Bundle();
                // Index 0 selects which contact ContactInfoActivity shows first.
                myData.putInt("current_contact", 0);
                myintent.putExtras(myData);
                startActivity(myintent);
            }
        });


        final ImageButton enrollmentButton = (ImageButton) findViewById(R.id.EnrollmentButton);
        enrollmentButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(enrollmentButton));
        enrollmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every web button builds an ACTION_VIEW intent from a string resource, so each
                // app build sets its own links in resources.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_enroll)));
                startActivity(browserIntent);
            }
        });

        final ImageButton commerceButton = (ImageButton) findViewById(R.id.CommerceButton);
        if( commerceButton != null ) {
            commerceButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(commerceButton));
            commerceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_ecommerce)));
                    startActivity(browserIntent);
                }
            });
        }

        final ImageButton myReportsButton = (ImageButton) findViewById(R.id.MyReportsButton);
        if( myReportsButton != null ) {
            myReportsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Two app names send the user to goToMyReports with a fixed default URL, a
                    // third opens the e-delivery link, and the rest open the my-reports resource.
                    if (getResources().getString(R.string.app_name).equalsIgnoreCase("Sozo")) {
                        goToMyReports("https://secure.reports-one.example/login");
                    } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Rain")) {
                        goToMyReports("https://office-two.example/login.php");
                    } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("wealthgenerators")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_edelivery)));
                        startActivity(browserIntent);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_my_reports)));
                        startActivity(browserIntent);
                    }
                }
            });
        }

        final ImageButton eventsButton = (ImageButton) findViewById(R.id.EventsButton);
        if( eventsButton != null ) {
            eventsButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(eventsButton));
            eventsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_events)));
                    startActivity(browserIntent);
                }
            });
        }

        final ImageButton payHubButton = (ImageButton) findViewById(R.id.PayHubButton);
        payHubButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(payHubButton));
        payHubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_payhub)));
                startActivity(browserIntent);
            }
        });

        final ImageButton deductrButton = (ImageButton) findViewById(R.id.DeductrButton);
        deductrButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(deductrButton));
        deductrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_deductr)));
                startActivity(browserIntent);
            }
        });

        final ImageButton eDeliveryButton = (ImageButton) findViewById(R.id.EDeliveryButton);
        eDeliveryButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(eDeliveryButton));
        eDeliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_edelivery)));
                startActivity(browserIntent);
            }
        });

        final ImageButton moreProjectButton = (ImageButton) findViewById(R.id.MoreProjectButton);
        if( moreProjectButton != null ) {
            moreProjectButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(moreProjectButton));
            moreProjectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myintent = new Intent(v.getContext(), TrainingDetailActivity.class);
                    Bundle myData = new Bundle();

                    // These checks use contains(); only the "rain" check ignores case, like the
                    // equalsIgnoreCase matches elsewhere in this class.
                    if (getResources().getString(R.string.app_name).contains("Symmetry")) {
                        myData.putString("title", "Product");
                        myData.putInt("id", 50);
                    } else if (getResources().getString(R.string.app_name).toLowerCase(Locale.ENGLISH).contains("rain")) {
                        myData.putString("title", "Tools");
                        myData.putInt("id", 1);
                    } else if (getResources().getString(R.string.app_name).contains("wealthgenerators")) {
                        // This branch shows a dialog and puts no data in the bundle; the check
                        // below then skips starting the activity.
                        CommonAPI.makeAndShowDialog(alertDialog, HomeActivity.this);
                    } else {
                        myData.putString("title", "MORE Foundation");
                        myData.putInt("id", 38);
                    }

                    // Repeats the third check so that only the first, second and default branches
                    // start TrainingDetailActivity.
                    if (!getResources().getString(R.string.app_name).contains("wealthgenerators")) {
                        myintent.putExtras(myData);
                        startActivity(myintent);
                    }
                }
            });
        }

        // A boolean resource decides whether this button is wired at all.
        if( getResources().getBoolean(R.bool.uses_symmetry_bio_age_monitor)) {
            final ImageButton bioAgeMonitorButton = (ImageButton) findViewById(R.id.BioAgeMonitorButton);
            if( bioAgeMonitorButton != null ) {
                bioAgeMonitorButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(bioAgeMonitorButton));
                bioAgeMonitorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_link_bio_age_monitor)));
                        startActivity(browserIntent);
                    }
                });
            }
        }

        // Handle Logout
        final ImageButton logoutButton = (ImageButton) findViewById(R.id.LogoutButton);
        if (logoutButton != null) {
            // showLogoutButton is called only when the layout contains the logout button.
            showLogoutButton();
            logoutButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(logoutButton));
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reminder flag is cleared so the next login shows the flip chart reminder
                    // again.
                    logOut(HomeActivity.this);
                    mAlreadyPoppedReminder = false;
                }
            });
        }
    }

    /**
     * Sets the pressed highlight on the button, then picks a click action by buttonId; a missing
     * view leaves the button unwired.
     */
    private void checkForButtonClicks(int buttonId,final Class<?> cls ) {

        final ImageButton btn = (ImageButton) findViewById(buttonId);
        if( btn != null ) {
            btn.setOnTouchListener(new ButtonHighlighterOnTouchListener(btn));
            // Most buttons start cls with request code 0; GetTouchpointButton instead opens a
            // store listing.
            if(buttonId != R.id.GetTouchpointButton ){
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For one app name the presentation button opens a web page instead of
                        // FlipChartActivity.
                        if (getResources().getString(R.string.app_name).equalsIgnoreCase("TruVision") && cls.equals(FlipChartActivity.class)){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://pledge-three.example/who-we-are/10k-pledge/")));
                        }
                        else {
                            Intent myintent = new Intent(v.getContext(), cls);
                            startActivityForResult(myintent, 0);
                        }
                    }
                });
            }
            else {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Open the store page, falling back to the web store
                        if(mIsPhone)
                        {
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torbelor.monaviephone")));
                            }
                            catch (ActivityNotFoundException anfe)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.torbelor.monaviephone")));
                            }
                        }
                        else
                        {
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torbelor.monavie")));
                            }
                            catch (ActivityNotFoundException anfe)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.torbelor.monavie")));
                            }
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only a helper that getHelper obtained, keeping each getHelper paired with one
        // releaseHelper.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @SuppressWarnings({ "unused"})
    private void goToMyReports(String default_reports_url) {
        // mUser is set only in onCreate; a relogin in success does not update it.
        if (mUser != null) {
            if (mUser.getPersonalURL() != null && !mUser.getPersonalURL().isEmpty()) {
                String url = mUser.getPersonalURL();
                if (!url.contains("http")) {
                    url = "http://" + url;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } else if (mUser.getReports_url() != null && !mUser.getReports_url().isEmpty()) {
                String url = mUser.getReports_url();
                if (!url.contains("http")) {
                    url = "http://" + url;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } else {
                Log.i("devlog", "user wasn't null, but the url's were");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(default_reports_url));
                startActivity(browserIntent);
            }
        } else {
            Log.i("devlog", "user was null");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(default_reports_url));
            startActivity(browserIntent);
        }
    }

    @SuppressWarnings("deprecation")
    private DatabaseHelper getHelper() {
        // Gets the helper once per activity and reuses it; onDestroy releases it.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onBannersComplete() {
        if( CommonAPI.useBanners( this )) {

            if( mBannerManager == null ) {
                mBannerManager = new BannerManager( this );
            }

            mBannerManager.applyBannerAnimation(  );
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed re-login only logs; the stored login date is left unchanged, so the next
        // onResume tries again.
        Log.i("devlog", "mmm just failed");

    }

    @SuppressWarnings({ "unused", "deprecation" })
    @Override
    public void success(User user, Response response) {
        Log.i("devlog", "success on relogin");
        if (user != null) {
            Log.i("devlog", "user is not null from relogin");
            Integer userID = user.getUserID();
            if ( userID != null) {
                Log.i("devlog", "userID not null from the re-login");
                RuntimeExceptionDao<User, Integer> userDao = getHelper().getUserDao();
                // This inserts the row, or updates the row with the same id with the server's data.
                userDao.createOrUpdate(user);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Must run before LAST_USER_ID is written below: it compares the new ID with that
                // value, and once they match nothing would be deleted.
                deletePreviousUserData(getHelper(), prefs, userID);

                // now, insert new userID
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("USER_ID", userID);
                editor.putInt("LAST_USER_ID", userID);
                // Storing the current time restarts the 14-day count checked in onResume.
                editor.putLong("LAST_LOGIN_DATE", (new Date()).getTime());
                editor.commit();

                Log.i("devlog", "successful re-login");
                Log.i("devlog", "also, here is the userID: " + userID);
            }
        }
    }

    /**
     * When userID is another user than LAST_USER_ID, deletes the previous user's training,
     * flip chart, notification and slide rows and resets the flip charts' last update strings.
     * The login screen and the re-login both call it before they store the new user.
     */
    static void deletePreviousUserData(DatabaseHelper helper, SharedPreferences prefs, Integer userID) {
        // Static so the login screen can call it with its own helper and preferences; the user DAO
        // is used only to run raw SQL.
        RuntimeExceptionDao<User, Integer> userDao = helper.getUserDao();
        Integer lastUserId = prefs.getInt("LAST_USER_ID", -1);
        // check if user is different from last login
        if (lastUserId != -1 && !lastUserId.equals(userID)){
            // if so, be sure to delete old user's data

            RuntimeExceptionDao<FCPresentation, Integer> presentationsDao = helper.getPresentationDao();
            // Presentations are read before the tables are cleared, because their IDs are needed
            // afterwards to reset the last-update keys.
            QueryBuilder<FCPresentation, Integer> queryBuilder = presentationsDao.queryBuilder();
            List<FCPresentation> presentationsList = new ArrayList<FCPresentation>();
            try {
                presentationsList = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // executeRaw runs the DELETE statements against the named tables.
            userDao.executeRaw("DELETE FROM training");
            userDao.executeRaw("DELETE FROM cdtraining");
            userDao.executeRaw("DELETE FROM fcpresentation");
            userDao.executeRaw("DELETE FROM fccategory");
            userDao.executeRaw("DELETE FROM notification");
            userDao.executeRaw("DELETE FROM slide");

            // Each last-update key is set to "" so those presentations look as if never updated;
            // for ID 7 the key is "lastUpdateString_7".
            for (FCPresentation presentation : presentationsList) {
                if (presentation != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    String lastUpdateKey = FLIP_CHART_LAST_UPDATE + "_" + presentation.getPresentationID();
                    editor.putString(lastUpdateKey, "");
                    editor.commit();
                }
            }
        }
    }

    /**
     * Tints the button while it is pressed; the same class is used on every button on this screen.
     */
    private class ButtonHighlighterOnTouchListener implements View.OnTouchListener {
        final ImageButton imageButton;

        public ButtonHighlighterOnTouchListener(ImageButton imageButton) {
            this.imageButton = imageButton;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if(mIsPhone){
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // argb(155, 85, 85, 85) lays a dark grey at alpha 155 of 255 over the image
                    // while the finger is down.
                    imageButton.setColorFilter(Color.argb(155, 85, 85, 85));
                }
                // On phones the filter is cleared on UP or CANCEL. The tablet branch below uses a
                // fully transparent filter instead.
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    imageButton.setColorFilter(null);
                }
            }
            else {


                // Tablet
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imageButton.setColorFilter(Color.argb(155, 85, 85, 85));
                } else if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    imageButton.setColorFilter(Color.argb(0, 85, 85, 85));
                }
            }

            // Returning false leaves the event unconsumed, so the button's click listener still
            // fires.
            return false;
        }
    }
}
