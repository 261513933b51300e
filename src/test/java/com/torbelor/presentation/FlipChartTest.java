/*
 * Robolectric tests of the presentation screens against a local HTTP server that Host starts, run
 * with native graphics so PNGs and PDF pages really render. Each test's setUp seeds one category,
 * presentation 1 and slides 31 to 33 through ORMLite, and writes an 8x6 PNG for every slide and
 * thumbnail name. Tests open MainActivity for that presentation, drive it through its options
 * menu, deck lists and touch events, and then check the pager, the files written and the intents
 * started. The Make PDF tests wait on the server's upload folders and read the zip and PDF back
 * from them. tearDown destroys the activity and clears the shared helper and static layers, so
 * each test starts fresh.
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
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.example.android.apis.graphics.FingerPaintFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.Host;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.FCCategory;
import com.torbelor.model.Slide;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Presentation 1 holds slides 31 (position 2, a PDF), 32 (position 1, a web link) and 33 (position 3). Make PDF's pages
 * show the stand-in's images of presentation 1's positions (data/slides/p1_s1.png to p1_s3.png, solid colours).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlipChartTest {

    /**
     * Robolectric's application context, used for the database, preferences, system services and
     * cache files.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds the activity that openPresentation or a test builds, so tearDown can destroy it; it
     * stays null in tests that never open MainActivity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any test fetches slides, uploads a zip or loads a
        // served PDF.
        Host.startServer();
        // The presentation row goes in through raw SQL and the other rows through DAOs;
        // releaseHelper at the end hands the helper back before the activity asks for its own.
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        FCCategory category = new FCCategory();
        category.setCategoryID(1);
        category.setName("Products");
        category.setActive(true);
        helper.getCategoryDao().create(category);
        helper.getPresentationDao().executeRaw(
                "INSERT INTO fcpresentation (presentationID, title, active, category_id) VALUES (?, ?, 1, ?)",
                "1", "Spring range", "1");
        // Positions differ from ids, so the pager's order (32, 31, 33) shows that slides are
        // sorted by position rather than by id.
        slide(helper, 31, 2, "", "brochure-spring.pdf");
        slide(helper, 32, 1, "localhost:8765/pages/products", "");
        slide(helper, 33, 3, "", "");
        OpenHelperManager.releaseHelper();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pausing, stopping and destroying in order lets the activity run its normal teardown
            // before the next test.
            controller.pause().stop().destroy();
        }
        // Clearing the helper keeps a database helper from one test from being reused in the next.
        OpenHelperManager.setHelper(null);
        // MainActivity keeps its open layers in static fields.
        for (String layer : new String[] {"mCoverScreenFragment", "mWhiteBoardFragment", "mDrawFragment"}) {
            // Without this, a drawing or cover layer opened in one test would still be set when
            // the next test's activity starts.
            ReflectionHelpers.setStaticField(MainActivity.class, layer, null);
        }
    }

    /**
     * Creates one slide of presentation 1 and writes its image and thumbnail into the cache
     * directory under the names stored on the row. An empty web or PDF string marks a slide with
     * no such attachment.
     */
    private void slide(DatabaseHelper helper, int id, int position, String web, String pdf) throws IOException {
        Slide slide = new Slide();
        slide.setSlideId(id);
        slide.setPresentationId(1);
        slide.setSlidePosition(position);
        slide.setSlideFilename("s" + id + ".png");
        slide.setSlideThumbnailFilename("t" + id + ".png");
        slide.setWebURL(web);
        slide.setPdfFilename(pdf);
        slide.setAudioFilename("");
        slide.setVideoFilename("");
        slide.setYouTubeVideoID("");
        helper.getSlideDao().create(slide);
        png(new File(app.getCacheDir(), "s" + id + ".png"));
        png(new File(app.getCacheDir(), "t" + id + ".png"));
    }

    /**
     * Writes a blank 8x6 ARGB PNG at quality 100; its contents are never checked, only that a
     * decodable file exists.
     */
    private static void png(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Starts MainActivity the way a chosen presentation does, with presentation id 1 in the
     * download extra, and keeps the controller for tearDown.
     */
    private MainActivity openPresentation() {
        Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.PARAM_IN_PRESENTATION_ID_TO_DOWNLOAD, 1);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** A real menu (PopupMenu's), so group visibility holds. */
    private static Menu menu(MainActivity activity) {
        // Anchoring the popup on the pager only supplies the view PopupMenu needs; the activity
        // fills the menu itself.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.pager)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void select(MainActivity activity, int item) {
        // Idling the main looper runs whatever the menu action posted, such as fragment
        // transactions, before the test checks the result.
        activity.onOptionsItemSelected(menu(activity).findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slide ids of the pager's pages and the deck list's thumbnails, in order. */
    private static List<String> pages(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add("t" + ((SlidePagerAdapter) pager.getAdapter()).getItem(i).getArguments().getInt("slideID") + ".png");
        }
        return pages;
    }

    /**
     * Reads every row of a ListView's adapter as a string; for the deck lists these are thumbnail
     * file names.
     */
    private static List<String> rows(MainActivity activity, int list) {
        ListView view = (ListView) activity.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            rows.add((String) view.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Moves the pager to the given page and then draws on it with the draw menu item.
     */
    private static void draw(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        draw(activity, R.id.menu_draw, page);
    }

    /** Opens the drawing layer of the menu item and draws a stroke on it. */
    private static void draw(MainActivity activity, int item, int page) {
        // After the menu item runs, the drawing layer sits in the rel_layout container; a DOWN at
        // (10, 10) then a MOVE to (60, 40) draw one stroke, both with the same timestamp.
        select(activity, item);
        FingerPaintFragment fragment = (FingerPaintFragment) activity.getFragmentManager().findFragmentById(R.id.rel_layout);
        long now = SystemClock.uptimeMillis();
        fragment.mCanvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fragment.mCanvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
    }

    /** Taps Make PDF, which returns at once, and lets the 4 s before the PDF is built pass. */
    private static void tapMakePdf(MainActivity activity) {
        // Make PDF must hand the slow work off: the menu call has to come back within 2 seconds
        // before the looper is advanced 4 seconds of simulated time.
        long start = System.nanoTime();
        select(activity, R.id.menu_make_pdf);
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Runs Make PDF and returns the e-mail's text once the stand-in has built the PDF it links to. */
    private static String makePdf(MainActivity activity) throws Exception {
        // Waits for the chooser the activity starts, then takes the e-mail inside it. Group 1 of
        // the pattern is the PDF's URL and group 2 its file stem, which names both the PDF in
        // finalPDFs and the zip stem + "-PDF.zip" in pdfZips. The test returns only once both
        // files exist, after a further 300 ms pause, so the callers can read them.
        tapMakePdf(activity);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda store the intent it polled, because a lambda
        // cannot assign a local variable.
        Host.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        Matcher pdf = Pattern.compile("url: (\\S+/uploads/finalPDFs/(\\S+)\\.pdf)").matcher(text);
        assertTrue(text, pdf.find());
        Path built = Path.of("stubs/server/data/uploads/finalPDFs", pdf.group(2) + ".pdf");
        Host.idleUntil(() -> Files.exists(built) && Files.exists(zip(pdf.group(2))));
        Thread.sleep(300);
        return text;
    }

    /**
     * Path of the zip that the server keeps for a PDF stem, relative to the working directory.
     */
    private static Path zip(String stem) {
        return Path.of("stubs/server/data/uploads/pdfZips", stem + "-PDF.zip");
    }

    /** The names in the zip that the e-mail's PDF was built from. */
    private static List<String> zipEntries(String text) throws IOException {
        // Only the first finalPDFs link in the text is used; its stem picks the zip, and the entry
        // names are returned in the order the zip holds them.
        Matcher stem = Pattern.compile("finalPDFs/(\\S+)\\.pdf").matcher(text);
        stem.find();
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip(stem.group(1))))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        return entries;
    }

    /**
     * Downloads the first "url: ….pdf" link in the e-mail text from the server and parses it with
     * PDFBox; the caller must close the document.
     */
    private static PDDocument servedPdf(String text) throws IOException {
        Matcher pdf = Pattern.compile("url: (\\S+\\.pdf)").matcher(text);
        pdf.find();
        return Loader.loadPDF(new URL(pdf.group(1)).openStream().readAllBytes());
    }

    @Test
    public void choosingAPresentationReachesMainActivityWithItsSlides() {
        // Goes through the presentation list: a tap shows a progress dialog and starts the update
        // service, and the test then runs that service by hand.
        ActivityController<FlipChartActivity> flipCharts = Robolectric.buildActivity(FlipChartActivity.class).setup();
        ListView presentations = (ListView) flipCharts.get().findViewById(R.id.presentationsLV);
        assertEquals("Spring range", presentations.getAdapter().getItem(0));
        shadowOf(presentations).performItemClick(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1, fetch.getIntExtra(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, -1));
        // Offline, the service reports the slides already stored as ready.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The service is run with no active network, so it takes the offline path; idling the
        // looper delivers its result, which closes the dialog and starts MainActivity.
        Robolectric.buildIntentService(UpdateCheckService.class, fetch).create().get().onHandleIntent(fetch);
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(flipCharts.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Sorted by position, the slides come in order 32, 31, 33, and the deck list shows the
        // same thumbnails in the same order.
        assertEquals(List.of("t32.png", "t31.png", "t33.png"), pages(controller.get()));
        assertEquals(pages(controller.get()), rows(controller.get(), R.id.slides_in_deck_list));
        flipCharts.pause().stop().destroy();
    }

    @Test
    public void reorderAndRemoveKeepDeckAndPagerInStep() {
        // Calling expandLeftPanelsAction twice before idling opens the panels so that the deck
        // list can be driven directly.
        MainActivity activity = openPresentation();
        activity.expandLeftPanelsAction(null);
        activity.expandLeftPanelsAction(null);
        shadowOf(Looper.getMainLooper()).idle();
        com.mobeta.android.dslv.DragSortListView deck = (com.mobeta.android.dslv.DragSortListView) activity.findViewById(R.id.slides_in_deck_list);
        // Moving 32 from place 0 to place 2 gives 31, 33, 32; removing place 1 then takes out 33,
        // which moves to the list of slides still to add.
        deck.moveItem(0, 2);
        assertEquals(List.of("t31.png", "t33.png", "t32.png"), pages(activity));
        deck.removeItem(1);
        // The removal is checked only after a second of looper time, so whatever the list posts on
        // removal has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(List.of("t31.png", "t32.png"), pages(activity));
        assertEquals(pages(activity), rows(activity, R.id.slides_in_deck_list));
        assertEquals(List.of("t33.png"), rows(activity, R.id.slides_to_add_list));

        // Remove all empties the pager, and add all restores the full deck in position order,
        // which leaves nothing to add.
        activity.removeAllAction(null);
        assertEquals(List.of(), pages(activity));
        activity.addAllAction(null);
        assertEquals(List.of("t32.png", "t31.png", "t33.png"), pages(activity));
        assertEquals(List.of(), rows(activity, R.id.slides_to_add_list));
    }

    @Test
    public void attachmentsOpenAndAMissingOneShowsItsDialog() throws Exception {
        MainActivity activity = openPresentation();
        select(activity, R.id.menu_web);
        Intent web = shadowOf(activity).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://localhost:8765/pages/products", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The slide's PDF, downloaded before, opens in a viewer.
        File pdf = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "brochure-spring.pdf");
        // An empty file is enough: the viewer intent only needs the PDF to exist under Downloads
        // on external storage.
        pdf.getParentFile().mkdirs();
        pdf.createNewFile();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 is slide 31, whose PDF exists, so a VIEW intent for its file: URI is expected.
        select(activity, R.id.menu_pdf);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + pdf.getPath(), view.getDataString());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 is slide 33, which has no PDF, so a dialog with the no-PDF title appears and no
        // activity starts.
        select(activity, R.id.menu_pdf);
        assertEquals(activity.getString(R.string.presentation_no_pdf_title),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The stand-in's stock slides, fetched as the flip charts do: the web page is served, and each file downloads
        // from the stand-in (the host plays the DownloadManager, Robolectric's fetches nothing) and then opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("USER_ID", 12).commit();
        // Presentations 1 and 2 are fetched from the server in turn. The wait for fetch N ends
        // once N zip-complete broadcasts have been sent in all, so fetch 2 starts only after fetch
        // 1 is done.
        for (int id : new int[] {1, 2}) {
            Intent fetch = new Intent(app, UpdateCheckService.class).putExtra(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, id);
            Robolectric.buildIntentService(UpdateCheckService.class, fetch).create().handleIntent();
            // One at a time, as the flip charts fetch: the service keeps each zip as Downloads/masterSlides.zip.
            Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(i -> UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE.equals(i.getAction())).count() == id);
        }
        // Each row is {presentation id, pager page, menu item}. A web item only has to be served
        // with status 200; any other item is opened, its last DownloadManager request is fetched
        // from the server to the request's destination, and opening it a second time must start a
        // VIEW intent.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (int[] stock : new int[][] {{1, 2, R.id.menu_web}, {1, 1, R.id.menu_pdf}, {2, 0, R.id.menu_video}, {2, 1, R.id.menu_audio}}) {
            // A fresh activity is built for every row, so it loads the presentation that was just
            // downloaded.
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                    .putExtra(MainActivity.PARAM_IN_PRESENTATION_ID_TO_DOWNLOAD, stock[0])).setup();
            ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(stock[1]);
            select(controller.get(), stock[2]);
            if (stock[2] == R.id.menu_web) {
                served(shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url")).close();
                continue;
            }
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1));
            try (InputStream in = served(request.getUri().toString())) {
                Files.copy(in, Path.of(request.getDestination().getPath()));
            }
            select(controller.get(), stock[2]);
            assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
        }
    }

    /** The stand-in's answer to a URL as the device sends it (spaces encoded); fails unless 200. */
    private static InputStream served(String url) throws IOException {
        // Spaces become %20 because URL does not encode them; the message of a failed assert is
        // the raw URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        return connection.getInputStream();
    }

    @Test
    public void aDrawingIsSavedUnderItsSlideIdAndBackClosesItFirst() {
        // Draws on page 1 (slide 31). While the layer is open, the menu shows its second draw item
        // and hides the web item.
        MainActivity activity = openPresentation();
        draw(activity, 1);
        Menu menu = menu(activity);
        assertFalse(menu.findItem(R.id.menu_web).isVisible());
        assertTrue(menu.findItem(R.id.menu_draw2).isVisible());

        // The first back closes the drawing layer rather than the activity and saves the drawing
        // as 1_o31.png in internal files, after which the normal menu comes back.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(new File(activity.getFilesDir(), "1_o31.png").exists());
        assertTrue(menu(activity).findItem(R.id.menu_web).isVisible());
    }

    @Test
    public void makePdfUploadsTheZipAndTheEmailHoldsTheLinks() throws Exception {
        // User 12 is inserted and set as the current user, so the contact screen can fill in the
        // stored first name; editing it before Make PDF must write the change back to the user
        // row.
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        helper.getUserDao().executeRaw("INSERT INTO user (userID, firstName, lastName) VALUES (?, ?, ?)", "12", "Jane", "Doe");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("USER_ID", 12).commit();
        MainActivity activity = openPresentation();
        // One drawing goes on slide 32 (page 0) and one on the whiteboard, which the
        // three-argument overload opens directly.
        draw(activity, 0);
        draw(activity, R.id.menu_white_board, -1);
        select(activity, R.id.menu_contact_info);
        EditText firstName = (EditText) activity.findViewById(R.id.firstnameET);
        assertEquals("Jane", firstName.getText().toString());
        firstName.setText("Janet");
        String text = makePdf(activity);
        assertTrue(text, text.contains("http://localhost:8765/uploads/pdfFiles/brochure-spring.pdf"));
        assertTrue(text, text.contains("localhost:8765/pages/products"));
        // The cover, the three slides and the whiteboard.
        try (PDDocument pdf = servedPdf(text)) {
            // Cover, slides and whiteboard make 5 pages; the links of the PDF slide and the web
            // slide are sent as text in the e-mail.
            assertEquals(5, pdf.getNumberOfPages());
        }
        assertEquals("Janet", helper.getUserDao().queryForId(12).getFirstName());
        OpenHelperManager.releaseHelper();
        // Two back presses close the layers the test left open.
        activity.onBackPressed();
        activity.onBackPressed();
    }

    @Test
    public void overlaysAreRenamedToDeckPlacesAndSlideOrderFollowsTheDeck() throws Exception {
        MainActivity activity = openPresentation();
        // A ready-made overlay for slide 31 plus a new drawing on the first deck place: after
        // moving place 2 to place 0 the deck is 33, 32, 31, so page 0 is slide 33.
        png(new File(activity.getFilesDir(), "1_o31.png"));
        ((com.mobeta.android.dslv.DragSortListView) activity.findViewById(R.id.slides_in_deck_list)).moveItem(2, 0);
        draw(activity, 0);
        String text = makePdf(activity);

        // Zip names use deck places rather than slide ids: 33 is at place 1 and 31 at place 3, so
        // 1_o1 and 1_o3. The renamed copies never replace the files in internal storage.
        assertEquals(List.of("1_o1.png", "1_o3.png"), zipEntries(text));
        // The drawings stay on their slides, so Make PDF again zips the same ones.
        assertTrue(new File(activity.getFilesDir(), "1_o31.png").exists());
        assertFalse(new File(activity.getFilesDir(), "1_o1.png").exists());
        assertEquals(List.of("1_o1.png", "1_o3.png"), zipEntries(makePdf(activity)));
        // Deck order 33, 32, 31 is positions 3, 1, 2. The red stroke drawn on 33 lies over its image: the drawing
        // (320x422) is stretched over the image's place (793x595 points), so the stroke's middle (35, 25) lands at (87, 35).
        try (PDDocument pdf = servedPdf(text)) {
            // renderImage draws at 72 dpi, so pixel coordinates equal points; (600, 400) falls
            // inside each image's area, and only the RGB bits are compared.
            PDFRenderer pages = new PDFRenderer(pdf);
            int[] colours = {0xbe6e1e, 0x1e5aa0, 0x288c46};
            for (int i = 0; i < colours.length; i++) {
                assertEquals(colours[i], pages.renderImage(i).getRGB(600, 400) & 0xffffff);
            }
            assertEquals(0xff0000, pages.renderImage(0).getRGB(87, 35) & 0xffffff);
            assertEquals(3, pdf.getNumberOfPages());
        }
    }

    @Test
    public void aDeckOfMoreThanThirtyDrawnSlidesAndAnEmptyDeckMakeTheirPdfs() throws Exception {
        // Slides 41 to 68 take positions 4 to 31 (id - 37), so the deck has 31 slides.
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        for (int id = 41; id <= 68; id++) {
            slide(helper, id, id - 37, "", "");
        }
        OpenHelperManager.releaseHelper();
        MainActivity activity = openPresentation();
        List<String> overlays = new ArrayList<>();
        // Places 1 to 3 map to files for ids 31 to 33 and later places to place + 37 (place 4
        // gives 41), so every slide in the deck has an overlay and the zip must hold 1_o1 to 1_o31
        // in place order.
        for (int place = 1; place <= 31; place++) {
            png(new File(activity.getFilesDir(), "1_o" + (place < 4 ? place + 30 : place + 37) + ".png"));
            overlays.add("1_o" + place + ".png");
        }
        assertEquals(overlays, zipEntries(makePdf(activity)));

        // With the deck empty, only the whiteboard drawing is left to send, and the zip must hold
        // just whiteboard.jpg.
        activity.removeAllAction(null);
        draw(activity, R.id.menu_white_board, -1);
        assertEquals(List.of("whiteboard.jpg"), zipEntries(makePdf(activity)));
    }

    @Test
    public void aFailedUploadSendsNoEmailAndSaysSo() throws Exception {
        MainActivity activity = openPresentation();
        draw(activity, 0);
        // The stand-in cannot store the zip: a file stands where its folder goes.
        Path zips = Path.of("stubs/server/data/uploads/pdfZips"), aside = Path.of("target/pdfZips-aside");
        // createDirectories makes sure the folder exists so the move works; the finally block puts
        // the folder back even if the wait throws.
        Files.createDirectories(zips);
        Files.move(zips, aside);
        Files.createFile(zips);
        try {
            tapMakePdf(activity);
            // The upload runs off the main thread, so the test polls for up to 30 seconds, idling
            // the looper every 50 ms until a toast appears.
            long end = System.currentTimeMillis() + 30_000;
            while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            Files.delete(zips);
            Files.move(aside, zips);
        }
        // The failure must show the try-again toast and start no e-mail chooser.
        assertEquals(app.getString(R.string.network_down_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theDeviceTokenIsSixCharactersOfTheSerial() {
        // The expected tokens are taken as they stand: serial ABCDEFGH must give DEFGH1, and no
        // serial at all must give 456123.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "ABCDEFGH");
        assertEquals("DEFGH1", ReflectionHelpers.getField(openPresentation(), "deviceToken"));
        controller.pause().stop().destroy();
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", null);
        assertEquals("456123", ReflectionHelpers.getField(openPresentation(), "deviceToken"));
    }
}
