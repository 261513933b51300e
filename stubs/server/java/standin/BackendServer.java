/*
 * Stand-in for the app's web back end (the real one can't be had here). Not the real server: a
 * small HTTP server on the JDK's com.sun.net.httpserver that answers the app's requests from its own data folder
 * (stubs/server/data, one tab-separated table a file, with a header row) and does the work itself:
 * checks passwords, filters by user and category, and serves files.
 *
 * Run it by itself as the README says: java -cp <test classes and PDFBox> standin.BackendServer [port] [data folder]
 * The port defaults to 8765, the one the app's base_url names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int PORT = 8765;

    private final Path data;

    public BackendServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("back-end stand-in on http://localhost:" + port + " serving " + data.toAbsolutePath());
    }

    /** Starts the server on localhost and returns it; stop it with HttpServer.stop. */
    public static HttpServer start(int port, Path data) throws IOException {
        BackendServer backend = new BackendServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/getUser.php", backend::getUser);
        server.createContext("/api/user_check.php", backend::userCheck);
        server.createContext("/uploads/", backend::file);
        server.createContext("/api/feed.php", new Feed(backend, data)::feed);
        server.createContext("/masterSlides/", new Feed(backend, data)::masterSlides);
        server.createContext("/admin/push/getPushNotifications.php", new Feed(backend, data)::notifications);
        server.createContext("/admin/push/push_register.php", new PushRegister(data)::register);
        server.createContext("/upload.php", new Upload(new Feed(backend, data), data)::handle);
        server.start();
        return server;
    }

    /** Logs a user in: the user's fields when name and password match an active user. */
    void getUser(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        for (Map<String, String> user : table("users")) {
            if (user.get("username").equals(form.get("username"))
                    && user.get("password").equals(form.get("password"))
                    && user.get("status").equals("active")) {
                Map<String, String> fields = new LinkedHashMap<>(user);
                fields.remove("username");
                fields.remove("password");
                fields.remove("status");
                json(exchange, "{\"errorcode\":\"0\",\"message\":" + object(fields) + "}");
                return;
            }
        }
        json(exchange, "{\"errorcode\":\"-1\",\"message\":\"Invalid username or password\"}");
    }

    /** A user's status: active, inactive, or not_found for an id the data does not hold. */
    void userCheck(HttpExchange exchange) throws IOException {
        String userID = form(exchange).get("userID");
        String status = "not_found";
        for (Map<String, String> user : table("users")) {
            if (user.get("userID").equals(userID)) {
                status = user.get("status");
            }
        }
        json(exchange, "{\"results\":{\"status\":" + quote(status) + "}}");
    }

    /** Serves a file of the data folder by its path, e.g. /uploads/training/a.pdf. */
    void file(HttpExchange exchange) throws IOException {
        Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    /** Reads data/NAME.tsv: one map a row, keyed by the header's column names. */
    List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(data.resolve(name + ".tsv"), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** The request's query and form-encoded body parameters. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (!part.isEmpty()) {
                String[] kv = part.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                default -> out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static String object(Map<String, String> fields) {
        List<String> members = new ArrayList<>();
        fields.forEach((key, value) -> members.add(quote(key) + ":" + quote(value)));
        return "{" + String.join(",", members) + "}";
    }

    static void json(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
