/*
 * Exercises TrainingMainActivity, the screen listing training categories, under Robolectric with
 * the local server running and the database filled from TrainingData.FEED. Tests check the order
 * of the category list and the intent that opens a category, and the offline reminder dialog with
 * the preference that silences it. They also check that the refresh button starts
 * UpdateCheckService and that the screen reloads on the library-refresh broadcast. On large
 * screens they check the featured slots with their thumbnails, the delete button and layout, and
 * cancelling download-all. setUp clears static selection state so that no test sees another's
 * choices.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.Host;
import com.torbelor.utils.CommonAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrainingMainActivityTest {

    /**
     * Holds the last opened screen; tearDown destroys only this one.
     */
    private ActivityController<TrainingMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        BaseActivity.mIsPhone = false;
        // The highlighted category is kept in this static field, so it must be cleared before each
        // test.
        TrainingMainActivity.selected_position = null;
        CommonAPI.mTrainingItemsSelectedToEmail.clear();
        TrainingData.store(TrainingData.FEED);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        OpenHelperManager.setHelper(null);
    }

    private TrainingMainActivity open() {
        controller = Robolectric.buildActivity(TrainingMainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void listsCategoriesByNameAndOpensTheTappedOne() {
        TrainingMainActivity activity = open();
        ListView list = activity.findViewById(R.id.training_list_view);
        // The order ignores case: plain String order would put "Sales" before "onboarding", since
        // an upper-case S sorts before a lower-case o.
        assertEquals("onboarding", list.getAdapter().getItem(0).toString());
        assertEquals("Sales", list.getAdapter().getItem(1).toString());

        // Position 1 is Sales, so the started intent carries category id 3 and the title "Sales".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", 0));
        assertEquals("Sales", next.getStringExtra("title"));
        // A newly built view for position 1 shows the selected color, so the highlight is kept
        // outside the row view and survives rebuilding.
        TextView row = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0);
        assertEquals(activity.getColor(R.color.training_list_view_text_phn_selected), row.getCurrentTextColor());
    }

    @Test
    public void offlineReminderStopsAfterNoMore() {
        open();
        // The reminder appears on first open because the preference still holds its default.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.flipchart_reminder_title),
                shadowOf(reminder).getTitle().toString());
        // The positive button is the one that stops the reminder; it stores false under
        // SHOW_OFFLINE_REMINDER_FOR_TRAINING.
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work before the preference is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("SHOW_OFFLINE_REMINDER_FOR_TRAINING", true));
        controller.pause().stop().destroy();

        // Resets the recorded dialogs, so a null latest dialog means the second open showed no
        // reminder.
        ShadowDialog.reset();
        open();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshAsksForTheLibraryAndReloadsWhenItIsDone() {
        TrainingMainActivity activity = open();
        // Refresh starts UpdateCheckService with the library-only flag rather than a full update.
        activity.findViewById(R.id.ibRefresh).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateCheckService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("PARAM_BOOL_UPDATE_LIBRARY_ONLY", false));

        // Stores category 4 (Coaching) by hand as the service would, and then sends the completion
        // broadcast that makes the screen reload.
        TrainingData.store("{\"errorcode\":\"0\",\"message\":["
                + TrainingData.item(4, "Coaching", 41, "pdf", "Tips", "Tips.pdf", "", "") + "]}");
        activity.sendBroadcast(new Intent("com.torbelor.presentation.action.FULL_LIBRARY_REFRESH_COMPLETE"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.training_list_view);
        // Three categories: Coaching is added and the two from the feed remain, sorted as
        // Coaching, onboarding, Sales.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Coaching", list.getAdapter().getItem(0).toString());
    }

    @Test
    @Config(qualifiers = "large")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletShowsFeaturedSlotsWithThumbnailsFromTheServer() throws Exception {
        // Makes the featured pdf look downloaded, so its slot shows the delete icon.
        TrainingData.cached("Welcome Guide.pdf");
        TrainingMainActivity activity = open();

        View pdf = activity.findViewById(R.id.iPDF);
        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals("Welcome Guide", ((TextView) pdf.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.clear_x).getVisibility());
        // The feed holds two featured videos (Product Demo and the YouTube-only Intro) but one
        // audio, so both video slots are shown and the second audio slot is GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iVideo1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iVideo2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iAudio1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iAudio2).getVisibility());

        ImageView thumb = pdf.findViewById(R.id.ivImage);
        // The thumbnail is fetched from the server and saved in the files directory under its own
        // file name; the test waits until the image view has a drawable.
        Host.idleUntil(() -> thumb.getDrawable() != null);
        assertTrue(new File(activity.getFilesDir(), "welcome_guide.png").exists());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRefreshFillsTheFeaturedSlotsAgain() {
        TrainingMainActivity activity = open();
        // Reuses id 31, so the new row replaces Welcome Guide, and after the broadcast the pdf
        // slot shows Price List.
        TrainingData.store("{\"errorcode\":\"0\",\"message\":["
                + TrainingData.item(3, "Sales", 31, "pdf", "Price List", "Price List.pdf", "", "") + "]}");
        activity.sendBroadcast(new Intent("com.torbelor.presentation.action.FULL_LIBRARY_REFRESH_COMPLETE"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Price List", ((TextView) activity.findViewById(R.id.iPDF).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletKeepsTheCategoryListTappableBesideWholeFeaturedSlots() {
        TrainingMainActivity activity = open();
        ListView list = activity.findViewById(R.id.training_list_view);
        // Both categories are laid out as real child views beside the slots, so a tap on the
        // second child reaches the detail screen.
        assertEquals(2, list.getChildCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(TrainingDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        for (int id : new int[] {R.id.iPDF, R.id.iVideo1, R.id.iVideo2, R.id.iAudio1}) {
            View slot = activity.findViewById(id);
            // Each slot's description must end within the slot's own height, so no featured slot
            // is clipped.
            assertTrue(slot.findViewById(R.id.tvDescription).getBottom() <= slot.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void featuredDeleteRemovesTheFileAndSwapsTheIcons() throws Exception {
        File file = TrainingData.cached("Welcome Guide.pdf");
        TrainingMainActivity activity = open();
        View pdf = activity.findViewById(R.id.iPDF);

        // Deleting from a featured slot removes the file and swaps the delete icon for the
        // download icon in that slot.
        pdf.findViewById(R.id.clear_x).performClick();

        assertFalse(file.exists());
        assertEquals(View.INVISIBLE, pdf.findViewById(R.id.clear_x).getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void cancelStopsDownloadAllAndRemovesTheFileBeingWritten() throws Exception {
        TrainingMainActivity activity = open();
        // Download-all asks for confirmation first; the positive button starts the download task.
        activity.findViewById(R.id.ibDownloadAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View panel = activity.findViewById(R.id.rlDownloadAll);
        // One main-looper task at a time, so the task's own reports stay queued.
        while (panel.getVisibility() != View.VISIBLE) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }

        // The main looper is not idled, so the task is still running when the last file is written.
        File last = new File(TrainingData.downloads(), "Sales Call.mp3");
        // Polls for up to ten seconds until the last file reaches its full served size of 4170
        // bytes.
        long end = System.currentTimeMillis() + 10_000;
        while (last.length() < 4170 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Welcome Guide was written earlier in the same run, so the download order reaches Sales
        // Call last.
        assertTrue(new File(TrainingData.downloads(), "Welcome Guide.pdf").exists());

        // Cancel hides the panel and deletes the file the task is writing, even though that file
        // has all its bytes, because the task has not yet reported that it is done.
        activity.findViewById(R.id.ibCancelDownload).performClick();

        assertFalse(last.exists());
        assertEquals(View.GONE, panel.getVisibility());
    }
}
