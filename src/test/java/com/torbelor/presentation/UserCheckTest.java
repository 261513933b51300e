/*
 * Tests, under Robolectric, the user check that the class comment attributes to BaseApplication.
 * Each test stores a USER_ID in the default shared preferences and brings one or more Activity
 * screens to resumed. It then waits for the outcome of the check: id 13 is expected to be logged
 * out, meaning USER_ID is removed, LoginActivity is started and the screen finishes. Id 12 is
 * expected to stay logged in with nothing started. Host.startServer runs before every test.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.torbelor.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** BaseApplication's user check, run when a screen resumes and no check ran in the last 12 hours. */
@RunWith(RobolectricTestRunner.class)
public class UserCheckTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void inactiveUserIsLoggedOut() throws Exception {
        prefs.edit().putInt("USER_ID", 13).commit();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The wait ends only when USER_ID is gone, so the assertions below run after the logout
        // has happened rather than racing it.
        Host.idleUntil(() -> !prefs.contains("USER_ID"));

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void activeUserStays() throws Exception {
        prefs.edit().putInt("USER_ID", 12).commit();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // This test has no event to wait for, so it idles for a fixed 1500 ms to give the check
        // time to answer before asserting that nothing changed.
        long end = System.currentTimeMillis() + 1500;
        Host.idleUntil(() -> System.currentTimeMillis() > end);

        // The default of -1 makes a removed key fail this assertion instead of matching 12.
        assertEquals(12, prefs.getInt("USER_ID", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void expiredUserIsLoggedOutOfTheScreenShownNow() throws Exception {
        prefs.edit().putInt("USER_ID", 13).commit();
        // Storing the current time under com.torbelor.app.datetime marks a check as having just
        // run, within the 12-hour window from the class comment. Resuming the screens below should
        // therefore start no check, and the direct userCheck call is the only one.
        app.getSharedPreferences("com.torbelor.app", Context.MODE_PRIVATE).edit()
                .putLong("com.torbelor.app.datetime", Calendar.getInstance().getTimeInMillis()).commit();
        // The screen left behind stops after the new one resumes; then the check's answer comes
        ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup().pause();
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        left.saveInstanceState(new Bundle()).stop();
        ((BaseApplication) app).userCheck();
        Host.idleUntil(() -> !prefs.contains("USER_ID"));

        // Only the screen resumed last is expected to finish on logout; the earlier screen,
        // already stopped, must stay.
        assertTrue(shown.isFinishing());
        assertFalse(left.get().isFinishing());
    }
}
