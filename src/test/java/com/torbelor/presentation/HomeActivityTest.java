/*
 * Robolectric tests of the home screen, reached by logging in through LoginActivity against the
 * local server that Host starts. The static helpers and the screens rule are package-visible so
 * other home-side test classes can reuse them: every screen opened goes into the shared opened
 * list, which the rule's after step destroys and clears. The rule also marks the flip-chart
 * reminder as already shown, and the one test that checks the reminder resets that flag. The tests
 * tap home's buttons and check the intents, services, dialogs and badge that follow.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Shared by every class that uses these helpers; it is emptied only by the screens rule, so a
     * test that opens screens without the rule leaves them alive.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Logs jane in on the login screen, as a user would, and returns the intent home is started with. */
    static Intent logIn() throws Exception {
        // Login waits on the server, and the wait ends once LoginActivity finishes. The returned
        // intent is built by hand with the extra home expects from the update screen.
        Host.startServer();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(login);
        ((EditText) login.get().findViewById(R.id.username)).setText("jane");
        ((EditText) login.get().findViewById(R.id.password)).setText("secret");
        login.get().findViewById(R.id.button).performClick();
        Host.idleUntil(login.get()::isFinishing);
        // The update screen hands over to home with this extra once its sync is done.
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("update_completed_from_login", "update_completed_from_login");
    }

    /**
     * Builds and sets up the screen, registering its controller so the rule destroys it after the
     * test.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static HomeActivity home() throws Exception {
        return open(HomeActivity.class, logIn());
    }

    /** Taps a view and returns the activity it started. */
    static Intent tap(Activity activity, View view) {
        // Returns null when the click starts no activity.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Skips the flip-chart reminder, and closes the screens a test opened; the home-side test classes share it. */
    static ExternalResource screens() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // Set before each test so home does not show the reminder dialog over the screen
                // being tested.
                HomeActivity.mAlreadyPoppedReminder = true;
            }

            @Override
            protected void after() {
                for (ActivityController<?> controller : opened) {
                    controller.pause().stop().destroy();
                }
                opened.clear();
                // Drops the shared database helper, as FlipChartTest's tearDown does.
                OpenHelperManager.setHelper(null);
            }
        };
    }

    @Rule
    public final ExternalResource screens = screens();

    @Test
    public void buttonsReachTheirScreensLinksAndStorePage() throws Exception {
        HomeActivity home = home();
        // Clears what home started while opening, so each tap reads only its own intent.
        shadowOf(home).clearNextStartedActivities();

        assertEquals(CalendarActivity.class.getName(),
                tap(home, home.findViewById(R.id.CalendarButton)).getComponent().getClassName());
        assertEquals(ContactInfoActivity.class.getName(),
                tap(home, home.findViewById(R.id.ContactButton)).getComponent().getClassName());
        assertEquals(SocialActivityVersion2.class.getName(),
                tap(home, home.findViewById(R.id.SocialButton)).getComponent().getClassName());
        assertEquals(Uri.parse(home.getString(R.string.web_link_enroll)),
                tap(home, home.findViewById(R.id.EnrollmentButton)).getData());
        assertEquals("market://details?id=com.torbelor.monaviephone",
                tap(home, home.findViewById(R.id.GetTouchpointButton)).getDataString());

        // Without a store app the market: link can't open, and the web store page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.torbelor.monaviephone"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), tap(home, home.findViewById(R.id.GetTouchpointButton)).getData());
    }

    @Test
    public void viewScannerReminderShowsWhenTheViewerAppIsMissing() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clearNextStartedActivities();
        // This button shows a reminder dialog instead of starting an activity when the viewer app
        // is missing.
        home.findViewById(R.id.LanguagesButton).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.home_view_scanner_reminder_title), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLoginWithoutTheUserId() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clearNextStartedActivities();
        assertEquals(View.VISIBLE, home.findViewById(R.id.LogoutButton).getVisibility());

        Intent next = tap(home, home.findViewById(R.id.LogoutButton));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout must remove the saved user id, finish home and reset the reminder flag, so the
        // next login shows the reminder again.
        assertFalse(prefs().contains("USER_ID"));
        assertTrue(home.isFinishing());
        assertFalse(HomeActivity.mAlreadyPoppedReminder);
    }

    @Test
    public void flipChartReminderShowsOnceAfterALogin() throws Exception {
        // Turned back off so that this test sees the reminder; the first home shows it and sets
        // the flag, so a second home built from the same intent shows no dialog.
        HomeActivity.mAlreadyPoppedReminder = false;
        Intent fromUpdate = logIn();
        open(HomeActivity.class, fromUpdate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_flipchart_reminder_title),
                shadowOf(dialog).getTitle().toString());

        ShadowDialog.reset();
        open(HomeActivity.class, fromUpdate);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resumeShowsTheUnreadBadgeAndStartsBannerPushAndNotificationWork() throws Exception {
        Intent intent = logIn();
        prefs().edit().putInt("unread_count", 3).commit();
        List<Runnable> background = new ArrayList<>();
        // AsyncTasks started while home opens are collected into the list instead of running;
        // reset puts the normal executor back before anything else runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        HomeActivity home = open(HomeActivity.class, intent);
        ShadowPausedAsyncTask.reset();
        assertEquals(1, background.size()); // NotificationAsyncTask, left unrun

        // The badge reads the unread_count saved in preferences before home opened.
        Button badge = home.findViewById(R.id.NotificationsCircle);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(home).getNextStartedService()) != null; ) {
            started.add(next);
        }
        // Services are expected in this order: push registration, then the update service fetching
        // banners, then a request that registers push notifications.
        assertEquals(GCMIntentService.ACTION_REGISTRATION, started.get(0).getAction());
        assertEquals(UpdateCheckService.class.getName(), started.get(1).getComponent().getClassName());
        assertTrue(started.get(1).getBooleanExtra(UpdateCheckService.PARAM_BOOL_GET_BANNERS, false));
        assertTrue(started.get(2).getBooleanExtra(UpdateCheckService.PARAM_BOOL_REGISTER_PUSH_NOTIFICATIONS, false));
    }

    /** Home of an app named "Rain", spelled as HomeActivity's other checks for that name spell it. */
    public static class RainHome extends HomeActivity {
        /**
         * Built on first use and reused afterwards, so every call returns the same wrapped
         * Resources.
         */
        private Resources named;

        @Override
        public Resources getResources() {
            if (named == null) {
                Resources real = super.getResources();
                // Uses the real assets, metrics and configuration, and changes only app_name;
                // every other string comes from the real resources.
                named = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.app_name ? "Rain" : super.getString(id);
                    }
                };
            }
            return named;
        }
    }

    @Test
    public void moreProjectOpensTheToolsProjectForAnAppNamedRain() throws Exception {
        HomeActivity home = open(RainHome.class, logIn());
        shadowOf(home).clearNextStartedActivities();
        // With that app name, the more-project button is expected to start a screen with title
        // "Tools" and id 1.
        Intent next = tap(home, home.findViewById(R.id.MoreProjectButton));
        assertEquals("Tools", next.getStringExtra("title"));
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletOpensTheTabletStorePageAndSlidesBannersTheLongWay() throws Exception {
        // A large screen and mIsPhone set to false make home take its tablet path; a live banner
        // is seeded before home opens so the banner text has an animation.
        BaseActivity.mIsPhone = false;
        Intent intent = logIn();
        BannerTest.seed(BannerTest.live("Spring sale", ""));
        HomeActivity home = BannerTest.openUnattached(HomeActivity.class, intent);
        shadowOf(home).clearNextStartedActivities();

        assertEquals("market://details?id=com.torbelor.monavie",
                tap(home, home.findViewById(R.id.GetTouchpointButton)).getDataString());
        // The long-screen slide (16 s) rather than the phone's short one (10 s).
        AnimationSet slide = (AnimationSet) home.findViewById(R.id.tvBannerText).getAnimation();
        // The first animation in the set is the slide, and its duration shows which screen-size
        // path was taken.
        assertEquals(16000, slide.getAnimations().get(0).getDuration());
    }
}
