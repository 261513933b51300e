/*
 * Robolectric tests of HomeActivity's sliding menu and of BaseActivity.SwipeGestureListener. They
 * cover opening the menu with its button or a swipe, closing it by reverse swipe, back or a tap
 * beside it, where its buttons lead, and rows hidden by the stored user's flags. The menu counts
 * as open while the fragment tagged fragmentSlider is added, and closing only removes it once the
 * container's animation ends, which endAnimation forces. The static helpers here are shared with
 * other tests; SocialTest uses menu.
 */
package com.torbelor.presentation;

import static com.torbelor.presentation.HomeActivityTest.home;
import static com.torbelor.presentation.HomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.model.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    @Rule
    public final ExternalResource screens = HomeActivityTest.screens();

    /**
     * Idles the main looper first so pending fragment transactions are applied. Returns null when
     * the fragment is absent or not added, otherwise its view.
     */
    static View menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag("fragmentSlider");
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    /** Runs the menu container's animation to its end, as the screen's frames would. */
    static void endAnimation(Activity activity) {
        // The animation the close started on the menu container.
        Animation animation = activity.findViewById(R.id.flMenuContainer).getAnimation();
        Transformation out = new Transformation();
        long now = SystemClock.uptimeMillis();
        // The first call at now fixes the animation's start time; the second, one millisecond past
        // its duration, makes it end and fire its end callbacks. The idle then runs anything those
        // callbacks posted.
        animation.getTransformation(now, out);
        animation.getTransformation(now + animation.getDuration() + 1, out);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent event(int action, long time, float x, float y) {
        // Down time and event time are both set to time, with meta state 0.
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }

    /** A horizontal fling across the screen from fromX to toX. */
    static void swipe(Activity activity, float fromX, float toX, float driftY) {
        // Down, move and up 20 ms apart at y 300, with the drift split evenly. For swipe(home, 50,
        // 400, 0), the touch goes 50, 225, 400: 350 px in 40 ms.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, t, fromX, 300));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, t + 20, (fromX + toX) / 2, 300 + driftY / 2));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, t + 40, toX, 300 + driftY));
    }

    @Test
    public void menuButtonOpensTheMenuAndItsButtonsNavigate() throws Exception {
        HomeActivity home = home();
        // Clears the activities home started while opening, so they are not read back as results
        // of the taps below.
        shadowOf(home).clearNextStartedActivities();
        assertNull(menu(home));

        home.findViewById(R.id.menuButton).performClick();
        View menu = menu(home);
        assertEquals(HomeActivity.class.getName(),
                tap(home, menu.findViewById(R.id.HomeButton)).getComponent().getClassName());
        assertEquals(TrainingMainActivity.class.getName(),
                tap(home, menu.findViewById(R.id.TrainingButton)).getComponent().getClassName());
        // uses_primary_group: the stored user's own links win over the configured ones.
        assertEquals(Uri.parse("http://localhost:8765/pages/events/primary/jane"),
                tap(home, menu.findViewById(R.id.EventsButton)).getData());
        assertEquals(Uri.parse("http://localhost:8765/pages/office/jane"),
                tap(home, menu.findViewById(R.id.CommerceButton)).getData());
        assertEquals(Uri.parse(home.getString(R.string.web_link_deductr)),
                tap(home, menu.findViewById(R.id.DeductrButton)).getData());
        assertEquals(Uri.parse(home.getString(R.string.web_link_help)),
                tap(home, home.findViewById(R.id.HelpButton)).getData());
    }

    @Test
    public void swipesTapAndBackOpenAndCloseTheMenu() throws Exception {
        HomeActivity home = home();
        // Left to right opens the menu; the reverse closes it, but the fragment is only removed
        // after endAnimation.
        swipe(home, 50, 400, 0);
        assertTrue(menu(home) != null);
        swipe(home, 400, 50, 0);
        endAnimation(home);
        assertNull(menu(home));

        home.findViewById(R.id.menuButton).performClick();
        // With the menu open, back closes the menu and leaves home running.
        home.onBackPressed();
        endAnimation(home);
        assertNull(menu(home));
        assertFalse(home.isFinishing());

        home.findViewById(R.id.menuButton).performClick();
        View beside = home.findViewById(R.id.llMenuGestureView);
        long t = SystemClock.uptimeMillis();
        // A tap at 600, 600 on the gesture view beside the menu closes it.
        beside.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, t, 600, 600));
        beside.dispatchTouchEvent(event(MotionEvent.ACTION_UP, t + 50, 600, 600));
        endAnimation(home);
        assertNull(menu(home));
    }

    @Test
    public void deductrAndViewAppRowsFollowTheStoredUser() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.menuButton).performClick();
        assertEquals(View.VISIBLE, menu(home).findViewById(R.id.rlDeductrB).getVisibility());
        assertEquals(View.VISIBLE, menu(home).findViewById(R.id.rlLanguageB).getVisibility());
        home.onBackPressed();
        endAnimation(home);

        DatabaseHelper helper = OpenHelperManager.getHelper(home, DatabaseHelper.class);
        // Clears both flags for every stored user. The menu reads them again the next time it
        // opens, hiding each row and the divider below it.
        helper.getUserDao().updateRaw("UPDATE user SET show_deductr = 0, show_view_app = 0");
        OpenHelperManager.releaseHelper();
        home.findViewById(R.id.menuButton).performClick();
        View menu = menu(home);
        assertEquals(View.GONE, menu.findViewById(R.id.rlDeductrB).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.flBelowDeductrB).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.rlLanguageB).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.flBelowLanguageB).getVisibility());
    }

    @Test
    public void swipeThresholds() {
        // seen[0] records a right swipe and seen[1] a left one.
        boolean[] seen = new boolean[2];
        // A bare BaseActivity only serves as the outer instance the inner listener class requires.
        BaseActivity.SwipeGestureListener listener = new BaseActivity().new SwipeGestureListener(
                new BaseActivity.OnSwipeListener() {
                    public void onSwipeRight() { seen[0] = true; }
                    public void onSwipeLeft() { seen[1] = true; }
                });
        MotionEvent start = event(MotionEvent.ACTION_DOWN, 0, 300, 300);
        // More than 120 px at more than 200 px/s is a swipe; exactly 120 px or 200 px/s is not.
        assertTrue(listener.onFling(start, event(MotionEvent.ACTION_UP, 0, 421, 300), 201, 0));
        assertTrue(seen[0]);
        // dx = 180 - 300 = -120 is exactly the limit, so fast speed alone does not make it a
        // swipe.
        assertFalse(listener.onFling(start, event(MotionEvent.ACTION_UP, 0, 180, 300), -1000, 0));
        // dx = -200 is long enough, but a speed of exactly 200 is not.
        assertFalse(listener.onFling(start, event(MotionEvent.ACTION_UP, 0, 100, 300), -200, 0));
        assertFalse(seen[1]);
        // More than 200 px of vertical drift is no swipe at all.
        assertFalse(listener.onFling(start, event(MotionEvent.ACTION_UP, 0, 100, 501), -1000, 0));
        // At exactly 200 px of drift, the same left fling counts.
        assertTrue(listener.onFling(start, event(MotionEvent.ACTION_UP, 0, 100, 500), -1000, 0));
        assertTrue(seen[1]);
    }
}
