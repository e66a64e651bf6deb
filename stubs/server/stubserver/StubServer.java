package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement back-end of the app (a stand-in for the real server, which can't be had).
 * It answers POST/GET http://127.0.0.1:PORT/<any context>/ios/<ServletName> with JSON
 * (Content-Type application/json;charset=UTF-8), computed from the records of data.json, which it
 * loads into memory at start (see Store) and changes as requests add or update records.
 * Any other path (a page, an attachment, an update package, a picture) answers the strContent of the
 * "files" record whose strPath ends it, an uploaded file, or a page or placeholder picture for what
 * a record names (see serveFile).
 *
 * Adding an area (one per developer):
 *   1. a file of its own beside this one, e.g. ZxtaServlets.java, with
 *      {@code static void register(Map<String, Servlet> servlets)} that puts each servlet name the
 *      app calls, e.g. {@code servlets.put("MyMotionListServlet", ZxtaServlets::myMotionList);};
 *      each servlet is a method {@code JsonObject name(Call call)} using Call's helpers
 *      (param, intParam, user, role, ok, fail, page, files) and Store's (list, find, add, nextId);
 *   2. one line in {@link #registerAll};
 *   3. its record kinds as top-level arrays of data.json (e.g. "proposals": [ {...}, ... ]).
 *
 * Alone: {@code mvn -B test-compile exec:java@server} (port 8080, or -Dport=N).
 * In tests: {@code StubServer server = StubServer.start(0); ... server.port() ... server.stop();}
 */
public class StubServer {

    private final HttpServer http;
    private final Store store;
    private final Map<String, Servlet> servlets = new HashMap<>();
    private final Gson gson = new Gson();

    /**
     * Each area registers its servlets here, one line each.
     */
    private static void registerAll(Map<String, Servlet> servlets) {
        AuthServlets.register(servlets);
        HomeServlets.register(servlets);
        AccountServlets.register(servlets);
        VideoServlets.register(servlets);
        CommunicationServlets.register(servlets);
        OpinionServlets.register(servlets);
        OpinionUnitServlets.register(servlets);
        HistoryServlets.register(servlets);
        BrewServlets.register(servlets);
        ZxtaServlets.register(servlets);
        ProposalServlets.register(servlets);
        MeetingServlets.register(servlets);
        MessageServlets.register(servlets);
        NewsServlets.register(servlets);
        ContactServlets.register(servlets);
        SearchServlets.register(servlets);
        DutyServlets.register(servlets);
    }

    private StubServer(int port) throws IOException {
        store = Store.load();
        registerAll(servlets);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts a server with fresh records from data.json; port 0 picks a free port.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int index = path.lastIndexOf("/ios/");
        if (index < 0) {
            serveFile(exchange, path);
            return;
        }
        Servlet servlet = index < 0 ? null : servlets.get(path.substring(index + 5));
        JsonObject reply;
        int status = 200;
        if (servlet == null) {
            status = 404;
            reply = Call.fail("no servlet " + path);
        } else {
            try {
                Call call = new Call(exchange, store);
                synchronized (store) {
                    reply = servlet.handle(call);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = Call.fail(String.valueOf(e));
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * GET of a page, an attachment, an update package, a picture ...: the strContent (as UTF-8 bytes)
     * of the "files" record whose strPath ends the path (e.g. "upload/doc/a.doc" for
     * /zxztc/upload/doc/a.doc or /upload/doc/a.doc); else the file uploaded to that address; else,
     * for an address that a record names (its strUrl, an affix's strFile_url ...), a page made from
     * that record or, for a picture, the placeholder image; else 404.
     */
    private void serveFile(HttpExchange exchange, String filePath) throws IOException {
        byte[] body = null;
        boolean page = filePath.endsWith(".html");
        boolean picture = filePath.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)");
        String type = page ? "text/html;charset=UTF-8" : "application/octet-stream";
        synchronized (store) {
            for (JsonObject record : store.list("files")) {
                if (filePath.endsWith("/" + record.get("strPath").getAsString())) {
                    body = record.get("strContent").getAsString().getBytes(StandardCharsets.UTF_8);
                }
            }
            Call.Upload upload = body == null ? store.uploaded(filePath) : null;
            JsonObject named = body == null && upload == null && (page || picture) ? store.namedBy(filePath) : null;
            if (upload != null) {
                body = upload.bytes;
                type = upload.contentType;
            } else if (named != null && page) {
                body = page(named);
            } else if (named != null) {
                try (InputStream in = StubServer.class.getResourceAsStream("placeholder.png")) {
                    body = in.readAllBytes();
                }
                type = "image/png";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body == null ? new byte[0] : body);
        }
    }

    /** A record's page: its title or name as heading, then its other text fields (not ids or addresses). */
    private static byte[] page(JsonObject record) {
        String heading = "";
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            JsonElement value = field.getValue();
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString() || value.getAsString().trim().isEmpty()
                    || field.getKey().matches(".*(Id|Url|Path|Password)")) {
                continue;
            }
            if (heading.isEmpty() && field.getKey().matches(".*(Title|Name)")) {
                heading = value.getAsString();
            } else {
                text.append("<p>").append(value.getAsString()).append("</p>");
            }
        }
        return ("<html><body><h3>" + heading + "</h3>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        StubServer server = start(port);
        System.out.println("Replacement back-end: http://127.0.0.1:" + server.port() + "/<context>/ios/<ServletName>"
                + " (servlets: " + server.servlets.keySet() + "); Ctrl-C stops it.");
    }
}
