/*
 * Request handlers that register is meant to put into a map keyed by servlet name. Each handler
 * takes a Call, reads its params and user, reads or writes records in the Store by collection name
 * and predicate, and answers with Call.fail, Call.ok or call.page. Brews are gated by visible,
 * which prefixes the range with a comma so an id matches only whole entries: range "u2,u11,"
 * becomes ",u2,u11,", which holds ",u11," but not ",u1,". Campaign state compares today with the
 * start and end date strings as text. Votes are counted by filtering recommendVotes per event, one
 * per user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.OpinionServlets.text;

/**
 * Helps for writing proposals: brewing topics (提案酝酿) with their comments, proposal clues (提案线索)
 * and the recommendation candidates and votes (评优推荐). Records: "brews" {strId, strTitle, strReason,
 * strWay, strUserId, strPubUserName, strPubDate, strPubRange (member ids each followed by ",", blank for
 * everyone)}, "brewComments" {strId, strCaseMotionBrewId, strUserId, strUserName, strUserImagePath,
 * strContent, strDiscussDate}, "clues" {strTitle, strType, strSourceName, strProvideTime, strUrl},
 * "recommendEvents" {strRecommendEventId, strRecommendId (a campaign of ZxtaServlets' "recommends"), strSourceDataId,
 * strTitle, strSourceName, strReportDate, strUrl, strCaseTypeName} and "recommendVotes"
 * {strRecommendEventId, strUserId}.
 */
