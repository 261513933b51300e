/*
 * Checks the home screen's scrolling banner strip, using banners written straight into the
 * database after login. seed stores rows with ids 1, 2, 3 and so on in argument order.
 * openUnattached opens a screen without attaching its window and records its controller in
 * HomeActivityTest.opened. repeat pushes the first animation of the banner's AnimationSet past its
 * end by hand. The screen then moves on to its next entry, so each test can read the sequence of
 * texts as it cycles.
 */
package com.torbelor.presentation;

import static com.torbelor.presentation.HomeActivityTest.logIn;
import static com.torbelor.presentation.HomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.model.Banner;
import com.torbelor.model.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Rule
    public final ExternalResource screens = HomeActivityTest.screens();

    /** Stores banners as the banner sync would: text, link, deleted and expiration dates. */
    static void seed(String[]... rows) {
        // Each call takes the ORMLite helper and releases it again at the end, which keeps the
        // helper's usage count balanced.
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        int id = 1;
        for (String[] row : rows) {
            Banner banner = new Banner();
            banner.setBannerId(id++);
            banner.setBannerText(row[0]);
            banner.setUrl(row[1]);
            banner.setDeletedDate(row[2]);
            banner.setExpirationDate(row[3]);
            helper.getBannerDao().create(banner);
        }
        OpenHelperManager.releaseHelper();
    }

    static String[] live(String text, String url) {
        // "0000-00-00" for both the deleted and the expiration date marks a banner that is neither
        // deleted nor expiring. The tests show such banners.
        return new String[] {text, url, "0000-00-00", "0000-00-00"};
    }

    /**
     * Opens a screen without attaching its window: an attached window draws the endless banner
     * slide frame after frame, so the main looper would never be idle.
     */
    static <T extends Activity> T openUnattached(Class<T> screen, Intent intent) {
        // Unlike setup(), this stops after resume without visible(), so the window never attaches
        // and never draws animation frames.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create().start().resume();
        // Kept in the same list as the controllers that HomeActivityTest's helpers open.
        HomeActivityTest.opened.add(controller);
        return controller.get();
    }

    static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvBannerText)).getText().toString();
    }

    /** Runs the banner's slide to its end, as the screen's frames would, so it repeats. */
    static void repeat(Activity activity) {
        AnimationSet set = (AnimationSet) activity.findViewById(R.id.tvBannerText).getAnimation();
        Animation slide = set.getAnimations().get(0);
        // The first getTransformation call at now gives the animation its start time. The second
        // call, one millisecond past the duration, ends it, just as a late frame would.
        long now = SystemClock.uptimeMillis();
        slide.getTransformation(now, new Transformation());
        slide.getTransformation(now + slide.getDuration() + 1, new Transformation());
    }

    @Test
    public void homeScrollsTheStoredBannersAndOpensALinkedOne() throws Exception {
        Intent intent = logIn();
        seed(live("Spring sale", "localhost:8765/pages/sale"), live("Team call Monday", ""), live("New training", ""));
        HomeActivity home = openUnattached(HomeActivity.class, intent);
        // Clears the starts left over from opening, so what tap reports comes from the banner
        // click alone.
        shadowOf(home).clearNextStartedActivities();

        assertEquals("Spring sale", text(home));
        assertEquals(Uri.parse("http://localhost:8765/pages/sale"), tap(home, home.findViewById(R.id.tvBannerText)).getData());
        repeat(home);
        // The two linkless banners share one line, joined by "  |  ". Tapping it opens nothing.
        assertEquals("Team call Monday  |  New training", text(home));
        assertNull(tap(home, home.findViewById(R.id.tvBannerText)));
        repeat(home);
        // A second repeat wraps back to the first entry.
        assertEquals("Spring sale", text(home));
    }

    @Test
    public void bannersFetchedAfterHomeOpensShowOnThatHome() throws Exception {
        HomeActivity home = openUnattached(HomeActivity.class, logIn());
        // No banners are stored yet, so the strip starts empty.
        assertEquals("", text(home));

        Intent fetch;
        // Skips the other services that home started until it finds the one asking for banners.
        do {
            fetch = shadowOf(home).getNextStartedService();
        } while (!fetch.getBooleanExtra(UpdateCheckService.PARAM_BOOL_GET_BANNERS, false));
        // Run one main-looper task at a time: once the banners show, their slide never lets it idle.
        Robolectric.buildIntentService(UpdateCheckService.class, fetch).create().get().onHandleIntent(fetch);
        long end = System.currentTimeMillis() + 10_000;
        // Each pass runs one task and stops as soon as text appears, with ten seconds as the upper
        // bound.
        while (text(home).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("The new catalogue is out now", text(home));
    }

    @Test
    public void linklessBannersAreAppendedBelowTheLengthLimit() throws Exception {
        // The lengths sit around the join limit that the assertions pin down. With the 5-character
        // separator, 100 + 5 + 24 gives a line that is allowed, while adding 25 is not.
        String hundred = "h".repeat(100), fits = "f".repeat(24), tooLong = "t".repeat(25);
        Intent intent = logIn();
        seed(live(hundred, ""), live(fits, ""), live(tooLong, ""));
        HomeActivity home = openUnattached(HomeActivity.class, intent);

        assertEquals(hundred + "  |  " + fits, text(home)); // 129 characters
        repeat(home);
        // The 25-character banner cannot join the line, so it is shown alone as its own entry.
        assertEquals(tooLong, text(home)); // 25 + 5 + 100 would reach 130
        repeat(home);
        assertEquals(hundred + "  |  " + fits, text(home));
    }

    @Test
    public void deletedAndExpiredBannersAreSkipped() throws Exception {
        Intent intent = logIn();
        // "Old news" has a deleted date and "Last year" an expiration date in the past, so both
        // are dropped. "Next year" expires in the future and is shown.
        seed(live("Welcome", "localhost:8765/pages/welcome"),
                new String[] {"Old news", "localhost:8765/pages/old", "2020-05-01", "0000-00-00"},
                new String[] {"Last year", "localhost:8765/pages/last", "0000-00-00", "2020-12-31"},
                live("Big news", "localhost:8765/pages/big"),
                new String[] {"Next year", "localhost:8765/pages/next", "0000-00-00", "2999-01-01"});
        HomeActivity home = openUnattached(HomeActivity.class, intent);

        List<String> shown = new ArrayList<>();
        // Five reads, with a repeat after each. The deleted and expired texts must never appear
        // among them.
        for (int i = 0; i < 5; i++) {
            shown.add(text(home));
            repeat(home);
        }
        assertEquals(List.of("Welcome", "Welcome", "Welcome", "Big news", "Next year"), shown);
    }
}
