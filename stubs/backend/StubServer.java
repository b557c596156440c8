package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Small local replacement of the app's backend (update.php, app_data.php, astro.php,
 * feedback/feedback.php) and of the news feeds, on 127.0.0.1. It serves the files of one data
 * folder: a request for "x.php" answers x.json, any other path the file of that name, and a
 * missing file 404. "${server}" in a text file is replaced by this server's url, so the web_data
 * it hands out points back at it. feedback/feedback.php appends "id<TAB>feedback" to
 * feedback.txt in the folder. Run alone: java backend.StubServer DATA_FOLDER [PORT].
 */
public final class StubServer {
    private final File dataDir;
    private final HttpServer server;

    public StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base url the app is pointed at, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("feedback/feedback.php")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Files.write(new File(dataDir, "feedback.txt").toPath(),
                    (query.get("id") + "\t" + query.get("feedback") + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            reply(exchange, 200, "\"ok\"".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        File file = new File(dataDir, path.endsWith(".php") ? path.replaceAll("\\.php$", ".json") : path);
        if (path.contains("..") || !file.isFile()) {
            reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".xml") ? "application/rss+xml"
                : path.endsWith(".html") ? "text/html" : "application/json";
        if (!type.startsWith("image")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${server}", url()).getBytes(StandardCharsets.UTF_8);
        }
        reply(exchange, 200, body, type + (type.startsWith("image") ? "" : "; charset=utf-8"));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("serving " + args[0] + " at " + server.url());
    }
}
