/*
 * Runs UpdateCheckService as an IntentService against the local test server and checks what it
 * writes to the ORMLite database, the cache and files directories and the default preferences, and
 * which broadcasts it sends. Each test starts the service with one extra that picks the job:
 * slides for a presentation, banners, flip charts only, the library only or one library category.
 * It then waits for the matching completion broadcast, counted over every broadcast the
 * application has sent. Some tests call UpdateActivity, TrainingHandler, CDTrainingHandler or
 * WebService directly.
 */
package com.torbelor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.Host;
import com.torbelor.model.Banner;
import com.torbelor.model.CDTraining;
import com.torbelor.model.CDTrainingHandler;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.FCCategory;
import com.torbelor.model.Slide;
import com.torbelor.model.Training;
import com.torbelor.model.TrainingHandler;
import com.torbelor.webservice.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckServiceTest {

    /**
     * Application used for intents, preferences, directories and the broadcast history.
     */
    private Application app;
    /**
     * Helper held for the whole test so its DAOs can seed rows and check results; tearDown
     * releases it.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        app = RuntimeEnvironment.getApplication();
        // The server's answers depend on the stored user id; the error-code test switches to 13 to
        // get the inactive-user answer.
        prefs().edit().putInt("USER_ID", 12).commit();
        db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
        // Clears the cached helper so the next test builds a new one.
        OpenHelperManager.setHelper(null);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void runService(Intent intent) {
        // Creates the service and hands it the intent on the test thread; some jobs finish later,
        // so tests then wait for a broadcast.
        Robolectric.buildIntentService(UpdateCheckService.class, intent).create().handleIntent();
    }

    private Intent service(String extra, Object value) {
        Intent intent = new Intent(app, UpdateCheckService.class);
        // An Integer value becomes an int extra and anything else is cast to Boolean, so any other
        // type throws ClassCastException.
        return value instanceof Integer ? intent.putExtra(extra, (Integer) value) : intent.putExtra(extra, (Boolean) value);
    }

    private long sent(String action) {
        // The count covers every broadcast sent in this test, so waits compare against running
        // totals, such as 2 after a second service run.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    @Test
    public void startUpSyncFillsTheDatabaseAndOpensHome() throws Exception {
        // Opening UpdateActivity with the login_completed extra starts the service; the test takes
        // that started intent and runs it itself.
        Intent start = new Intent(app, UpdateActivity.class).putExtra("login_completed", "login_completed");
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class, start).setup();
        runService(shadowOf(app).getNextStartedService());
        // Waits until both the flip-chart and library-category refresh broadcasts have each been
        // sent twice before checking the database.
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_FLIP_CHART_REFRESH_COMPLETE) == 2
                && sent(UpdateCheckService.ACTION_LIBRARY_CATEGORY_REFRESH_COMPLETE) == 2);

        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("update_completed_from_login", home.getStringExtra("update_completed_from_login"));
        assertEquals("Business Opportunity", db.getCategoryDao().queryForId(2).getName());
        assertEquals(2, (int) db.getPresentationDao().queryForId(2).getCategory().getCategoryID());
        assertEquals(2, db.getTrainingDao().countOf());
        assertEquals("Sales Skills", db.getTrainingDao().queryForId(2).getName());
        assertEquals(3, db.getCDTrainingDao().countOf());
        // The file is stored as a full, percent-encoded URL.
        assertEquals("http://localhost:8765/uploads/training/Welcome%20Guide.pdf", db.getCDTrainingDao().queryForId(1).getFile());
        assertEquals("audio", db.getCDTrainingDao().queryForId(3).getType());
        // A start-up sync sends the full-library broadcast exactly once.
        assertEquals(1, sent(UpdateCheckService.ACTION_FULL_LIBRARY_REFRESH_COMPLETE));
        controller.pause().stop().destroy();
    }

    @Test
    public void presentationSlidesAreStoredAndTheirImagesUnpacked() throws Exception {
        // Slide 109 belongs to presentation 1 but is not in the server's answer, so a successful
        // fetch must remove it.
        Slide stale = new Slide();
        stale.setSlideId(109);
        stale.setPresentationId(1);
        db.getSlideDao().create(stale);

        runService(service(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, 1));
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE) == 1);

        List<Slide> slides = db.getSlideDao().queryForEq("presentation_id", 1);
        assertEquals(3, slides.size());
        assertNull(db.getSlideDao().queryForId(109));
        assertEquals("Welcome Guide.pdf", db.getSlideDao().queryForId(102).getPdfFilename());
        // The slide images are unpacked into the cache directory as p<presentation>_s<slide>.png,
        // each with a _thumb copy.
        assertTrue(new File(app.getCacheDir(), "p1_s3.png").length() > 0);
        assertTrue(new File(app.getCacheDir(), "p1_s3_thumb.png").length() > 0);
        // The stored stamp is trimmed before comparing, matching the newline-ended form that the
        // next test seeds.
        assertEquals("2024-05-01 10:00:00", prefs().getString("lastUpdateString_1", "").trim());
    }

    @Test
    public void slidesAreFetchedOnlyWhenTheServerStampIsLater() throws Exception {
        // With a stored stamp equal to the server's, nothing is fetched and no slides are stored,
        // but the completion broadcast is still sent.
        prefs().edit().putString("lastUpdateString_1", "2024-05-01 10:00:00\n").commit();
        runService(service(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, 1));
        assertEquals(1, sent(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE));
        assertEquals(0, db.getSlideDao().countOf());

        // An earlier stored stamp makes the server's stamp later, so this run fetches and stores
        // the three slides.
        prefs().edit().putString("lastUpdateString_1", "2024-04-30 23:59:59\n").commit();
        runService(service(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, 1));
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE) == 2);
        assertEquals(3, db.getSlideDao().countOf());
    }

    @Test
    public void bannersReplaceTheStoredOnes() throws Exception {
        Banner old = new Banner();
        old.setBannerId(9);
        // Banner 9 is not in the server's answer; the three served banners replace it.
        db.getBannerDao().create(old);

        runService(service(UpdateCheckService.PARAM_BOOL_GET_BANNERS, true));
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_GET_BANNERS_COMPLETE) == 1);

        assertEquals(3, db.getBannerDao().countOf());
        assertNull(db.getBannerDao().queryForId(9));
        assertEquals("http://localhost:8765/pages/events", db.getBannerDao().queryForId(2).getUrl());
        assertEquals("2024-01-10", db.getBannerDao().queryForId(3).getDeletedDate());
    }

    @Test
    public void categoriesNoLongerSentAreDeleted() throws Exception {
        FCCategory gone = new FCCategory();
        gone.setCategoryID(99);
        gone.setName("Gone");
        // Category 99 is not in the server's answer, so the flip-chart update deletes it.
        db.getCategoryDao().create(gone);

        runService(service(UpdateCheckService.PARAM_BOOL_UPDATE_FLIP_CHARTS_ONLY, true));
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_FLIP_CHART_REFRESH_COMPLETE) == 2);

        assertNull(db.getCategoryDao().queryForId(99));
        assertEquals(2, db.getCategoryDao().countOf());
        assertEquals(2, db.getPresentationDao().countOf());
    }

    @Test
    public void deletedAndRevokedTrainingItemsAreRemoved() throws Exception {
        for (int id : new int[] {4, 5}) {
            // Items 4 and 5 exist only locally; after the library update they are gone, and the
            // three served items remain.
            CDTraining item = new CDTraining();
            item.setUniqueId(id);
            db.getCDTrainingDao().create(item);
        }

        runService(service(UpdateCheckService.PARAM_BOOL_UPDATE_LIBRARY_ONLY, true));
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_LIBRARY_CATEGORY_REFRESH_COMPLETE) == 2);

        assertEquals(1, sent(UpdateCheckService.ACTION_FULL_LIBRARY_REFRESH_COMPLETE));
        assertNull(db.getCDTrainingDao().queryForId(4));
        assertNull(db.getCDTrainingDao().queryForId(5));
        assertEquals(3, db.getCDTrainingDao().countOf());
    }

    @Test
    public void serverErrorCodesLeaveOrDeleteTheStoredData() throws Exception {
        // -2: the training category is gone, so it is deleted
        Training gone = new Training();
        gone.setCatId(99);
        db.getTrainingDao().create(gone);
        runService(service(UpdateCheckService.PARAM_INT_LIBRARY_CATEGORY_ID_TO_REFRESH, 99));
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_LIBRARY_CATEGORY_REFRESH_COMPLETE) == 1);
        // The category is stored with 99 as its id, so looking up id 99 shows whether it was
        // deleted.
        assertNull(db.getTrainingDao().queryForId(99));

        // -1: an inactive user gets no banners, and the stored ones stay
        Banner kept = new Banner();
        kept.setBannerId(9);
        db.getBannerDao().create(kept);
        // Switches to the user id whose banner request gets the inactive answer.
        prefs().edit().putInt("USER_ID", 13).commit();
        runService(service(UpdateCheckService.PARAM_BOOL_GET_BANNERS, true));
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_GET_BANNERS_COMPLETE) == 1);
        assertEquals(1, db.getBannerDao().countOf());
        assertFalse(db.getBannerDao().queryForId(9) == null);
    }

    /**
     * Idles for about 1.5 seconds, for cases where a failure sends no signal and a missing file
     * can only be checked after a pause.
     */
    private void waitAMoment() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        Host.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void updateScreenLeftAndReturnedToStillOpensHome() throws Exception {
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class).setup();
        // Stops the screen before the completion broadcast, so it arrives while the user is away.
        controller.pause().stop();
        // The sync ends while the user is away
        app.sendBroadcast(new Intent(UpdateCheckService.ACTION_LIBRARY_UPDATE_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // On return the screen still opens HomeActivity, so the completion received while stopped
        // is kept until resume.
        controller.restart().resume();

        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedImageDownloadWritesNoFile() throws Exception {
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class).setup();
        String images = app.getString(R.string.base_url) + "/uploads/training/";
        controller.get().downloadImage(images + "welcome_guide.png", "first.png");
        // The first download must produce its file, which shows that downloads work before the
        // missing image is tried.
        Host.idleUntil(() -> new File(app.getFilesDir(), "first.png").exists());
        controller.get().downloadImage(images + "missing.png", "second.png");
        // The missing image gives no completion to wait on, so the test pauses and then checks
        // that no file was written.
        waitAMoment();

        assertFalse(new File(app.getFilesDir(), "second.png").exists());
        controller.pause().stop().destroy();
    }

    @Test
    public void aSlideDownloadThatFailsIsTriedAgainNextTime() throws Exception {
        // Presentation 3 is gone from the server: its zip answers 404
        String zip = app.getString(R.string.base_url) + "/masterSlides/masterSlides_3.zip";
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "masterSlides.zip");
        // Downloading a zip that answers 404 leaves no masterSlides.zip in the public downloads
        // directory.
        new WebService(zip, "", params, null, true).webDownload(zip);
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "masterSlides.zip").exists());

        runService(service(UpdateCheckService.PARAM_INT_PRESENTATION_ID_TO_DOWNLOAD, 3));
        // the flip-chart screen still hears that the fetch ended, so its loading dialog closes
        Host.idleUntil(() -> sent(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE) > 0);
        // No stamp is stored after the failure, so the next run has nothing to compare against and
        // tries the download again.
        assertFalse(prefs().contains("lastUpdateString_3"));
        // Exactly one completion broadcast is sent for the failed fetch.
        assertEquals(1, sent(UpdateCheckService.ACTION_FLIP_CHART_ZIP_DOWNLOAD_COMPLETE));
    }

    @Test
    public void trainingItemsDeletedOrRevokedAreNotStoredAndAFullLinkIsKept() throws Exception {
        String link = "http://localhost:8765/uploads/training/Welcome%20Guide.pdf";
        // Item 4 is marked deleted, item 5 has permissionCount 0, and item 6 carries a full URL as
        // its file.
        String items = "{\"errorcode\":\"0\",\"message\":["
                + "{\"category_id\":\"1\",\"id\":\"4\",\"deleted\":\"1\",\"permissionCount\":\"1\",\"file\":\"a.pdf\"},"
                + "{\"category_id\":\"1\",\"id\":\"5\",\"deleted\":\"0\",\"permissionCount\":\"0\",\"file\":\"b.pdf\"},"
                + "{\"category_id\":\"1\",\"id\":\"6\",\"deleted\":\"0\",\"permissionCount\":\"1\",\"file\":\"" + link + "\"}]}";
        // TrainingHandler stores only item 6, and it keeps the full URL as given rather than
        // adding a prefix to it.
        new TrainingHandler().parseCategoryJSON(items, db.getTrainingDao(), db.getCDTrainingDao());
        assertNull(db.getCDTrainingDao().queryForId(4));
        assertNull(db.getCDTrainingDao().queryForId(5));
        assertEquals(link, db.getCDTrainingDao().queryForId(6).getFile());

        db.getCDTrainingDao().deleteById(6);
        // CDTrainingHandler parses the same feed into the freshly emptied table and keeps item 6's
        // full URL the same way.
        new CDTrainingHandler(app).parseCDTrainingJSON(items, db.getCDTrainingDao());
        assertEquals(link, db.getCDTrainingDao().queryForId(6).getFile());
    }
}
