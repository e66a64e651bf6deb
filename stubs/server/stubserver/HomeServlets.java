package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Home area: IndexDataServlet, the dashboard of the home tab (HomeActivity → InfoListBean). No
 * records of its own: it reads the other areas' records of data.json:
 * - "news" (strTitle, strImagePath, strPubDate, strPubUnit, strUrl): the banner is the latest
 *   {@value #BANNER_SIZE} news, the news list the latest {@value #NEWS_SIZE};
 * - "msgNotices" (strUserId, intUserRole, strMsgContent, strSendDate, strReadState): the work
 *   messages are the user's unread reminders in the requested role, latest first;
 * - "attendances" (strMeetId, strUserId, strState, intModify) of "meetings" and "activities": the
 *   badges of 会议 (03) and 活动 (05) count the user's meetings and activities that still wait for
 *   the user to sign up or sign in (intModify 1);
 * - for a member (role 0) the duty radar: per kind (会议出席, 活动参与, 提交提案, 社情民意) the
 *   member's count (attendances 已参加, "proposals" by strSourceId, "infos" of strInfoKind 1 by
 *   strUserId) over the highest count of all members, and a line that sums them up.
 */
final class HomeServlets {

    static final int BANNER_SIZE = 3;
    static final int NEWS_SIZE = 5;

    static void register(Map<String, Servlet> servlets) {
        servlets.put("IndexDataServlet", HomeServlets::indexData);
    }

    static JsonObject indexData(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        Store store = call.store();
        String userId = text(user, "strUserId");
        int role = call.intParam("intUserRole", call.role());
        JsonObject reply = Call.ok();

        List<JsonObject> news = store.list("news");
        news.sort(Comparator.comparing((JsonObject n) -> text(n, "strPubDate")).reversed());
        reply.add("bannerNewsList", infos(news.subList(0, Math.min(BANNER_SIZE, news.size())),
                "strTitle", "strImagePath", "strUrl"));
        reply.add("newsInfoList", infos(news.subList(0, Math.min(NEWS_SIZE, news.size())),
                "strTitle", "strImagePath", "strPubDate", "strPubUnit", "strUrl"));

        List<JsonObject> messages = store.list("msgNotices", n -> text(n, "strUserId").equals(userId)
                && n.has("intUserRole") && n.get("intUserRole").getAsInt() == role
                && text(n, "strReadState").equals("0"));
        messages.sort(Comparator.comparing((JsonObject n) -> text(n, "strSendDate")).reversed());
        JsonArray workMsgList = new JsonArray();
        for (JsonObject message : messages) {
            JsonObject info = new JsonObject();
            info.addProperty("strTitle", text(message, "strMsgContent"));
            info.addProperty("strDate", text(message, "strSendDate"));
            workMsgList.add(info);
        }
        reply.add("workMsgList", workMsgList);

        reply.addProperty("intMeetCount", waiting(store, userId, "meetings"));
        reply.addProperty("intEventCount", waiting(store, userId, "activities"));

        JsonArray radarList = new JsonArray();
        StringBuilder rankShow = new StringBuilder();
        if (role == 0) {
            String[] kinds = {"会议出席", "活动参与", "提交提案", "社情民意"};
            String[] units = {"参加会议%s次", "参加活动%s次", "提交提案%s件", "报送社情民意%s篇"};
            List<String> members = members(store);
            for (int kind = 0; kind < kinds.length; kind++) {
                int own = count(store, userId, kind);
                int highest = 0;
                for (String member : members) {
                    highest = Math.max(highest, count(store, member, kind));
                }
                JsonObject info = new JsonObject();
                info.addProperty("strTypeName", kinds[kind]);
                info.addProperty("intScoreRatio", String.valueOf(highest == 0 ? 0.0 : (double) own / highest));
                radarList.add(info);
                rankShow.append(kind == 0 ? "本届已" : "，").append(String.format(units[kind],
                        "<font color='#c70c1e'>" + own + "</font>"));
            }
            rankShow.append("。");
        }
        reply.add("radarList", radarList);
        reply.addProperty("strRankShow", rankShow.toString());
        return reply;
    }

    /** The records as ObjInfo rows with the given fields. */
    private static JsonArray infos(List<JsonObject> records, String... fields) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : records) {
            JsonObject row = new JsonObject();
            for (String field : fields) {
                row.addProperty(field, text(record, field));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The user's meetings or activities that still wait for a sign-up or sign-in. */
    private static int waiting(Store store, String userId, String kind) {
        int count = 0;
        for (JsonObject attendance : store.list("attendances", a -> text(a, "strUserId").equals(userId)
                && a.has("intModify") && a.get("intModify").getAsInt() == 1)) {
            if (store.find(kind, "strId", text(attendance, "strMeetId")) != null) {
                count++;
            }
        }
        return count;
    }

    /** The user ids of the members (users with role 0). */
    private static List<String> members(Store store) {
        List<String> members = new ArrayList<>();
        for (JsonObject user : store.list("users")) {
            for (JsonElement role : user.getAsJsonArray("roles")) {
                if (role.getAsInt() == 0) {
                    members.add(text(user, "strUserId"));
                }
            }
        }
        return members;
    }

    /** How many duties of the kind (0 会议出席, 1 活动参与, 2 提交提案, 3 社情民意) the user has done. */
    private static int count(Store store, String userId, int kind) {
        switch (kind) {
            case 0:
            case 1:
                String events = kind == 0 ? "meetings" : "activities";
                return store.list("attendances", a -> text(a, "strUserId").equals(userId) && text(a, "strState").equals("已参加")
                        && store.find(events, "strId", text(a, "strMeetId")) != null).size();
            case 2:
                return store.list("proposals", p -> text(p, "strSourceId").equals(userId)).size();
            default:
                return store.list("infos", i -> text(i, "strUserId").equals(userId)
                        && text(i, "strInfoKind").equals(OpinionServlets.SOCIAL)).size();
        }
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }
}
