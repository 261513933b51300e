/*
 * Walks the app through Robolectric. Each screen is built from the intent the previous screen
 * started, services the screens started are run by hand in order, and waits go through
 * Host.idleUntil with a condition. opened tracks every built controller: open closes the ones that
 * have finished, and tearDown closes the rest. Broadcast counts come from the shadow application's
 * record of sent intents, which grows over the whole test.
 */
package com.torbelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.presentation.FlipChartActivity;
import com.torbelor.presentation.HomeActivity;
import com.torbelor.presentation.LoginActivity;
import com.torbelor.presentation.MainActivity;
import com.torbelor.presentation.R;
import com.torbelor.presentation.TrainingMainActivity;
import com.torbelor.presentation.UpdateActivity;
import com.torbelor.presentation.UpdateCheckService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** The app as a user taps through it: login, the update screen's sync, home, then its screens. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers not yet destroyed; each is destroyed once, either in open or in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Clears ORMLite's shared helper so the next test does not inherit this test's database
        // helper.
        OpenHelperManager.setHelper(null);
    }

    /** Builds the screen another one started; a screen that has finished is closed, as the system would. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails when the started intent targets another screen than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // destroy returns the controller, never null, so this condition closes finishing screens
        // at the same moment it removes them from the list.
        opened.removeIf(controller -> controller.get().isFinishing() && controller.pause().stop().destroy() != null);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create().start().resume();
        opened.add(controller);
        return controller.get();
    }

    private long sent(String action) {
        // Counts every matching broadcast since the test began, not only new ones, so the counts
        // compared are running totals.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    /** Runs the services the screens started, in order, as the system would. */
    private void runStartedServices() throws Exception {
        Intent intent;
        // Intents are taken from the recorded queue in start order; services started while one
        // runs are picked up by later passes.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents without a component are skipped; any other must name an IntentService, or
            // asSubclass throws.
            if (intent.getComponent() != null) {
                Class<? extends IntentService> service =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
                Robolectric.buildIntentService(service, intent).create().handleIntent();
            }
        }
    }

    @Test
    public void loginSyncsAndHomeReachesTheFlipChartsAndTheLibrary() throws Exception {
        // Started before the first screen, so it is ready when login sends its request.
        Host.startServer();
        // Home's banner slide never ends; with frames drawn only when the clock is moved, idling does.
        ShadowChoreographer.setPaused(true);
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.username)).setText("jane");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.button).performClick();
        // The login answer arrives asynchronously; finishing shows that success ran, since failure
        // only shows an alert.
        Host.idleUntil(login::isFinishing);

        // getNextStartedActivity removes the intent as it reads it, so each started screen is
        // opened once.
        UpdateActivity update = open(UpdateActivity.class, shadowOf(login).getNextStartedActivity());
        // Runs what UpdateActivity started before waiting on the broadcasts those services send.
        runStartedServices();
        // Home opens at once; the library and flip charts arrive while the user looks at it.
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_FLIP_CHART_REFRESH_COMPLETE) == 2
                && sent(UpdateCheckService.ACTION_FULL_LIBRARY_REFRESH_COMPLETE) == 1);
        HomeActivity home = open(HomeActivity.class, shadowOf(update).getNextStartedActivity());

        home.findViewById(R.id.PresentationButton).performClick();
        FlipChartActivity flipCharts = open(FlipChartActivity.class, shadowOf(home).getNextStartedActivity());
        ListView presentations = (ListView) flipCharts.findViewById(R.id.presentationsLV);
        // Position 0 of the first category's presentations, which FlipChartActivity shows on
        // create.
        presentations.performItemClick(null, 0, 0);
        runStartedServices();
        // peek leaves the intent in place for the next line to take.
        Host.idleUntil(() -> shadowOf(flipCharts).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, shadowOf(flipCharts).getNextStartedActivity());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());

        // home is not finishing, so it stays in opened and its buttons can still be clicked after
        // the flip chart screens.
        home.findViewById(R.id.TrainingButton).performClick();
        TrainingMainActivity library = open(TrainingMainActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(2, ((ListView) library.findViewById(R.id.training_list_view)).getAdapter().getCount());
    }
}
