/*
 * Runs the notification sync for stored user 12, starting from a local table that already holds
 * notifications 1 and 3. It then checks how the server's data was merged in. The task is started
 * through AsyncTask.execute, and the main looper is pumped until its status reads FINISHED. Only
 * then are the database and the default preferences examined. tearDown drops the ORMLite helper so
 * the next test starts from a fresh one.
 */
package com.torbelor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationAsyncTaskTest {

    @After
    public void tearDown() {
        // Releasing the helper and then clearing the static reference makes the next test's
        // getHelper build a new helper. Without this, it could reuse one bound to this test's
        // application.
        OpenHelperManager.releaseHelper();
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void syncMergesPrunesAndStoresTheUnreadCount() throws Exception {
        Host.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Stores user id 12 in the default preferences before the task is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("USER_ID", 12).commit();
        // Puts a date far in the past into the Notification preferences as the last sync date.
        app.getSharedPreferences("Notification", Context.MODE_PRIVATE).edit().putString("LastSyncDate", "2000-01-01").commit();
        RuntimeExceptionDao<Notification, Integer> dao = OpenHelperManager.getHelper(app, DatabaseHelper.class).getNotificationDao();
        // Notification 1 is stored with the title "Old title". The assertions expect the sync to
        // overwrite it with the server's title and to leave it read.
        Notification read = new Notification(new JSONObject("{\"notificationID\":1,\"title\":\"Old title\"}"));
        dao.create(read);
        dao.create(new Notification(new JSONObject("{\"notificationID\":3,\"title\":\"Price list\"}")));

        NotificationAsyncTask task = new NotificationAsyncTask(app);
        task.execute("");
        // doInBackground runs on another thread. idleUntil pumps the main looper so onPostExecute
        // can run and the status can reach FINISHED.
        Host.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);

        assertEquals("Welcome", dao.queryForId(1).getTitle());
        assertFalse(dao.queryForId(1).isUnread());
        assertNull(dao.queryForId(2));   // expired
        assertNull(dao.queryForId(3));   // deleted on the server
        assertTrue(dao.queryForId(4).isUnread());
        assertNull(dao.queryForId(6));   // another team's
        // Three rows remain, ids 1 and 4 among them. unread_count must come out as 2.
        assertEquals(3, dao.countOf());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("unread_count", 0));
    }
}
