/*
 * Robolectric tests that drive LoginActivity through its form and check three results: the keys it
 * leaves in default shared preferences, the rows in the ORMLite user table, and the screen it
 * starts. Host.startServer runs before each test. The logIn helper builds the activity, fills both
 * fields and clicks the button. Each test then waits with Host.idleUntil for the asynchronous
 * outcome, which is either the activity finishing or a dialog appearing. After each test, the
 * controller is torn down and OpenHelperManager's helper is cleared.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.Host;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.Notification;
import com.torbelor.model.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Assigned by logIn or directly by a test, and destroyed in tearDown, so every test must set
     * it or tearDown fails with a NullPointerException.
     */
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        // Walks the activity through pause, stop and destroy in lifecycle order so it does not
        // stay live into the next test.
        controller.pause().stop().destroy();
        // Clears ORMLite's static helper so the next test's getHelper builds a new one instead of
        // reusing this test's.
        OpenHelperManager.setHelper(null);
    }

    /**
     * Returns as soon as the button is clicked, before any asynchronous login work has run, so
     * callers must idle until a result shows.
     */
    private LoginActivity logIn(String username, String password) {
        // setup() runs create, start and resume, so the form is laid out and clickable when the
        // fields are filled.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.button).performClick();
        return activity;
    }

    /**
     * Default preferences of the Robolectric application, where the tests expect the activity to
     * write its login keys.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodCredentialsStoreTheUserAndStartTheUpdateScreen() throws Exception {
        LoginActivity activity = logIn("jane", "secret");
        // Finishing is the success signal; the started intent and stored values are only checked
        // once it is true.
        Host.idleUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login_completed", next.getStringExtra("login_completed"));
        // -1 is the fallback for a missing key, so 12 here proves the id was written for jane,
        // both as the current and as the last user.
        assertEquals(12, prefs().getInt("USER_ID", -1));
        assertEquals(12, prefs().getInt("LAST_USER_ID", -1));
        assertEquals("jane", prefs().getString("USER_NAME", null));
        assertEquals("secret", prefs().getString("PASSWORD", null));
        // The fallback is 0, so any positive value shows a login time was recorded.
        assertTrue(prefs().getLong("LAST_LOGIN_DATE", 0) > 0);

        // Each getHelper here is paired with the releaseHelper at the end of the test.
        DatabaseHelper helper = OpenHelperManager.getHelper(activity, DatabaseHelper.class);
        User user = helper.getUserDao().queryForId(12);
        assertEquals("Jane", user.getFirstName());
        assertEquals("http://localhost:8765/pages/shop/jane", user.geteCommerceURL());
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNothing() throws Exception {
        LoginActivity activity = logIn("jane", "wrong");
        // A failed login shows a dialog instead of finishing, so the wait ends when any dialog
        // exists.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.login_error_invalid_up_title),
                shadowOf(dialog).getTitle().toString());
        // The -1 fallback comes back, so no user id was stored.
        assertEquals(-1, prefs().getInt("USER_ID", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        DatabaseHelper helper = OpenHelperManager.getHelper(activity, DatabaseHelper.class);
        assertEquals(0, helper.getUserDao().countOf());
        OpenHelperManager.releaseHelper();
    }

    /**
     * ShadowCloseGuard keeps a running list of close-guard errors, so callers compare counts taken
     * before and after a step rather than the absolute value.
     */
    private static long openCursors() {
        return ShadowCloseGuard.getErrors().stream().filter(unclosed -> unclosed.getMessage().contains("Cursor")).count();
    }

    @Test
    public void anotherUserDropsTheLastUsersDataWhileTheSameUserKeepsIt() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        helper.getNotificationDao().create(new Notification(new JSONObject("{\"notificationID\":6}")));
        // The last user is 13 while jane logs in as 12, so the login should treat her as a
        // different user and drop the seeded notification.
        prefs().edit().putInt("LAST_USER_ID", 13).commit();
        long cursors = openCursors();
        LoginActivity activity = logIn("jane", "secret");
        Host.idleUntil(activity::isFinishing);
        assertEquals(0, helper.getNotificationDao().countOf());
        assertEquals(cursors, openCursors()); // the DELETEs leave no cursor open
        // logIn overwrites controller, so the first activity is destroyed here; tearDown then
        // destroys only the second.
        controller.pause().stop().destroy();

        helper.getNotificationDao().create(new Notification(new JSONObject("{\"notificationID\":1}")));
        // A stored USER_ID makes the activity skip the form (see storedUserGoesStraightOn).
        // Removing it shows the form again, while LAST_USER_ID stays 12 from the first login, so
        // this login counts as the same user.
        prefs().edit().remove("USER_ID").commit();
        activity = logIn("jane", "secret");
        Host.idleUntil(activity::isFinishing);
        // The notification created after the first login survives because the user did not change.
        assertEquals(1, helper.getNotificationDao().countOf());
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void storedUserGoesStraightOn() {
        // No login or Host wait is needed; with USER_ID present, setup alone starts UpdateActivity
        // and finishes the activity.
        prefs().edit().putInt("USER_ID", 12).commit();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