final class BrewServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("MotionBrewListServlet", BrewServlets::brewList);
        servlets.put("MotionBrewView", BrewServlets::brewView);
        servlets.put("MotionBrewAddServlet", BrewServlets::brewAdd);
        servlets.put("MotionBrewDiscussAddServlet", BrewServlets::discussAdd);
        servlets.put("MotionBrewDiscussDelServlet", BrewServlets::discussDel);
        servlets.put("MotionCuleTypeServlet", BrewServlets::clueTypes);
        servlets.put("MotionCuleListServlet", BrewServlets::clueList);
        servlets.put("RecommendEventListServlet", BrewServlets::recommendEventList);
        servlets.put("RecommendServlet", BrewServlets::recommend);
        servlets.put("RecommendGSViewServlet", BrewServlets::recommendResult);
    }

    /** The topics the user may see (own, everyone's, or shared with the user), newest first. */
    static JsonObject brewList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject brew : call.store().list("brews", b -> visible(b, user))) {
            JsonObject row = OpinionServlets.pick(brew, "strId", "strTitle", "strPubUserName");
            row.addProperty("strContent", text(brew, "strReason"));
            row.addProperty("intReply", comments(call.store(), text(brew, "strId")).size());
            rows.add(0, row);
        }
        return call.page(rows);
    }

    /** One topic and a page of its comments; the user may delete his own comments. */
    static JsonObject brewView(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject brew = call.store().find("brews", "strId", call.param("strId", ""));
        if (brew == null || !visible(brew, user)) {
            return Call.fail("该提案酝酿不存在！");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : comments(call.store(), text(brew, "strId"))) {
            JsonObject row = OpinionServlets.pick(comment, "strId", "strUserName", "strUserImagePath", "strContent", "strDiscussDate");
            row.addProperty("strIsDelete", text(comment, "strUserId").equals(text(user, "strUserId")) ? "1" : "0");
            rows.add(0, row);
        }
        JsonObject reply = call.page(rows);
        for (String field : new String[]{"strTitle", "strPubUserName", "strPubDate", "strReason", "strWay"}) {
            reply.addProperty(field, text(brew, field));
        }
        reply.addProperty("strCaseMotionBrewId", text(brew, "strId"));
        reply.addProperty("intReply", rows.size());
        reply.addProperty("isShowAddButton", "true");
        return reply;
    }

    /** A member starts a topic, shared with strPubRange (everyone when blank). */
    static JsonObject brewAdd(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String title = call.param("strTitle", "").trim();
        if (title.isEmpty()) {
            return Call.fail("请输入提案酝酿标题");
        }
        if (call.param("strReason", "").trim().isEmpty()) {
            return Call.fail("请输入理由");
        }
        JsonObject brew = new JsonObject();
        brew.addProperty("strId", call.store().nextId());
        brew.addProperty("strTitle", title);
        brew.addProperty("strReason", call.param("strReason").trim());
        brew.addProperty("strWay", call.param("strWay", "").trim());
        brew.addProperty("strUserId", text(user, "strUserId"));
        brew.addProperty("strPubUserName", text(user, "strName"));
        brew.addProperty("strPubDate", OpinionServlets.today());
        brew.addProperty("strPubRange", call.param("strPubRange", ""));
        call.store().add("brews", brew);
        return Call.ok();
    }

    /** A comment on a topic the user may see. */
    static JsonObject discussAdd(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject brew = call.store().find("brews", "strId", call.param("strCaseMotionBrewId", ""));
        if (brew == null || !visible(brew, user)) {
            return Call.fail("该提案酝酿不存在！");
        }
        String content = call.param("strContent", "").trim();
        if (content.isEmpty()) {
            return Call.fail("请输入回复内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("strId", call.store().nextId());
        comment.addProperty("strCaseMotionBrewId", text(brew, "strId"));
        comment.addProperty("strUserId", text(user, "strUserId"));
        comment.addProperty("strUserName", text(user, "strName"));
        comment.addProperty("strUserImagePath", text(user, "strPhotoUrl"));
        comment.addProperty("strContent", content);
        comment.addProperty("strDiscussDate", OpinionServlets.today());
        call.store().add("brewComments", comment);
        return Call.ok();
    }

    /** Deletes one of the user's own comments. */
    static JsonObject discussDel(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject comment = call.store().find("brewComments", "strId", call.param("strId", ""));
        if (comment == null) {
            return Call.fail("评论不存在！");
        }
        if (!text(comment, "strUserId").equals(text(user, "strUserId"))) {
            return Call.fail("只能删除自己的评论！");
        }
        call.store().remove("brewComments", comment);
        return Call.ok();
    }

    /** The clue categories, in the order they first appear. */
    static JsonObject clueTypes(Call call) {
        Set<String> types = new LinkedHashSet<>();
        for (JsonObject clue : call.store().list("clues")) {
            types.add(text(clue, "strType"));
        }
        JsonArray list = new JsonArray();
        types.forEach(list::add);
        JsonObject reply = Call.ok();
        reply.add("culeTypeList", list);
        return reply;
    }

    /** The clues of category strType whose title holds strKeyValue, newest first. */
    static JsonObject clueList(Call call) {
        String type = call.param("strType", "");
        String key = call.param("strKeyValue", "").trim();
        List<JsonObject> rows = call.store().list("clues",
                c -> (type.isEmpty() || type.equals(text(c, "strType"))) && text(c, "strTitle").contains(key));
        rows.sort((a, b) -> text(b, "strProvideTime").compareTo(text(a, "strProvideTime")));
        return call.page(rows);
    }

    /** The candidates of campaign strRecommendId with their votes; intState 2 once the user voted. */
    static JsonObject recommendEventList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject event : events(call.store(), call.param("strRecommendId", ""))) {
            JsonObject row = event.deepCopy();
            String id = text(event, "strRecommendEventId");
            row.addProperty("intRecommendNum", String.valueOf(votes(call.store(), id).size()));
            row.addProperty("intState", votes(call.store(), id).stream().anyMatch(v -> text(v, "strUserId").equals(text(user, "strUserId"))) ? 2 : 1);
            rows.add(row);
        }
        return call.page(rows);
    }

    /** One vote of the user for a candidate, while its campaign is open (intState 2). */
    static JsonObject recommend(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String id = call.param("strRecommendEventId", "");
        JsonObject event = call.store().find("recommendEvents", "strRecommendEventId", id);
        if (event == null) {
            return Call.fail("推荐对象不存在！");
        }
        JsonObject campaign = call.store().find("recommends", "strRecommendId", text(event, "strRecommendId"));
        if (campaign != null && state(campaign) != 2) {
            return Call.fail("推荐未开始或已截止！");
        }
        if (votes(call.store(), id).stream().anyMatch(v -> text(v, "strUserId").equals(text(user, "strUserId")))) {
            return Call.fail("您已推荐过！");
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("strRecommendEventId", id);
        vote.addProperty("strUserId", text(user, "strUserId"));
        call.store().add("recommendVotes", vote);
        return Call.ok();
    }

    /** The published result of a campaign: its candidates by votes, most first. */
    static JsonObject recommendResult(Call call) {
        String campaignId = call.param("strRecommendId", "");
        JsonObject campaign = call.store().find("recommends", "strRecommendId", campaignId);
        if (campaign != null && state(campaign) != 4) {
            return Call.fail("结果暂未公示！");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject event : events(call.store(), campaignId)) {
            JsonObject row = OpinionServlets.pick(event, "strTitle", "strSourceName", "strCaseTypeName");
            row.addProperty("intRecommendNum", String.valueOf(votes(call.store(), text(event, "strRecommendEventId")).size()));
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.compare(Integer.parseInt(text(b, "intRecommendNum")), Integer.parseInt(text(a, "intRecommendNum"))));
        JsonObject reply = call.page(rows);
        reply.addProperty("strRecommendGSTitle", text(campaign, "strTitle"));
        reply.addProperty("strRecommendGSTime", text(campaign, "strEndDate"));
        return reply;
    }

    /**
     * The state of a campaign of ZxtaServlets' "recommends" {strStartDate, strEndDate, isPublished} on
     * today, as RecommendListServlet tells it: 1 not started, 2 open, 3 closed, 4 result published.
     */
    private static int state(JsonObject campaign) {
        String today = OpinionServlets.today();
        return today.compareTo(text(campaign, "strStartDate")) < 0 ? 1
                : today.compareTo(text(campaign, "strEndDate")) <= 0 ? 2
                : "true".equals(text(campaign, "isPublished")) ? 4 : 3;
    }

    private static boolean visible(JsonObject brew, JsonObject user) {
        String range = text(brew, "strPubRange");
        String userId = text(user, "strUserId");
        return range.isEmpty() || text(brew, "strUserId").equals(userId) || ("," + range).contains("," + userId + ",");
    }

    private static List<JsonObject> comments(Store store, String brewId) {
        return store.list("brewComments", c -> brewId.equals(text(c, "strCaseMotionBrewId")));
    }

    private static List<JsonObject> events(Store store, String campaignId) {
        return store.list("recommendEvents", e -> campaignId.equals(text(e, "strRecommendId")));
    }

    private static List<JsonObject> votes(Store store, String eventId) {
        return store.list("recommendVotes", v -> eventId.equals(text(v, "strRecommendEventId")));
    }
}
