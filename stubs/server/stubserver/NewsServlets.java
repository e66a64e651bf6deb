package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * News and Find area: NewsColumnListServlet, NewsInfoListServlet, NewsTagHobbyServlet,
 * SetNewsTagHobbyServlet, FindColumnListServlet, FindListServlet.
 * Records of data.json:
 * "newsColumns" (strId, strName); "news" (strId, strColumnId, strTitle, strImagePath, strPubDate,
 * strPubUnit, strUrl, strTags the tag names joined by ","); "newsTags" (strName);
 * "newsTagHobbies" (strId, strUserId, strTagHobby: the user's tags, each followed by ",");
 * "findColumns" (strId, strName); "finds" (strId, strColumnId, strTitle, strReportDate,
 * strTypeName, strUrl).
 */
final class NewsServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("NewsColumnListServlet", call -> columns(call, "newsColumns"));
        servlets.put("NewsInfoListServlet", NewsServlets::newsList);
        servlets.put("NewsTagHobbyServlet", NewsServlets::tagHobby);
        servlets.put("SetNewsTagHobbyServlet", NewsServlets::setTagHobby);
        servlets.put("FindColumnListServlet", call -> columns(call, "findColumns"));
        servlets.put("FindListServlet", NewsServlets::findList);
    }

    /** The columns (tabs) of the news or of Find. */
    static JsonObject columns(Call call, String kind) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        return call.page(call.store().list(kind));
    }

    /**
     * The news of column strColumnId: those with one of the user's preferred tags first, each part
     * latest first.
     */
    static JsonObject newsList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String columnId = call.param("strColumnId", "");
        List<String> hobbies = tags(MessageServlets.text(hobbyOf(call.store(), user), "strTagHobby"));
        List<JsonObject> preferred = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject news : call.store().list("news", n -> MessageServlets.text(n, "strColumnId").equals(columnId))) {
            boolean liked = false;
            for (String tag : tags(MessageServlets.text(news, "strTags"))) {
                liked |= hobbies.contains(tag);
            }
            (liked ? preferred : others).add(news);
        }
        preferred.sort((a, b) -> MessageServlets.text(b, "strPubDate").compareTo(MessageServlets.text(a, "strPubDate")));
        others.sort((a, b) -> MessageServlets.text(b, "strPubDate").compareTo(MessageServlets.text(a, "strPubDate")));
        preferred.addAll(others);
        return call.page(preferred);
    }

    /** The news tags, checked where the user prefers them, and strId of the user's preference record. */
    static JsonObject tagHobby(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject hobby = hobbyOf(call.store(), user);
        if (hobby == null) {
            hobby = new JsonObject();
            hobby.addProperty("strId", call.store().nextId());
            hobby.addProperty("strUserId", user.get("strUserId").getAsString());
            hobby.addProperty("strTagHobby", "");
            call.store().add("newsTagHobbies", hobby);
        }
        List<String> hobbies = tags(MessageServlets.text(hobby, "strTagHobby"));
        JsonArray objList = new JsonArray();
        for (JsonObject tag : call.store().list("newsTags")) {
            JsonObject row = new JsonObject();
            row.addProperty("strName", MessageServlets.text(tag, "strName"));
            row.addProperty("checked", hobbies.contains(MessageServlets.text(tag, "strName")));
            objList.add(row);
        }
        JsonObject reply = Call.ok();
        reply.addProperty("strId", hobby.get("strId").getAsString());
        reply.add("objList", objList);
        return reply;
    }

    /** Stores strTagHobby (tag names, each followed by ",") in the user's preference record strId. */
    static JsonObject setTagHobby(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject hobby = call.store().find("newsTagHobbies", "strId", call.param("strId", ""));
        if (hobby == null || !MessageServlets.text(hobby, "strUserId").equals(user.get("strUserId").getAsString())) {
            return Call.fail("新闻标签设置不存在！");
        }
        StringBuilder kept = new StringBuilder();
        for (String tag : tags(call.param("strTagHobby", ""))) {
            if (call.store().find("newsTags", "strName", tag) == null) {
                return Call.fail("新闻标签“" + tag + "”不存在！");
            }
            kept.append(tag).append(',');
        }
        hobby.addProperty("strTagHobby", kept.toString());
        return Call.ok();
    }

    /** The items of Find column strColumnId, latest first. */
    static JsonObject findList(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String columnId = call.param("strColumnId", "");
        List<JsonObject> rows = call.store().list("finds", f -> MessageServlets.text(f, "strColumnId").equals(columnId));
        rows.sort((a, b) -> MessageServlets.text(b, "strReportDate").compareTo(MessageServlets.text(a, "strReportDate")));
        return call.page(rows);
    }

    private static JsonObject hobbyOf(Store store, JsonObject user) {
        return store.find("newsTagHobbies", "strUserId", user.get("strUserId").getAsString());
    }

    private static List<String> tags(String joined) {
        List<String> tags = new ArrayList<>();
        for (String tag : Arrays.asList(joined.split(","))) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        return tags;
    }
}
