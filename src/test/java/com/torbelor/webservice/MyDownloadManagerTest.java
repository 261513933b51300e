/*
 * Tests MyDownloadManager under Robolectric with CDTraining items built by training(). One path
 * checks which file name a download request targets, read back from ShadowDownloadManager. The
 * other path uses cache() to write a file of the expected name into the app's external Downloads
 * folder first, then expects no download to be queued and the file to be opened with ACTION_VIEW
 * and a MIME type that follows its extension. processFile and processFileQuietly are both expected
 * to return 1 for a cached file.
 */
package com.torbelor.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.torbelor.model.CDTraining;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears requests left by earlier tests, so getRequest(0) and getRequestCount see only
        // this test's downloads.
        ShadowDownloadManager.reset();
    }

    private static CDTraining training(String type, String title, String file) {
        CDTraining training = new CDTraining();
        training.setType(type);
        training.setTitle(title);
        training.setFile(file);
        training.setYouTube("");
        return training;
    }

    /**
     * Writes a single byte so that a real file exists under the name and folder where the manager
     * is expected to look for cached copies.
     */
    private File cache(String name) throws Exception {
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void videosAreNamedFromTheirTitleAndOtherFilesFromTheUrl() {
        // A video is expected to be named from its title with spaces turned into underscores plus
        // the URL's extension: "Product Demo" and demo.mp4 give Product_Demo.mp4.
        new MyDownloadManager(app, training("video", "Product Demo", "http://localhost:8765/uploads/training/demo.mp4"))
                .processFileQuietly();
        // Any other type is expected to keep the URL's last path segment, so
        // uploads/training/a/Guide.pdf gives Guide.pdf without the a/ folder.
        new MyDownloadManager(app, training("pdf", "Guide", "http://localhost:8765/uploads/training/a/Guide.pdf"))
                .processFileQuietly();

        // Requests are indexed in the order they were queued, so index 0 is the video and index 1
        // is the PDF.
        assertTrue(shadowOf(downloads().getRequest(0)).getDestination().getPath().endsWith("/Download/Product_Demo.mp4"));
        assertTrue(shadowOf(downloads().getRequest(1)).getDestination().getPath().endsWith("/Download/Guide.pdf"));
    }

    @Test
    public void aCachedFileIsFoundUnderItsNameWithPercent20AsSpaces() throws Exception {
        // The URL's last segment is Welcome%20Guide.pdf, and the cached copy is expected under
        // Welcome Guide.pdf, with %20 turned into a space.
        MyDownloadManager manager = new MyDownloadManager(app, training("pdf", "Guide", "http://h/uploads/training/Welcome%20Guide.pdf"));
        assertFalse(manager.doesCachedFileExist());

        cache("Welcome Guide.pdf");

        assertTrue(manager.doesCachedFileExist());
        // A cached file gives 1 and queues nothing, so the request count stays 0.
        assertEquals(1, manager.processFileQuietly());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void cachedFilesOpenWithTheTypeOfTheirExtension() throws Exception {
        // The cases cover an upper-case extension (a.PDF must still give application/pdf) and an
        // unlisted one (.doc), which must fall back to application/octet-stream.
        String[][] cases = {{"a.PDF", "application/pdf"}, {"b.mp3", "audio/mpeg"}, {"c.mp4", "video/mp4"},
                {"d.png", "image/png"}, {"e.jpeg", "image/jpeg"}, {"f.doc", "application/octet-stream"}};
        // A real Activity is passed instead of the Application so that the viewer intent can be
        // read from this screen with getNextStartedActivity.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] c : cases) {
            cache(c[0]);
            assertEquals(1, new MyDownloadManager(screen, training("pdf", "T", "http://h/" + c[0])).processFile());
            Intent viewer = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            // Passing the file name as the message shows which case failed.
            assertEquals(c[0], c[1], viewer.getType());
        }
    }
}
