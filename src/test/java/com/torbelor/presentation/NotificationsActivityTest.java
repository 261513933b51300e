/*
 * Robolectric tests of NotificationsActivity's list, read marking, hide-read and show-read filter,
 * and delete button. Each is checked against the screen, the unread_count preference and the
 * ORMLite notification table. Before each test, seed writes four notifications: 1 and 2 unread, 3
 * read, and 4 unread but deleted locally. It also stores an unread_count of 2 and sets up the
 * activity, so the list starts with three rows. Tests then click list positions and buttons and
 * compare titles, the NotificationsCircle text and the database flags.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.Notification;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    private ActivityController<NotificationsActivity> controller;
    /**
     * Taken from the same OpenHelperManager helper the activity uses, so the tests see its writes
     * and it sees theirs.
     */
    private RuntimeExceptionDao<Notification, Integer> dao;

    @Before
    public void seed() throws Exception {
        dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class)
                .getNotificationDao();
        // Each row is id, title, date and unread flag.
        String[][] rows = {{"1", "Launch", "2024-03-05", "true"}, {"2", "Webinar", "2024-04-01", "true"},
                {"3", "Old news", "2023-01-02", "false"}, {"4", "Gone", "2023-01-03", "true"}};
        for (String[] r : rows) {
            // The message is the title plus " text", which lets a test tell which notification's
            // detail is shown.
            Notification n = new Notification(new JSONObject().put("notificationID", Integer.parseInt(r[0]))
                    .put("title", r[1]).put("message", r[1] + " text").put("date", r[2]));
            n.setUnread(Boolean.parseBoolean(r[3]));
            // Only id 4 is marked deleted locally, so it is stored but never listed.
            n.deleteLocally(r[0].equals("4"));
            dao.create(n);
        }
        // 2 matches the undeleted unread rows, ids 1 and 2.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("unread_count", 2).commit();
        // Set up only after seeding so the activity loads these rows when it is created.
        controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Balances the getHelper in seed before the static helper is cleared for the next test.
        OpenHelperManager.releaseHelper();
        OpenHelperManager.setHelper(null);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private ListView list() {
        return controller.get().findViewById(R.id.notifications_list_view);
    }

    private int unreadPref() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("unread_count", -1);
    }

    @Test
    public void readingAndDeletingANotificationKeepsTheCount() {
        // Four rows are stored, but id 4 is deleted locally, which leaves 3.
        assertEquals(3, list().getCount());
        assertEquals("Launch", text(R.id.notification_title));
        // The stored 2024-03-05 is shown as month/day/year.
        assertEquals("03/05/2024", text(R.id.notification_date));
        assertEquals("2", text(R.id.NotificationsCircle));

        // Position 1 is the second row, Webinar (id 2). The view argument is null because the
        // activity's listener does not need it here.
        list().performItemClick(null, 1, 1);
        assertEquals("Webinar text", text(R.id.notification_message));
        // Opening an unread notification drops the count by one in the circle, the preference and
        // the row's unread flag together.
        assertEquals("1", text(R.id.NotificationsCircle));
        assertEquals(1, unreadPref());
        assertFalse(dao.queryForId(2).isUnread());
        assertTrue(dao.queryForId(1).isUnread());

        // Deleting the read one keeps its row, marked deleted, and leaves the unread count alone.
        controller.get().findViewById(R.id.DeleteButton).performClick();
        // Webinar was on screen, so it is the one removed, and the detail falls back to Launch.
        assertEquals(2, list().getCount());
        assertEquals("Launch", text(R.id.notification_title));
        assertEquals(1, unreadPref());
        // All four rows remain; deleting only sets is_deleted_locally, which ids 2 and 4 now have.
        assertEquals(4, dao.countOf());
        assertEquals(2, dao.queryForEq("is_deleted_locally", true).size());

        // Deleting the unread one lowers it.
        controller.get().findViewById(R.id.DeleteButton).performClick();
        // Launch was still unread, so deleting it takes the count from 1 to 0.
        assertEquals(0, unreadPref());
        // At zero the circle is made invisible rather than showing 0.
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.NotificationsCircle).getVisibility());
    }

    @Test
    public void deleteWhileReadOnesAreHiddenDeletesTheOneOnScreenFromBothLists() throws Exception {
        // Swapping read states makes Webinar read and Old news unread. The activity is then
        // rebuilt so it loads the changed rows.
        Notification webinar = dao.queryForId(2);
        webinar.setUnread(false);
        dao.update(webinar);
        Notification oldNews = dao.queryForId(3);
        oldNews.setUnread(true);
        dao.update(oldNews);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(NotificationsActivity.class).setup();

        // Hiding read ones leaves Launch and Old news, so position 1 is Old news.
        controller.get().findViewById(R.id.HideReadButton).performClick();
        list().performItemClick(null, 1, 1);
        assertEquals("Old news", text(R.id.notification_title));
        controller.get().findViewById(R.id.DeleteButton).performClick();

        // Ids 3 and 4 are the only deleted rows, sorted so the check does not depend on query
        // order.
        assertEquals(java.util.Arrays.asList(3, 4), dao.queryForEq("is_deleted_locally", true).stream()
                .map(Notification::getNotificationId).sorted().collect(java.util.stream.Collectors.toList()));
        // Only Launch remains in the unread view.
        assertEquals(1, list().getCount());
        controller.get().findViewById(R.id.ShowReadButton).performClick();
        // Showing read ones brings back Webinar beside Launch; Old news stays gone.
        assertEquals(2, list().getCount());
    }

    @Test
    public void deleteAfterShowOrHideReadDeletesTheOneShownAndAnEmptyListIgnoresIt() {
        View hide = controller.get().findViewById(R.id.HideReadButton);
        View delete = controller.get().findViewById(R.id.DeleteButton);
        // Starts with Launch and Webinar visible, and reading Webinar at position 1 marks it read.
        hide.performClick();
        list().performItemClick(null, 1, 1);
        controller.get().findViewById(R.id.ShowReadButton).performClick();
        // Showing read ones resets the detail to the first row, so the delete that follows removes
        // Launch, not Webinar.
        assertEquals("Launch", text(R.id.notification_title));
        delete.performClick();
        assertTrue(dao.queryForEq("is_deleted_locally", true).stream().anyMatch(n -> n.getNotificationId() == 1));

        // The list is now Webinar and Old news, so position 1 is Old news, which is already read.
        list().performItemClick(null, 1, 1);
        hide.performClick();
        // Both remaining rows are read, so hiding read ones empties the list.
        assertEquals(0, list().getCount());
        delete.performClick();
        // Delete on an empty list changes nothing: only ids 1 and 4 are deleted. The count went 2,
        // then 1 when Webinar was read, then 0 when Launch was deleted unread.
        assertEquals(2, dao.queryForEq("is_deleted_locally", true).size());
        assertEquals(0, unreadPref());
    }

    @Test
    public void hideReadShowsOnlyUnreadAndShowReadBringsAllBack() {
        // Reading Webinar leaves Launch as the only unread row.
        list().performItemClick(null, 1, 1);
        controller.get().findViewById(R.id.HideReadButton).performClick();
        assertEquals(1, list().getCount());
        assertEquals("Launch", text(R.id.notification_title));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ShowReadButton).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.HideReadButton).getVisibility());

        controller.get().findViewById(R.id.ShowReadButton).performClick();
        assertEquals(3, list().getCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.HideReadButton).getVisibility());
    }
}
