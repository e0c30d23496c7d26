// Stand-in for the app-list service behind Globals.strURL, which can't be had here: a small HTTP
// server on 127.0.0.1 (a free port) that answers GET <base><link>/<appId> from stubs/applist.json.
// Links in its replies point at the server itself, which also serves each icon_link from the file
// of that path beside the data file. Runs and tests point Globals.strURL at base().
package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppListServer {
    private static final String PATH = "/app/service/";

    private final HttpServer server;
    private final JSONObject data;
    private final File dir;
    private final Set<String> icons = new HashSet<>();

    private AppListServer(File dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        dir = dataFile.getAbsoluteFile().getParentFile();
        JSONObject links = data.getJSONObject("links");
        for (Iterator<String> it = links.keys(); it.hasNext(); ) {
            JSONArray apps = links.getJSONArray(it.next());
            for (int i = 0; i < apps.length(); i++) {
                icons.add(apps.getJSONObject(i).getString("icon_link"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.createContext("/", this::icon);
        server.start();
    }

    /** Starts a server on the data file of apps per link. */
    public static AppListServer start(File dataFile) throws Exception {
        return new AppListServer(dataFile);
    }

    /** Starts a server on stubs/applist.json. */
    public static AppListServer start() throws Exception {
        return start(new File("stubs/applist.json"));
    }

    /** What Globals.strURL is set to. */
    public String base() {
        return root() + PATH.substring(1);
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** GET of an icon_link that the data names: that file, as PNG; any other path: 404. */
    private void icon(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (!icons.contains(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "image/png", Files.readAllBytes(new File(dir, path).toPath()));
    }

    /** A 200 reply of the given type and body. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring(PATH.length());
        int slash = rest.lastIndexOf('/');
        JSONObject reply = new JSONObject();
        try {
            String link = slash < 0 ? "" : rest.substring(0, slash);
            String appId = rest.substring(slash + 1);
            JSONArray apps = data.getJSONObject("links").optJSONArray(link);
            boolean known = apps != null && appId.equals(data.getString("app_id"));
            reply.put("status", known);
            if (known) {
                reply.put("privacy_link", root() + data.getString("privacy_link"));
                reply.put("ac_link", root() + data.getString("ac_link"));
                JSONArray out = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    out.put(new JSONObject()
                            .put("application_name", app.getString("application_name"))
                            .put("application_link", root() + app.getString("application_link"))
                            .put("icon_link", root() + app.getString("icon_link")));
                }
                reply.put("data", out);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
