/*
 * Stand-in for the back end's data feed (the real one can't be had here): /api/feed.php with the
 * actions the app's UpdateCheckService and TeamAsyncTask send, the zips under /masterSlides/ and
 * /admin/push/getPushNotifications.php. Not the real server: it answers from the tables in its data
 * folder (fc_categories, presentations, slides, training_categories, training, banners, teams,
 * notifications, users) and does the work itself: checks the user, filters by category, user and
 * date, and zips a presentation's slide images from data/slides/.
 *
 * Error codes: "0" success; "-1" unknown or inactive user, or no such presentation; "-2" no such
 * training category (the app then deletes the category).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Feed {

    private static final Pattern ZIP = Pattern.compile("/masterSlides/masterSlides_(\\d+)\\.zip");

    private final BackendServer backend;
    private final Path data;

    public Feed(BackendServer backend, Path data) {
        this.backend = backend;
        this.data = data;
    }

    /** /api/feed.php: one answer per action, for an active user only. */
    void feed(HttpExchange exchange) throws IOException {
        Map<String, String> form = BackendServer.form(exchange);
        String action = form.getOrDefault("action", "");
        String userID = form.getOrDefault("userID", "");
        if (action.equals("checkSlidesNeedsUpdate")) {
            Map<String, String> presentation = row("presentations", "presentationID", form.get("presentationID"));
            BackendServer.json(exchange, BackendServer.quote(presentation == null ? "" : presentation.get("lastUpdate")));
            return;
        }
        if (!isActive(userID)) {
            error(exchange, "-1", "Unknown or inactive user");
            return;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        switch (action) {
            case "presentationCategories" -> rows.addAll(backend.table("fc_categories"));
            case "presentations" -> {
                for (Map<String, String> p : backend.table("presentations")) {
                    if (p.get("categoryID").equals(form.get("category_id"))) {
                        rows.add(pick(p, "presentationID", "categoryID", "title", "thumbnail"));
                    }
                }
            }
            case "getAllSlides" -> {
                if (row("presentations", "presentationID", form.get("presentationID")) == null) {
                    error(exchange, "-1", "No such presentation");
                    return;
                }
                rows.addAll(slides(form.get("presentationID")));
            }
            case "trainingAll" -> rows.addAll(training(null, userID));
            case "training" -> {
                if (row("training_categories", "category_id", form.get("category_id")) == null) {
                    error(exchange, "-2", "No such category");
                    return;
                }
                rows.addAll(training(form.get("category_id"), userID));
            }
            case "banners" -> rows.addAll(backend.table("banners"));
            case "teams" -> {
                for (Map<String, String> team : backend.table("teams")) {
                    if (isMember(team.get("members"), userID)) {
                        rows.add(pick(team, "teamID", "name"));
                    }
                }
            }
            default -> {
                error(exchange, "-1", "Unknown action");
                return;
            }
        }
        BackendServer.json(exchange, "{\"errorcode\":\"0\",\"message\":" + array(rows) + "}");
    }

    /** /masterSlides/masterSlides_ID.zip: the presentation's slide images and thumbnails, zipped. */
    void masterSlides(HttpExchange exchange) throws IOException {
        Matcher m = ZIP.matcher(exchange.getRequestURI().getPath());
        List<Map<String, String>> slides = m.matches() ? slides(m.group(1)) : List.of();
        if (slides.isEmpty()) {
            BackendServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map<String, String> slide : slides) {
                for (String name : List.of(slide.get("slideFilename"), slide.get("slideThumbnailFilename"))) {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(data.resolve("slides").resolve(name)));
                    zip.closeEntry();
                }
            }
        }
        BackendServer.send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    /** /admin/push/getPushNotifications.php: the user's teams' notifications dated or deleted since LastSync. */
    void notifications(HttpExchange exchange) throws IOException {
        Map<String, String> form = BackendServer.form(exchange);
        String since = form.getOrDefault("LastSync", "");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : backend.table("notifications")) {
            Map<String, String> team = row("teams", "teamID", n.get("teamID"));
            boolean recent = n.get("date").compareTo(since) >= 0 || n.get("deletion_date").compareTo(since) >= 0;
            if (team != null && isMember(team.get("members"), form.get("userID")) && recent) {
                rows.add(n);
            }
        }
        BackendServer.json(exchange, "{\"results\":" + array(rows) + "}");
    }

    /** Training items, all or one category's, with the category name and the user's permission count. */
    private List<Map<String, String>> training(String categoryId, String userID) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> item : backend.table("training")) {
            if (categoryId == null || item.get("category_id").equals(categoryId)) {
                Map<String, String> row = new LinkedHashMap<>(item);
                row.remove("permitted");
                row.put("CategoryName", row("training_categories", "category_id", item.get("category_id")).get("CategoryName"));
                row.put("permissionCount", isMember(item.get("permitted"), userID) ? "1" : "0");
                rows.add(row);
            }
        }
        return rows;
    }

    List<Map<String, String>> slides(String presentationID) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> slide : backend.table("slides")) {
            if (slide.get("presentationID").equals(presentationID)) {
                rows.add(slide);
            }
        }
        return rows;
    }

    private boolean isActive(String userID) throws IOException {
        Map<String, String> user = row("users", "userID", userID);
        return user != null && user.get("status").equals("active");
    }

    /** A members cell: "all", or the userIDs separated by commas. */
    private static boolean isMember(String members, String userID) {
        return members.equals("all") || List.of(members.split(",")).contains(userID);
    }

    private Map<String, String> row(String table, String key, String value) throws IOException {
        for (Map<String, String> row : backend.table(table)) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, row.get(key));
        }
        return picked;
    }

    private static String array(List<Map<String, String>> rows) {
        List<String> objects = new ArrayList<>();
        rows.forEach(row -> objects.add(BackendServer.object(row)));
        return "[" + String.join(",", objects) + "]";
    }

    private static void error(HttpExchange exchange, String code, String message) throws IOException {
        BackendServer.json(exchange, "{\"errorcode\":" + BackendServer.quote(code) + ",\"message\":" + BackendServer.quote(message) + "}");
    }
}
