/*
 * Builds a member's yearly duty record, score breakdown and ranking entirely from other
 * collections in the Store, recomputing everything on every call and storing nothing. memRecord
 * and score find the member through member(), which uses strUserId or falls back to the caller,
 * and the year through year(), which uses strYear or falls back to the current calendar year. A
 * record falls in a year when one of its date strings starts with that year. items() is the only
 * place scores are assigned: total() sums its items, grade() maps the sum to a grade band, and
 * ranking() calls total() for every role-0 user. ranking() then sorts highest first and gives
 * equal totals the same place, so totals 10, 10 and 8 get places 1, 1 and 3.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Duty-record area (履职): MemRecordServlet, MemRecordScoreServlet, MemRecordRankListServlet. No
 * records of its own: a member's year is read from the other areas' records, the meetings and
 * activities the member attended ("meetings", "activities", "attendances"), the proposals the
 * member wrote ("proposals", strSourceId) and the social opinions the member sent ("infos" of
 * strInfoKind 1, strUserId). Scores: each meeting attended 2, each activity attended 3, each
 * proposal 5, each social opinion 3 and 2 more when adopted; the grade follows the total.
 */
final class DutyServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("MemRecordServlet", DutyServlets::memRecord);
        servlets.put("MemRecordScoreServlet", DutyServlets::score);
        servlets.put("MemRecordRankListServlet", DutyServlets::rankList);
    }

    /**
     * The year strYear (this year when blank) of member strUserId (the user when blank): header,
     * meetings by type with their 次会, activities by type, proposals and social opinions.
     */
    static JsonObject memRecord(Call call) {
        JsonObject member = member(call);
        if (member == null) {
            return Call.fail(call.user() == null ? "登录已失效，请重新登录！" : "该委员不存在！");
        }
        String userId = member.get("strUserId").getAsString();
        String year = year(call);
        Store store = call.store();
        JsonObject reply = Call.ok();
        for (String field : new String[]{"strName", "strSector", "strFaction", "strPhotoUrl"}) {
            reply.addProperty(field, MessageServlets.text(member, field));
        }
        double total = total(store, userId, year);
        reply.addProperty("dbAllScore", total);
        reply.addProperty("strGradeName", grade(total));

        Map<String, JsonArray> meetingsByType = new LinkedHashMap<>();
        for (JsonObject meeting : store.list("meetings", m -> MessageServlets.text(m, "strParentId").isEmpty()
                && MessageServlets.text(m, "strStartDate").startsWith(year))) {
            String meetingId = meeting.get("strId").getAsString();
            JsonObject own = attendance(store, meetingId, userId);
            JsonArray children = new JsonArray();
            for (JsonObject child : store.list("meetings", m -> MessageServlets.text(m, "strParentId").equals(meetingId))) {
                JsonObject attended = attendance(store, child.get("strId").getAsString(), userId);
                if (attended != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("strChildName", MessageServlets.text(child, "strName"));
                    row.addProperty("intAttend", attend(attended));
                    row.addProperty("strReason", MessageServlets.text(attended, "strReason"));
                    children.add(row);
                }
            }
            if (own == null && children.size() == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("strId", meetingId);
            row.addProperty("strMtEasyName", MessageServlets.text(meeting, "strName"));
            row.addProperty("strStartDate", MessageServlets.text(meeting, "strStartDate"));
            row.addProperty("intAttend", own == null ? 3 : attend(own));
            row.addProperty("strHaveChild", children.size() > 0 ? "1" : "0");
            row.add("objMeetingChild_list", children);
            add(meetingsByType, MessageServlets.text(meeting, "strType"), row);
        }
        reply.add("objMeeting_list", groups(meetingsByType, "strMtType", "objMeetingOne_list"));

        Map<String, JsonArray> activitiesByType = new LinkedHashMap<>();
        for (JsonObject activity : store.list("activities", a -> MessageServlets.text(a, "strStartDate").startsWith(year))) {
            JsonObject attended = attendance(store, activity.get("strId").getAsString(), userId);
            if (attended == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("strId", activity.get("strId").getAsString());
            row.addProperty("strTitle", MessageServlets.text(activity, "strName"));
            row.addProperty("strHostUnit", MessageServlets.text(activity, "strHostUnit"));
            row.addProperty("strDate", MessageServlets.text(activity, "strStartDate"));
            row.addProperty("strPlace", MessageServlets.text(activity, "strPlace"));
            row.addProperty("intAttend", attend(attended));
            add(activitiesByType, MessageServlets.text(activity, "strType"), row);
        }
        reply.add("objActive_list", groups(activitiesByType, "strType", "objEventOne_list"));

        JsonArray proposals = new JsonArray();
        for (JsonObject proposal : proposals(store, userId, year)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"strId", "strCaseNo", "strFlowState", "dtPubDate", "strSource", "strResultReason"}) {
                row.addProperty(field, MessageServlets.text(proposal, field));
            }
            row.addProperty("strOriginCase", MessageServlets.text(proposal, "strTitle"));
            proposals.add(row);
        }
        reply.add("objRefercase_list", proposals);
        JsonArray opinions = new JsonArray();
        for (JsonObject info : opinions(store, userId, year)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"strId", "strMasTitle", "dtPubDate", "strContent", "strUseNum", "strComment", "strUrl", "strSource"}) {
                row.addProperty(field, MessageServlets.text(info, field));
            }
            opinions.add(row);
        }
        reply.add("objPublication_list", opinions);
        return reply;
    }

    /**
     * The member's score in strYear per kind of duty, each with the items it was earned by, and the
     * ranking: the member's own place first, then the first three of all members.
     */
    static JsonObject score(Call call) {
        JsonObject member = member(call);
        if (member == null) {
            return Call.fail(call.user() == null ? "登录已失效，请重新登录！" : "该委员不存在！");
        }
        String userId = member.get("strUserId").getAsString();
        String year = year(call);
        Store store = call.store();
        JsonArray indicators = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> kind : items(store, userId, year).entrySet()) {
            JsonObject indicator = new JsonObject();
            double sum = 0;
            JsonArray examList = new JsonArray();
            for (JsonObject item : kind.getValue()) {
                sum += item.get("dbScore").getAsDouble();
                examList.add(item);
            }
            indicator.addProperty("strTypeName", kind.getKey());
            indicator.addProperty("dbScore", sum);
            indicator.add("examList", examList);
            indicators.add(indicator);
        }
        JsonArray rankList = new JsonArray();
        List<JsonObject> ranking = ranking(store, year);
        for (JsonObject rank : ranking) {
            if (rank.get("strUserId").getAsString().equals(userId)) {
                rankList.add(rank);
            }
        }
        for (JsonObject rank : ranking.subList(0, Math.min(3, ranking.size()))) {
            rankList.add(rank);
        }
        JsonObject abilityAnalysis = new JsonObject();
        abilityAnalysis.add("radarIndicatorList", indicators);
        JsonObject scoreRankList = new JsonObject();
        scoreRankList.add("rankList", rankList);
        JsonObject reply = Call.ok();
        reply.add("abilityAnalysis", abilityAnalysis);
        reply.add("scoreRankList", scoreRankList);
        return reply;
    }

    /** All members (users of role 0) by their score in strYear, highest first; equal scores share a place. */
    static JsonObject rankList(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        return call.page(ranking(call.store(), year(call)));
    }

    private static List<JsonObject> ranking(Store store, String year) {
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonObject user : store.list("users")) {
            boolean isMember = false;
            for (JsonElement role : user.getAsJsonArray("roles")) {
                isMember |= role.getAsInt() == 0;
            }
            if (isMember) {
                JsonObject rank = new JsonObject();
                rank.addProperty("strUserId", user.get("strUserId").getAsString());
                rank.addProperty("strName", MessageServlets.text(user, "strName"));
                rank.addProperty("dbAllScore", total(store, user.get("strUserId").getAsString(), year));
                ranking.add(rank);
            }
        }
        ranking.sort((a, b) -> Double.compare(b.get("dbAllScore").getAsDouble(), a.get("dbAllScore").getAsDouble()));
        for (int i = 0; i < ranking.size(); i++) {
            boolean tie = i > 0 && ranking.get(i).get("dbAllScore").getAsDouble() == ranking.get(i - 1).get("dbAllScore").getAsDouble();
            ranking.get(i).addProperty("intScoreRank", tie ? ranking.get(i - 1).get("intScoreRank").getAsInt() : i + 1);
        }
        return ranking;
    }

    /** The scored items of the member's year, by kind: {strExamItemName, strScoreTypeName, dbScore}. */
    private static Map<String, List<JsonObject>> items(Store store, String userId, String year) {
        Map<String, List<JsonObject>> items = new LinkedHashMap<>();
        for (String kind : new String[]{"会议出席", "活动参与", "提交提案", "社情民意"}) {
            items.put(kind, new ArrayList<JsonObject>());
        }
        for (JsonObject attended : store.list("attendances", a -> MessageServlets.text(a, "strUserId").equals(userId)
                && MessageServlets.text(a, "strState").equals("已参加"))) {
            JsonObject meeting = store.find("meetings", "strId", MessageServlets.text(attended, "strMeetId"));
            JsonObject activity = store.find("activities", "strId", MessageServlets.text(attended, "strMeetId"));
            JsonObject event = meeting != null ? meeting : activity;
            if (event != null && MessageServlets.text(event, "strStartDate").startsWith(year)) {
                items.get(meeting != null ? "会议出席" : "活动参与").add(item(MessageServlets.text(event, "strName"),
                        meeting != null ? "出席会议" : "参加活动", meeting != null ? 2 : 3));
            }
        }
        for (JsonObject proposal : proposals(store, userId, year)) {
            items.get("提交提案").add(item(MessageServlets.text(proposal, "strTitle"), "提交提案", 5));
        }
        for (JsonObject info : opinions(store, userId, year)) {
            boolean adopted = MessageServlets.text(info, "strUseNum").equals("已采用");
            items.get("社情民意").add(item(MessageServlets.text(info, "strMasTitle"), adopted ? "报送并采用" : "报送", adopted ? 5 : 3));
        }
        return items;
    }

    private static double total(Store store, String userId, String year) {
        double total = 0;
        for (List<JsonObject> kind : items(store, userId, year).values()) {
            for (JsonObject item : kind) {
                total += item.get("dbScore").getAsDouble();
            }
        }
        return total;
    }

    private static String grade(double total) {
        return total >= 30 ? "优秀" : total >= 15 ? "良好" : total >= 5 ? "合格" : "基本合格";
    }

    private static JsonObject item(String name, String scoreType, double score) {
        JsonObject item = new JsonObject();
        item.addProperty("strExamItemName", name);
        item.addProperty("strScoreTypeName", scoreType);
        item.addProperty("dbScore", score);
        return item;
    }

    private static List<JsonObject> proposals(Store store, String userId, String year) {
        return store.list("proposals", p -> MessageServlets.text(p, "strSourceId").equals(userId)
                && MessageServlets.text(p, "dtPubDate").startsWith(year));
    }

    private static List<JsonObject> opinions(Store store, String userId, String year) {
        return store.list("infos", i -> MessageServlets.text(i, "strUserId").equals(userId)
                && MessageServlets.text(i, "strInfoKind").equals(OpinionServlets.SOCIAL) && MessageServlets.text(i, "dtPubDate").startsWith(year));
    }

    /** The attendance of the user at a meeting, 次会 or activity, or null when not invited. */
    private static JsonObject attendance(Store store, String eventId, String userId) {
        for (JsonObject attendance : store.list("attendances")) {
            if (MessageServlets.text(attendance, "strMeetId").equals(eventId) && MessageServlets.text(attendance, "strUserId").equals(userId)) {
                return attendance;
            }
        }
        return null;
    }

    /** intAttend of an attendance: 1 出席, 0 请假, 2 缺席, 3 not yet (未报名 / 未签到). */
    private static int attend(JsonObject attendance) {
        switch (MessageServlets.text(attendance, "strState")) {
            case "已参加":
                return 1;
            case "请假":
                return 0;
            case "缺席":
                return 2;
            default:
                return 3;
        }
    }

    private static void add(Map<String, JsonArray> byType, String type, JsonObject row) {
        if (!byType.containsKey(type)) {
            byType.put(type, new JsonArray());
        }
        byType.get(type).add(row);
    }

    private static JsonArray groups(Map<String, JsonArray> byType, String typeField, String listField) {
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byType.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty(typeField, entry.getKey());
            group.add(listField, entry.getValue());
            groups.add(group);
        }
        return groups;
    }

    /** The member strUserId, or the logged-in user when it is blank; null when neither is found. */
    private static JsonObject member(Call call) {
        if (call.user() == null) {
            return null;
        }
        String userId = call.param("strUserId", "");
        return userId.isEmpty() ? call.user() : call.store().find("users", "strUserId", userId);
    }

    private static String year(Call call) {
        return call.param("strYear", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }
}
