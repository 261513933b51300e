/*
 * At launch, a stored USER_ID skips the form and goes straight to UpdateActivity. Otherwise the
 * button sends the typed credentials through a Retrofit adapter whose Gson converter uses
 * UserDeserializer. The request also carries an app identifier, the app version, the installation
 * id and the OS release, with this activity as the callback. A success with a user id saves the
 * user, runs HomeActivity.deletePreviousUserData, writes the login preferences and starts
 * UpdateActivity. A rejected answer or a failed call shows an alert instead. The database helper
 * is taken only on a successful login and released in onDestroy.
 */
package com.torbelor.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.User;
import com.torbelor.utils.CommonAPI;
import com.torbelor.utils.InstallationIdentifier;
import com.torbelor.webservice.ServerInterface;

import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * The launcher. A stored user goes straight on to the update screen; otherwise the user logs in
 * through ServerInterface.getUser, and good credentials store the user and its preferences before
 * the update screen starts. Another user than the last one first has the last one's data deleted.
 */
public class LoginActivity extends Activity implements Callback<User> {

    /**
     * Both fields are read again in success, after the asynchronous call, to store the name and
     * password as typed.
     */
    private EditText mUsername;
    private EditText mPassword;
    /**
     * Stays null unless a login succeeds, so onDestroy releases the helper only when one was
     * taken.
     */
    private DatabaseHelper mDbHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before any layout or string is loaded, so they come in the chosen language.
        CommonAPI.loadLocale(this);

        // USER_ID is -1 when absent; any stored id counts as logged in.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("USER_ID", -1) != -1) {
            startActivity(new Intent(this, UpdateActivity.class));
            // finish plus return means the login layout is never set for this case.
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        Button login = (Button) findViewById(R.id.button);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn(mUsername.getText().toString(), mPassword.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDbHelper != null) {
            OpenHelperManager.releaseHelper();
            mDbHelper = null;
        }
    }

    private void logIn(String username, String password) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setServer(getString(R.string.base_url))
                .setConverter(new GsonConverter(new GsonBuilder()
                        .registerTypeAdapter(User.class, new UserDeserializer())
                        .create()))
                .build();

        // Stays empty if the package info cannot be read.
        String versionNumber = "";
        try {
            versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The same app identifier as HomeActivity's re-login sends.
        boolean isPhone = !CommonAPI.isTablet(this);
        // Spaces are removed first; for example, an app_name of "My App" becomes "MyAppPhone" on a
        // phone and "MyApp" on a tablet. Only the one name compared below gains " Master", and
        // only on a tablet.
        String app = getResources().getString(R.string.app_name).replace(" ", "");
        if (!isPhone && app.equalsIgnoreCase("sisel"))
            app += " Master";
        if (isPhone)
            app += "Phone";

        // The identifier fills two parameters with the same value. Callbacks come back to this
        // activity on the UI thread, so success can touch views directly.
        restAdapter.create(ServerInterface.class).getUser(username, password, "Android", app, app,
                versionNumber, InstallationIdentifier.id(getApplicationContext()), Build.VERSION.RELEASE, this);
    }

    @Override
    public void success(User user, Response response) {
        // UserDeserializer returns a User without an id for any non-zero error code, so this
        // branch is the rejected-credentials case, separate from a transport failure.
        if (user == null || user.getUserID() == null) {
            showError(R.string.login_error_invalid_up_title, R.string.login_error_invalid_up_description,
                    R.string.login_error_invalid_up_okay);
            return;
        }
        if (mDbHelper == null) {
            mDbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        mDbHelper.getUserDao().createOrUpdate(user);
        // Runs before the editor below writes, so the preferences passed in still hold the values
        // of the previous login.
        HomeActivity.deletePreviousUserData(mDbHelper, PreferenceManager.getDefaultSharedPreferences(this), user.getUserID());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("USER_ID", user.getUserID());
        editor.putInt("LAST_USER_ID", user.getUserID());
        editor.putLong("LAST_LOGIN_DATE", new Date().getTime());
        editor.putString("USER_NAME", mUsername.getText().toString());
        editor.putString("PASSWORD", mPassword.getText().toString());
        // commit writes synchronously, so the new USER_ID is in place before UpdateActivity
        // starts.
        editor.commit();

        Intent intent = new Intent(this, UpdateActivity.class);
        // Only this path adds the extra; the stored-user launch in onCreate starts UpdateActivity
        // without it.
        intent.putExtra("login_completed", "login_completed");
        startActivity(intent);
        finish();
    }

    @Override
    public void failure(RetrofitError error) {
        // Network and server errors come here; credentials the server rejects arrive in success
        // instead.
        showError(R.string.login_error_title, R.string.login_error_description, R.string.login_error_okay);
    }

    private void showError(int title, int message, int okay) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(okay, null).show();
    }
}
