/*
 * Supplies the training library that the presentation tests run against: a JSON feed string built
 * from item entries, a method that parses a feed into the app database, and helpers for the app's
 * external downloads directory. Tests call store before opening a screen so that its rows come
 * from the database, and they call cached to make an item look already downloaded.
 */
package com.torbelor.presentation;

import android.content.Context;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.TrainingHandler;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The training library as the feed's trainingAll answer delivers it, stored by TrainingHandler. */
final class TrainingData {

    /**
     * Category 3 gets a pdf, a video and an audio item, each with a file and a thumbnail. Category
     * 2 gets a video with only a YouTube link and a pdf with neither a file nor a link.
     */
    static final String FEED = "{\"errorcode\":\"0\",\"message\":["
            + item(3, "Sales", 31, "pdf", "Welcome Guide", "Welcome Guide.pdf", "", "welcome_guide.png")
            + "," + item(3, "Sales", 32, "video", "Product Demo", "Product Demo.mp4", "", "product_demo.png")
            + "," + item(3, "Sales", 33, "audio", "Sales Call", "Sales Call.mp3", "", "sales_call.png")
            + "," + item(2, "onboarding", 34, "video", "Intro", "", "http://localhost:8765/pages/youtube/intro", "")
            + "," + item(2, "onboarding", 35, "pdf", "Handbook", "", "", "") + "]}";

    private TrainingData() {
    }

    /**
     * Every item is marked not deleted, permitted, featured and not free, and its title also fills
     * the description as "About <title>". Arguments go into the JSON unescaped, so they must
     * contain no quotes or backslashes.
     */
    static String item(int cat, String category, int id, String type, String title, String file,
                       String youtube, String thumbnail) {
        return String.format("{\"category_id\":\"%d\",\"CategoryName\":\"%s\",\"id\":\"%d\",\"deleted\":\"0\","
                + "\"permissionCount\":\"1\",\"featured\":\"1\",\"free\":\"0\",\"type\":\"%s\",\"title\":\"%s\","
                + "\"description\":\"About %s\",\"file\":\"%s\",\"youtube\":\"%s\",\"thumbnail\":\"%s\"}",
                cat, category, id, type, title, title, file, youtube, thumbnail);
    }

    /**
     * Gets and releases the shared ORMLite helper as a pair, so after each call the helper's use
     * count is back where it started.
     */
    static void store(String feed) {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        new TrainingHandler().parseCategoryJSON(feed, helper.getTrainingDao(), helper.getCDTrainingDao());
        OpenHelperManager.releaseHelper();
    }

    static File downloads() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /** Puts a file where a finished download of NAME would be. */
    static File cached(String name) throws Exception {
        File file = new File(downloads(), name);
        // One byte gives the file a length above zero, so it counts as present.
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }
}
