/*
 * Robolectric tests of GCMIntentService: the registration HomeActivity requests, the team
 * subscriptions it sends to the back end at localhost:8765, and a received message posted as a
 * system notification. Robolectric records started services but does not run them, so
 * runNextService takes the next recorded intent and calls onHandleIntent on a freshly created
 * service. The service's static token and UserID are reset before each test. Each test runs inside
 * the rule built by HomeActivityTest.screens.
 */
package com.torbelor.presentation;

import static com.torbelor.presentation.HomeActivityTest.home;
import static com.torbelor.presentation.HomeActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final ExternalResource screens = HomeActivityTest.screens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both fields are static on the service, so they are reset here to keep one test's
        // registration from carrying into the next.
        GCMIntentService.token = null;
        GCMIntentService.UserID = -1;
    }


    /** Runs the push service with the next intent started, as the system would. */
    private Intent runNextService() {
        // Takes the next recorded service intent and removes it, so repeated calls walk through
        // the requests in the order they were started.
        Intent intent = shadowOf(app).getNextStartedService();
        // create() attaches the service to the application before onHandleIntent runs it
        // synchronously.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
        return intent;
    }

    /** The back end's subscriptions for a device token. */
    private static String subscriptions(String token) throws Exception {
        // Asks the back end which user and team subscriptions it holds for this token and returns
        // the raw JSON text.
        try (InputStream in = new URL("http://localhost:8765/admin/push/push_register.php?Token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeRegistersTheDeviceWhichSubscribesTheUser() throws Exception {
        home();
        // Opening home records a registration request as its first started service.
        Intent registration = runNextService();
        assertEquals(GCMIntentService.ACTION_REGISTRATION, registration.getAction());
        assertEquals(app.getPackageName(), registration.getPackage());
        String token = GCMRegistrar.getRegistrationId(app);
        assertEquals(token, GCMIntentService.token);
        // Registration subscribes user 12 with team -1, the entry that does not name a team.
        assertEquals("{\"errorcode\":\"0\",\"subscriptions\":[{\"userID\":\"12\",\"teamID\":\"-1\"}]}", subscriptions(token));
    }

    @Test
    public void teamsAreSubscribedAndUnsubscribed() throws Exception {
        home();
        runNextService();
        // Drains every remaining recorded service intent so the next runNextService picks up the
        // team request rather than one of home's.
        while (shadowOf(app).getNextStartedService() != null) { } // home's UpdateCheckService requests
        GCMIntentService.registerPushForTeam(7, app);
        runNextService();
        // Subscribing team 7 and then removing -1 should leave team 7 as the only subscription for
        // user 12.
        GCMIntentService.removePushForTeam(-1, app);
        runNextService();
        assertEquals("{\"errorcode\":\"0\",\"subscriptions\":[{\"userID\":\"12\",\"teamID\":\"7\"}]}",
                subscriptions(GCMIntentService.token));
    }

    @Test
    public void aReceivedPushIsPostedAndOpensNotificationsUntilHomeClearsIt() throws Exception {
        Intent homeIntent = HomeActivityTest.logIn();
        // Starts the receive action by hand, as a delivered push would, carrying the text in the
        // message extra.
        app.startService(new Intent(GCMIntentService.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("message", "Team call moved to 9:00"));
        runNextService();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Team call moved to 9:00", posted.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the posted notification targets NotificationsActivity, read from the intent
        // saved in its PendingIntent.
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Reopening home with the intent logIn returned clears every posted notification.
        open(HomeActivity.class, homeIntent);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
