/*
 * Runs the team sync for stored user 12 against the local back-end server. The test waits, pumping
 * the main looper, until the AsyncTask reports FINISHED. It then checks that the team table holds
 * exactly two teams, including id 2 and excluding id 3.
 */
package com.torbelor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamAsyncTaskTest {

    @After
    public void tearDown() {
        // Drops the ORMLite helper and its static reference, so each test opens its own helper
        // instead of reusing a previous one.
        OpenHelperManager.releaseHelper();
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void fetchesTheUsersTeams() throws Exception {
        Host.startServer();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("USER_ID", 12).commit();
        RuntimeExceptionDao<Team, Integer> dao = OpenHelperManager.getHelper(app, DatabaseHelper.class).getTeamDao();

        TeamAsyncTask task = new TeamAsyncTask(app);
        task.execute("");
        // The task finishes on a background thread plus a main-looper callback. Checking the table
        // before FINISHED could see it half filled.
        Host.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);

        // The table starts empty in each test, so a count of 2 means the sync inserted exactly two
        // teams.
        assertEquals(2, dao.countOf());
        assertNotNull(dao.queryForId(2));
        assertNull(dao.queryForId(3));   // a team the user is not in
    }
}
