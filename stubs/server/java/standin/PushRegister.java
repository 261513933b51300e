/*
 * Stand-in for the back end's push subscription endpoint /admin/push/push_register.php (the
 * real push back end can't be had here). Not the real server: it keeps, in memory, which teams
 * each device token is subscribed to for which user, checks the user against data/users.tsv, and
 * answers with the token's subscriptions. Sends no pushes.
 *
 * Form fields: Token (the device's registration id), userID, teamID (-1: no particular team),
 * Add (YES subscribes, NO unsubscribes; absent only lists the token's subscriptions).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PushRegister {

    private final BackendServer backend;
    /** One entry a subscription: token, tab, userID, tab, teamID. */
    private final Set<String> subscriptions = new TreeSet<>();

    public PushRegister(Path data) {
        backend = new BackendServer(data);
    }

    synchronized void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = BackendServer.form(exchange);
        String token = form.getOrDefault("Token", "");
        String add = form.getOrDefault("Add", "");
        String userID = form.getOrDefault("userID", "");
        String teamID = form.getOrDefault("teamID", "-1");
        if (token.isEmpty()) {
            BackendServer.json(exchange, "{\"errorcode\":\"-1\",\"message\":\"Token missing\"}");
            return;
        }
        if (!add.isEmpty()) {
            boolean known = false;
            for (Map<String, String> user : backend.table("users")) {
                known |= user.get("userID").equals(userID) && user.get("status").equals("active");
            }
            if (!known) {
                BackendServer.json(exchange, "{\"errorcode\":\"-1\",\"message\":\"Unknown user\"}");
                return;
            }
            String entry = token + "\t" + userID + "\t" + teamID;
            if (add.equalsIgnoreCase("YES")) {
                subscriptions.add(entry);
            } else {
                subscriptions.remove(entry);
            }
        }
        List<String> rows = new ArrayList<>();
        for (String entry : subscriptions) {
            String[] cells = entry.split("\t");
            if (cells[0].equals(token)) {
                rows.add("{\"userID\":" + BackendServer.quote(cells[1]) + ",\"teamID\":" + BackendServer.quote(cells[2]) + "}");
            }
        }
        BackendServer.json(exchange, "{\"errorcode\":\"0\",\"subscriptions\":[" + String.join(",", rows) + "]}");
    }
}
