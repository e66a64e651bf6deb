package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The records of the replacement back-end, in memory. Seeded from data.json: each top-level array
 * is a record kind ("users", "sessions", "menus", ...), each record a JSON object; top-level objects
 * (e.g. "appConfig") are settings. Servlets read and change them; nothing is written back to the file.
 */
public class Store {

    private final JsonObject data;
    /** strSid -> {strUserId, intUserRole} of the logged-in users. */
    private final Map<String, JsonObject> logins = new HashMap<>();
    /** The uploaded files by the address that their record names (e.g. "upload/snapshot/1001/a.jpg"). */
    private final Map<String, Call.Upload> uploads = new HashMap<>();
    private int lastId = 1000;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** All records of a kind (an empty list for an unknown kind); changes to them are kept. */
    public List<JsonObject> list(String kind) {
        List<JsonObject> records = new ArrayList<>();
        JsonElement array = data.get(kind);
        if (array != null) {
            for (JsonElement e : array.getAsJsonArray()) {
                records.add(e.getAsJsonObject());
            }
        }
        return records;
    }

    /** The records of a kind that match. */
    public List<JsonObject> list(String kind, Predicate<JsonObject> filter) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : list(kind)) {
            if (filter.test(record)) {
                records.add(record);
            }
        }
        return records;
    }

    /** The first record of a kind whose field equals value (as text), or null. */
    public JsonObject find(String kind, String field, String value) {
        for (JsonObject record : list(kind)) {
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** Adds a record to a kind (creating the kind) and returns it. */
    public JsonObject add(String kind, JsonObject record) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        data.getAsJsonArray(kind).add(record);
        return record;
    }

    /** Removes a record of a kind; true if it was there. */
    public boolean remove(String kind, JsonObject record) {
        return data.has(kind) && data.getAsJsonArray(kind).remove(record);
    }

    /** A new id, unique within this server run. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Keeps an uploaded file to serve it at the address that its record names. */
    public void keep(String address, Call.Upload upload) {
        uploads.put(address, upload);
    }

    /** The upload kept at the address that ends the path, or null. */
    Call.Upload uploaded(String path) {
        for (Map.Entry<String, Call.Upload> upload : uploads.entrySet()) {
            if (path.endsWith("/" + upload.getKey())) {
                return upload.getValue();
            }
        }
        return null;
    }

    /** The record (at any depth, e.g. an affix in a snapshot) with a text field naming the address that ends the path, or null. */
    JsonObject namedBy(String path) {
        return namedBy(data, path);
    }

    private static JsonObject namedBy(JsonElement element, String path) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                JsonObject record = namedBy(e, path);
                if (record != null) {
                    return record;
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && !value.getAsString().isEmpty()
                        && path.endsWith("/" + value.getAsString().replaceFirst("^/+", ""))) {
                    return element.getAsJsonObject();
                }
                JsonObject record = namedBy(value, path);
                if (record != null) {
                    return record;
                }
            }
        }
        return null;
    }

    /** A top-level settings object of data.json (e.g. "appConfig"). */
    public JsonObject settings(String name) {
        return data.getAsJsonObject(name);
    }

    /** Starts a login of the user in the role; returns the new strSid. */
    String login(JsonObject user, int role) {
        String strSid = UUID.randomUUID().toString();
        JsonObject login = new JsonObject();
        login.addProperty("strUserId", user.get("strUserId").getAsString());
        login.addProperty("intUserRole", role);
        logins.put(strSid, login);
        return strSid;
    }

    /** The login of a strSid ({strUserId, intUserRole}), or null. */
    JsonObject loginOf(String strSid) {
        return strSid == null ? null : logins.get(strSid);
    }
}
