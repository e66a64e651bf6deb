package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the replacement back-end: its parameters (query string, form body and multipart
 * text parts), its uploaded files, the logged-in user of its strSid, and helpers for the replies.
 */
public class Call {

    /** An uploaded file part (the app names every file part "objFile"). */
    public static class Upload {
        public final String name;
        public final String fileName;
        public final byte[] bytes;
        public final String contentType;

        Upload(String name, String fileName, byte[] bytes, String contentType) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private final Store store;
    private final Map<String, String> params = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();

    Call(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1));
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    public Store store() {
        return store;
    }

    /** A parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter, or the default when absent or blank. */
    public String param(String name, String defaultValue) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? defaultValue : value;
    }

    /** An int parameter, or the default when absent, blank or not a number. */
    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The uploaded files. */
    public List<Upload> files() {
        return uploads;
    }

    /** The user record of the request's strSid, or null when not logged in ("null" or unknown). */
    public JsonObject user() {
        JsonObject login = store.loginOf(param("strSid"));
        return login == null ? null : store.find("users", "strUserId", login.get("strUserId").getAsString());
    }

    /** The current role of the request's strSid (0 委员, 1 工作人员, 2 领导, 3 承办单位), or -1. */
    public int role() {
        JsonObject login = store.loginOf(param("strSid"));
        return login == null ? -1 : login.get("intUserRole").getAsInt();
    }

    /** Sets the current role of the request's strSid. */
    void setRole(int role) {
        store.loginOf(param("strSid")).addProperty("intUserRole", role);
    }

    /** A success reply: {"strRlt":"true"}, to which the servlet adds its fields. */
    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("strRlt", "true");
        return reply;
    }

    /** A refusal: {"strRlt":"false","strError":message}. */
    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("strRlt", "false");
        reply.addProperty("strError", message);
        return reply;
    }

    /**
     * A list reply: {"strRlt":"true","intAllCount":all rows,"objList":[the page]}. The page is
     * intCurPage (1-based) of intPageSize rows (20 when absent); without intCurPage all rows.
     */
    public JsonObject page(List<JsonObject> rows) {
        JsonObject reply = ok();
        reply.addProperty("intAllCount", rows.size());
        int from = 0;
        int to = rows.size();
        if (param("intCurPage") != null) {
            int size = Math.max(1, intParam("intPageSize", 20));
            from = Math.min(rows.size(), (Math.max(1, intParam("intCurPage", 1)) - 1) * size);
            to = Math.min(rows.size(), from + size);
        }
        JsonArray objList = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            objList.add(row);
        }
        reply.add("objList", objList);
        return reply;
    }

    private void parseQuery(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher contentType = Pattern.compile("(?i)Content-Type:\\s*([^\r\n]+)").matcher(headers);
                if (name.find()) {
                    if (fileName.find()) {
                        uploads.add(new Upload(name.group(1), fileName.group(1), content,
                                contentType.find() ? contentType.group(1).trim() : "application/octet-stream"));
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
