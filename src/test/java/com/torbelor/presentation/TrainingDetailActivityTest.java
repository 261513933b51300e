/*
 * Drives TrainingDetailActivity under Robolectric against the local server started by Host, with
 * the database filled from TrainingData.FEED before each test. Each test opens the screen for one
 * category through an intent carrying its id and title. It then taps rows, buttons or dialog
 * buttons and checks the intents started, the DownloadManager requests, toasts, files in the
 * downloads directory and view visibility. setUp clears static state that would otherwise carry
 * over from one test to the next. Tests marked large run with the tablet layout, where items are
 * split into columns and a list popup.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrainingDetailActivityTest {

    /**
     * Holds the most recently opened screen; tearDown destroys only this one, so a test that opens
     * a second screen must destroy the first itself.
     */
    private ActivityController<TrainingDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        BaseActivity.mIsPhone = false;
        // The selection map is static and keyed by item id, so entries left by an earlier test
        // would show up in later email and selection checks.
        CommonAPI.mTrainingItemsSelectedToEmail.clear();
        // Clears the requests recorded by the shadow download manager, so the request count and
        // index 0 refer only to this test's requests.
        ShadowDownloadManager.reset();
        TrainingData.store(TrainingData.FEED);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Drops the cached helper so the next test builds a fresh one against its own database.
        OpenHelperManager.setHelper(null);
    }

    /**
     * The detail screen reads the category id and title from the "id" and "title" extras; setup()
     * takes it through create, start and resume.
     */
    private TrainingDetailActivity open(int category, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingDetailActivity.class)
                .putExtra("id", category).putExtra("title", title);
        controller = Robolectric.buildActivity(TrainingDetailActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps row POSITION of the list or grid ID and returns the row view it tapped. */
    private static View tap(TrainingDetailActivity activity, int id, int position) {
        AdapterView<?> list = activity.findViewById(id);
        // Builds the row with a null convertView, so the adapter inflates a new view rather than
        // reusing one.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    private static Intent nextActivity(TrainingDetailActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingItemsOpensCachedFilesDownloadsOthersAndFollowsYouTubeLinks() throws Exception {
        File pdf = TrainingData.cached("Welcome Guide.pdf");
        TrainingDetailActivity activity = open(3, "Sales");
        assertEquals("Sales", ((TextView) activity.findViewById(R.id.training_detail_title)).getText().toString());
        // With the default configuration, the list toggle button is not shown; the large
        // configuration in tabletShowsColumnsAndTogglesTheListView shows it.
        assertFalse(activity.findViewById(R.id.list_button).isShown());

        // Row 0 is Welcome Guide, and its file is already in downloads, so the tap opens a viewer
        // on the local file instead of downloading it.
        tap(activity, R.id.list_view2, 0);
        Intent viewer = nextActivity(activity);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("file://" + pdf.getPath(), viewer.getData().toString());
        assertEquals("application/pdf", viewer.getType());

        // Row 2 is Sales Call, which has no local file, so the tap enqueues one download request
        // instead of starting an activity.
        tap(activity, R.id.list_view2, 2);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // Robolectric's DownloadManager numbers requests from 0 (the device's from 1).
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        // The request URL is the server's uploads/training path followed by the stored file name,
        // with its space left unencoded.
        assertEquals("http://localhost:8765/uploads/training/Sales Call.mp3", request.getUri().toString());
        // The destination keeps the same file name, so a later tap finds it in the downloads
        // directory.
        assertTrue(request.getDestination().getPath().endsWith("/Sales Call.mp3"));
        // Destroys the Sales screen before open() replaces the controller, since tearDown only
        // reaches the last one.
        controller.pause().stop().destroy();

        activity = open(2, "onboarding");
        tap(activity, R.id.list_view2, 0);
        // Intro has no file but has a YouTube link, so the started intent's data is that link.
        assertEquals("http://localhost:8765/pages/youtube/intro", nextActivity(activity).getDataString());
    }

    @Test
    public void anItemWithoutAFileSaysSo() {
        TrainingDetailActivity activity = open(2, "onboarding");
        // Row 1 in onboarding is Handbook, which has neither a file nor a link, so the tap shows
        // the no-file toast and starts nothing.
        tap(activity, R.id.list_view2, 1);
        assertEquals(activity.getString(R.string.training_detail_error_no_file), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextActivity(activity));
    }

    @Test
    public void downloadAllFetchesTheCategoryFromTheServerThenTheFileOpens() throws Exception {
        TrainingDetailActivity activity = open(3, "Sales");
        // Called directly with null, it raises the confirmation dialog; its positive button starts
        // the download of every item in the category.
        activity.downloadAllPrompt(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View panel = activity.findViewById(R.id.rlDownloadAll);
        // Runs the queued main-looper work so the download task starts, then waits until the
        // progress panel is hidden, which marks the end.
        shadowOf(Looper.getMainLooper()).idle();
        Host.idleUntil(() -> panel.getVisibility() == View.GONE);

        File pdf = new File(TrainingData.downloads(), "Welcome Guide.pdf");
        // Each length must equal the size of that file as served, which shows that the file was
        // fully written rather than merely created.
        assertEquals(588, pdf.length());
        assertEquals(4170, new File(TrainingData.downloads(), "Sales Call.mp3").length());
        assertEquals(4132, new File(TrainingData.downloads(), "Product Demo.mp4").length());
        // The progress label counts down the remaining files and reads "0" plus the files-left
        // text when all three are done.
        assertEquals("0 " + activity.getString(R.string.training_download_files_left),
                ((TextView) activity.findViewById(R.id.tvProgressIndicatorFile)).getText().toString());

        // After download-all, row 0 has a local file, so the tap opens it rather than enqueuing a
        // request.
        tap(activity, R.id.list_view2, 0);
        assertEquals("file://" + pdf.getPath(), nextActivity(activity).getDataString());
    }

    @Test
    public void emailOfSelectedItemsListsTheirLinks() {
        TrainingDetailActivity activity = open(3, "Sales");
        View row = tap(activity, R.id.list_view2, 0);
        // The email button on the row toggles the item into the static selection map and shows the
        // selected checkbox on that same row view.
        row.findViewById(R.id.emailButton).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.emailCheckBoxButtonSelected).getVisibility());

        // Sends every selected item at once; the email intent is wrapped in a chooser, so it is
        // read from the chooser's EXTRA_INTENT.
        activity.findViewById(R.id.emailAllSelectedButton).performClick();

        Intent chooser = nextActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.training_detail_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // Each selected item appears in the body as "Title (link)", with the link built like the
        // download URL.
        assertTrue(body, body.contains("Welcome Guide (http://localhost:8765/uploads/training/Welcome Guide.pdf)"));
        // Sales Call was never selected, so it must not appear in the body.
        assertFalse(body, body.contains("Sales Call"));
    }

    @Test
    public void deleteRemovesTheDownloadedFileAndSwapsTheIconsBack() throws Exception {
        File pdf = TrainingData.cached("Welcome Guide.pdf");
        TrainingDetailActivity activity = open(3, "Sales");
        AdapterView<?> list = activity.findViewById(R.id.list_view2);
        View row = list.getAdapter().getView(0, null, list);
        // The delete icon is visible only because cached() put Welcome Guide's file in downloads
        // before the screen opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.clear_x).getVisibility());

        // Deleting updates the same row view in place: the file is removed, the delete icon is
        // hidden and the download icon is shown.
        row.findViewById(R.id.clear_x).performClick();

        assertFalse(pdf.exists());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.clear_x).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.download).getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletShowsColumnsAndTogglesTheListView() {
        TrainingDetailActivity activity = open(3, "Sales");
        // In the tablet layout the three Sales items are spread over three columns, with one item
        // in each of the two grids and the middle list.
        assertEquals(1, ((AdapterView<?>) activity.findViewById(R.id.grid_view1)).getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) activity.findViewById(R.id.list_view2)).getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) activity.findViewById(R.id.grid_view3)).getAdapter().getCount());
        TextView selectedText = activity.findViewById(R.id.list_button_selected_text);
        assertTrue(selectedText.getTypeface() != Typeface.DEFAULT);

        assertTrue(activity.findViewById(R.id.list_button).isShown());
        // The list button hides the columns (INVISIBLE, not GONE) and shows the list popup, whose
        // pdf list starts with Welcome Guide.
        activity.findViewById(R.id.list_button).performClick();
        View columns = activity.findViewById(R.id.columnsLinearLayout);
        assertEquals(View.INVISIBLE, columns.getVisibility());
        assertEquals(View.VISIBLE, selectedText.getVisibility());
        AdapterView<?> pdfs = activity.findViewById(R.id.list_view_one);
        assertEquals("Welcome Guide", ((TextView) pdfs.getAdapter().getView(0, null, pdfs)
                .findViewById(R.id.rowItemTV)).getText().toString());

        // The preview button reverses the toggle, bringing the columns back and hiding the popup.
        activity.findViewById(R.id.preview_button).performClick();
        assertEquals(View.VISIBLE, columns.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listViewPopup).getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void aReusedListRowSelectsTheItemItNowShows() {
        // Adds a second Sales pdf, id 36, next to Welcome Guide (id 31), so the pdf list in the
        // popup has two rows.
        TrainingData.store("{\"errorcode\":\"0\",\"message\":["
                + TrainingData.item(3, "Sales", 36, "pdf", "Price List", "Price List.pdf", "", "") + "]}");
        TrainingDetailActivity activity = open(3, "Sales");
        activity.findViewById(R.id.list_button).performClick();
        AdapterView<?> pdfs = activity.findViewById(R.id.list_view_one);
        // Selects row 0 (id 31) through its email button before the view is reused.
        View row = pdfs.getAdapter().getView(0, null, pdfs);
        row.findViewById(R.id.emailButton).performClick();

        // Passes the same view back as convertView for row 1, as a scrolling list would, so the
        // reused row must act on id 36, not 31.
        row = pdfs.getAdapter().getView(1, row, pdfs);
        assertEquals(View.VISIBLE, row.findViewById(R.id.emailButton).getVisibility());
        row.findViewById(R.id.emailButton).performClick();
        // Both ids are in the selection map, so the reused row's button selected its new item and
        // did not toggle id 31 off again.
        assertEquals(java.util.Set.of(31, 36), CommonAPI.mTrainingItemsSelectedToEmail.keySet());
    }
}
