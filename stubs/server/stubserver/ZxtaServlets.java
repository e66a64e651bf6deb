package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Proposals, member side: the proposal home, my proposals, drafts, co-sponsoring, member
 * feedback, public proposals, the proposal detail and its similar proposals, the co-sponsor picker
 * and the excellent-proposal campaigns.
 * Records of data.json:
 * "proposals" {strId, strSessionId, strCaseNo, strTitle, strReason, strWay, strSourceId, strSource,
 * strHandlerWay, dtPubDate, strFlowState (草稿 | 已上报 | 已立案 | 不予立案 | 办理中 | 待反馈 |
 * 已反馈(不满意) | 已办结), strOnlyType (the staff queue it waits in, "51" once submitted),
 * strResultReason, intAgreePub, strKeyName, strMainUnit, strHandlerFinishLevel, dtHandlerFinishDate,
 * joints [{strUserId, strName, strAttend 2 pending / 1 agreed / 0 declined, strReason}],
 * memOpinions {strLastMemFeedBackState, strMemFeedBackAttitudeIdea, strMemFeedBackMainIdea,
 * strMemFeedBackResultIdea}}; the handling units of a proposal are the "dists" records whose
 * strCaseMotionId is its strId (ProposalServlets writes them: strUnitName, strHandlerTypeName, intStage,
 * isBack, strReSolveLevel, strReplyContent, dtOverDate);
 * "notices" {strType, strTitle, strUrl} (with OpinionServlets); "handlerWays" {strName}; "jointUnits"
 * {strUserId, strName, strGroup} (units that can co-sponsor; CommunicationServlets' pickers list them too);
 * "recommends" {strRecommendId, strRecommendType 1 proposal / 0 unit, strTitle, strStartDate,
 * strEndDate, isPublished, strUrl}.
 */
final class ZxtaServlets {

    /** A proposal whose content is this similar (percent) to another is listed as similar. */
    private static final double SIMILAR_SHOWN = 30;
    /** From this similarity (percent) on a new proposal can't be submitted. */
    private static final double SIMILAR_LIMIT = 80;

    static void register(Map<String, Servlet> servlets) {
        // Servlets that other areas serve too (notices: OpinionServlets; the person pickers: CommunicationServlets) yield to theirs
        servlets.putIfAbsent("NoticeListServlet", ZxtaServlets::noticeList);
        servlets.put("MotionHandlerWayServlet", ZxtaServlets::handlerWay);
        servlets.put("MyMotionListServlet", ZxtaServlets::myMotionList);
        servlets.put("DraftMotionListServlet", ZxtaServlets::draftMotionList);
        servlets.put("JoinMotionListServlet", ZxtaServlets::joinMotionList);
        servlets.put("ZxtaListServlet", ZxtaServlets::publicMotionList);
        servlets.put("JoinSureServlet", ZxtaServlets::joinSure);
        servlets.put("ZxtaMemReturnServlet", ZxtaServlets::memReturn);
        servlets.put("MotionViewServlet", ZxtaServlets::motionView);
        servlets.put("MotionAddServlet", call -> saveMotion(call, false));
        servlets.put("MotionDraftServlet", call -> saveMotion(call, true));
        servlets.put("HistoryDataCheckServlet", ZxtaServlets::similarCheck);
        servlets.putIfAbsent("MotionJointMemServlet", ZxtaServlets::jointMem);
        servlets.putIfAbsent("SearchPersonUnitServlet", ZxtaServlets::searchPersonUnit);
        servlets.put("RecommendListServlet", ZxtaServlets::recommendList);
    }

    /** Notices of a module (strType 0 proposals, 1 social opinions, 2 speeches, 4 history data). */
    static JsonObject noticeList(Call call) {
        String type = call.param("strType", "0");
        JsonObject reply = call.page(call.store().list("notices", n -> type.equals(text(n, "strType"))));
        int size = call.intParam("intPageSize", 0);
        JsonArray all = reply.getAsJsonArray("objList");
        if (size > 0 && all.size() > size) {
            JsonArray first = new JsonArray();
            for (int i = 0; i < size; i++) {
                first.add(all.get(i));
            }
            reply.add("objList", first);
        }
        return reply;
    }

    /** The handling ways a member may ask for, as a list of names. */
    static JsonObject handlerWay(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonArray ways = new JsonArray();
        for (JsonObject way : call.store().list("handlerWays")) {
            ways.add(text(way, "strName"));
        }
        JsonObject reply = Call.ok();
        reply.add("objList", ways);
        return reply;
    }

    /** 我的提案: the user's own submitted proposals of a session, matching strKeyValue. */
    static JsonObject myMotionList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String me = text(user, "strUserId");
        return rows(call, call.store().list("proposals", p -> me.equals(text(p, "strSourceId"))
                && !isDraft(p) && inSession(call, p) && matches(call, p)), me);
    }

    /** 提案草稿箱: the user's drafts. */
    static JsonObject draftMotionList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String me = text(user, "strUserId");
        return rows(call, call.store().list("proposals", p -> me.equals(text(p, "strSourceId"))
                && isDraft(p) && matches(call, p)), me);
    }

    /** 联名提案确认: submitted proposals the user is asked to co-sponsor, with the user's answer. */
    static JsonObject joinMotionList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String me = text(user, "strUserId");
        return rows(call, call.store().list("proposals", p -> joint(p, me) != null
                && !isDraft(p) && inSession(call, p) && matches(call, p)), me);
    }

    /** 公示提案: filed proposals agreed to be published, by session and keyword. */
    static JsonObject publicMotionList(Call call) {
        return rows(call, call.store().list("proposals", p -> "1".equals(text(p, "intAgreePub"))
                && isFiled(p) && inSession(call, p) && matches(call, p)), "");
    }

    /** The co-sponsor answers the request: intAttend 1 agree / 0 decline, with a reason. */
    static JsonObject joinSure(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject proposal = call.store().find("proposals", "strId", call.param("strId", ""));
        JsonObject joint = proposal == null ? null : joint(proposal, text(user, "strUserId"));
        String attend = call.param("intAttend", "");
        String reason = call.param("strReason", "").trim();
        if (joint == null) {
            return Call.fail("您不是该提案的联名人！");
        } else if (!"2".equals(text(joint, "strAttend"))) {
            return Call.fail("您已确认过该提案的联名！");
        } else if (!attend.equals("1") && !attend.equals("0")) {
            return Call.fail("请选择是否同意联名！");
        } else if (reason.isEmpty() || reason.length() > 300) {
            return Call.fail("请输入300字以内的联名意见！");
        }
        joint.addProperty("strAttend", attend);
        joint.addProperty("strReason", reason);
        return Call.ok();
    }

    /**
     * 委员反馈 on a 待反馈 proposal of the user: 满意 or 基本满意 finishes it, 不满意 leaves it
     * 已反馈(不满意).
     */
    static JsonObject memReturn(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject proposal = call.store().find("proposals", "strId", call.param("strId", ""));
        String state = call.param("strLastMemFeedBackState", "");
        if (proposal == null || !text(user, "strUserId").equals(text(proposal, "strSourceId"))
                || !"待反馈".equals(text(proposal, "strFlowState"))) {
            return Call.fail("该提案不需要反馈！");
        } else if (!state.equals("满意") && !state.equals("基本满意") && !state.equals("不满意")) {
            return Call.fail("请选择综合评价！");
        }
        JsonObject opinions = new JsonObject();
        for (String field : new String[]{"strLastMemFeedBackState", "strMemFeedBackAttitudeIdea",
                "strMemFeedBackMainIdea", "strMemFeedBackResultIdea"}) {
            opinions.addProperty(field, call.param(field, "").trim());
        }
        proposal.add("memOpinions", opinions);
        proposal.addProperty("strFlowState", state.equals("不满意") ? "已反馈(不满意)" : "已办结");
        return Call.ok();
    }

    /** The detail of a proposal (ZxtaViewBean); a draft only for its author. */
    static JsonObject motionView(Call call) {
        JsonObject proposal = call.store().find("proposals", "strId", call.param("strId", ""));
        JsonObject user = call.user();
        if (proposal == null || isDraft(proposal)
                && (user == null || !text(user, "strUserId").equals(text(proposal, "strSourceId")))) {
            return Call.fail("该提案不存在！");
        }
        JsonObject reply = Call.ok();
        for (String field : new String[]{"strId", "strCaseNo", "strTitle", "strSource", "dtPubDate",
                "strHandlerWay", "strFlowState", "strMainUnit", "strResultReason", "strReason", "strWay"}) {
            reply.addProperty(field, text(proposal, field));
        }
        JsonObject session = call.store().find("sessions", "strSessionId", text(proposal, "strSessionId"));
        reply.addProperty("strSessionName", session == null ? "" : text(session, "strSessionName"));
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        JsonArray opinions = new JsonArray();
        for (JsonObject joint : joints(proposal)) {
            ids.append(text(joint, "strUserId")).append(",");
            names.append(text(joint, "strName")).append(",");
            JsonObject opinion = new JsonObject();
            opinion.addProperty("strAllyUserName", text(joint, "strName"));
            String attend = text(joint, "strAttend");
            opinion.addProperty("strAttend", attend.equals("1") ? "同意联名" : attend.equals("0") ? "不同意联名" : "待确认");
            opinion.addProperty("strReason", text(joint, "strReason"));
            opinions.add(opinion);
        }
        reply.addProperty("strJointMem", ids.toString());
        reply.addProperty("strJointMemName", names.toString());
        reply.add("joinOpinions", opinions);
        JsonArray transact = new JsonArray();
        for (JsonObject dist : call.store().list("dists", d -> text(proposal, "strId").equals(text(d, "strCaseMotionId")))) {
            transact.add(transact(dist));
        }
        reply.add("objTransact", transact);
        if (proposal.has("memOpinions")) {
            reply.add("memOpinions", proposal.get("memOpinions"));
        }
        return reply;
    }

    /** One handling unit of the proposal as the detail shows it (ObjTransactBean). */
    private static JsonObject transact(JsonObject dist) {
        JsonObject row = new JsonObject();
        String type = text(dist, "strHandlerType");
        row.addProperty("strAttendType", !text(dist, "strHandlerTypeName").isEmpty() ? text(dist, "strHandlerTypeName")
                : type.equals("2") ? "会办" : type.equals("3") ? "分办" : "主办");
        row.addProperty("strAttendUnitName", text(dist, "strUnitName"));
        row.addProperty("strReSolveLevel", text(dist, "strReSolveLevel"));
        String stage = text(dist, "intStage");
        row.addProperty("strAttendState", "1".equals(text(dist, "isBack")) ? "已申退"
                : stage.equals("3") ? "已办结" : stage.equals("2") ? "办理中" : stage.equals("1") ? "待签收" : "预交办");
        row.addProperty("dtOverDate", text(dist, "dtOverDate"));
        row.addProperty("intIsReply", text(dist, "strReplyContent").isEmpty() ? 0 : 1);
        row.addProperty("strReplyContent", text(dist, "strReplyContent"));
        return row;
    }

    /**
     * Saves a proposal of the user: new, or the draft strId. A draft needs a title; a submission
     * also needs the reason, and enters the staff queue "51" as 已上报 with its co-sponsors pending.
     */
    static JsonObject saveMotion(Call call, boolean draft) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String me = text(user, "strUserId");
        JsonObject proposal = null;
        if (!call.param("strId", "").isEmpty()) {
            proposal = call.store().find("proposals", "strId", call.param("strId"));
            if (proposal == null || !me.equals(text(proposal, "strSourceId")) || !isDraft(proposal)) {
                return Call.fail("该草稿不存在！");
            }
        }
        String title = call.param("strTitle", "").trim();
        if (title.isEmpty()) {
            return Call.fail("请输入提案题目！");
        } else if (!draft && call.param("strReason", "").trim().isEmpty()) {
            return Call.fail("请输入" + text(call.store().settings("appConfig"), "strContentTitle1") + "！");
        }
        if (proposal == null) {
            proposal = new JsonObject();
            proposal.addProperty("strId", "p" + call.store().nextId());
            proposal.addProperty("strSourceId", me);
            proposal.addProperty("strSource", text(user, "strName"));
            proposal.addProperty("strCaseNo", "");
            call.store().add("proposals", proposal);
        }
        proposal.addProperty("strSessionId", text(call.store().list("sessions").get(0), "strSessionId"));
        proposal.addProperty("strTitle", title);
        proposal.addProperty("strReason", call.param("strReason", "").trim());
        proposal.addProperty("strWay", call.param("strWay", "").trim());
        proposal.addProperty("strHandlerWay", call.param("strHandlerWay", ""));
        proposal.addProperty("dtPubDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        proposal.addProperty("strFlowState", draft ? "草稿" : "已上报");
        proposal.addProperty("strOnlyType", draft ? "" : "51");
        JsonArray joints = new JsonArray();
        Set<String> chosen = new HashSet<>();
        for (String id : call.param("strJointMem", "").split(",")) {
            JsonObject person = person(call.store(), id.trim());
            if (person != null && !id.trim().equals(me) && chosen.add(id.trim())) {
                JsonObject joint = new JsonObject();
                joint.addProperty("strUserId", id.trim());
                joint.addProperty("strName", text(person, "strName"));
                joint.addProperty("strAttend", "2");
                joint.addProperty("strReason", "");
                joints.add(joint);
            }
        }
        proposal.add("joints", joints);
        return Call.ok();
    }

    /**
     * Proposals similar to a text (strTitle, strReason: the one being written) or to the proposal
     * strId, with the similarity in percent; isSaveData is false from SIMILAR_LIMIT on.
     */
    static JsonObject similarCheck(Call call) {
        String id = call.param("strId", "");
        String text;
        if (call.param("strTitle") != null) {
            text = call.param("strTitle", "") + call.param("strReason", "");
        } else {
            JsonObject proposal = call.store().find("proposals", "strId", id);
            if (proposal == null) {
                return Call.fail("该提案不存在！");
            }
            text = text(proposal, "strTitle") + text(proposal, "strReason");
        }
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject other : call.store().list("proposals", p -> !isDraft(p) && !id.equals(text(p, "strId")))) {
            double percent = similarity(text, text(other, "strTitle") + text(other, "strReason"));
            if (percent >= SIMILAR_SHOWN) {
                JsonObject row = new JsonObject();
                row.addProperty("strDestId", text(other, "strId"));
                row.addProperty("strDestTitle", text(other, "strTitle"));
                row.addProperty("strDestSourceName", text(other, "strSource"));
                row.addProperty("strReportDate", text(other, "dtPubDate"));
                row.addProperty("dbContentLikePer", percent);
                similar.add(row);
            }
        }
        similar.sort(Comparator.comparingDouble((JsonObject r) -> r.get("dbContentLikePer").getAsDouble()).reversed());
        JsonObject reply = call.page(similar);
        reply.addProperty("dbContentLimit", SIMILAR_LIMIT);
        reply.addProperty("isSaveData", similar.isEmpty() || similar.get(0).get("dbContentLikePer").getAsDouble() < SIMILAR_LIMIT);
        return reply;
    }

    /** Dice coefficient of the two texts' character pairs, in percent with one decimal. */
    private static double similarity(String a, String b) {
        List<String> pairsA = pairs(a);
        List<String> pairsB = pairs(b);
        if (pairsA.isEmpty() || pairsB.isEmpty()) {
            return 0;
        }
        int common = 0;
        List<String> rest = new ArrayList<>(pairsB);
        for (String pair : pairsA) {
            if (rest.remove(pair)) {
                common++;
            }
        }
        return Math.round(2000.0 * common / (pairsA.size() + pairsB.size())) / 10.0;
    }

    private static List<String> pairs(String text) {
        String plain = text.replaceAll("[\\s\\p{Punct}，。、；：！？“”（）《》]", "");
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i + 1 < plain.length(); i++) {
            pairs.add(plain.substring(i, i + 2));
        }
        return pairs;
    }

    /**
     * The co-sponsor picker (ZxtaJointMemListBean): objList the other members grouped by 界别
     * (intType 0, the default), 党派 (1) or 职务 (2); unitList the co-sponsoring units by group;
     * both filtered by strKeyValue.
     */
    static JsonObject jointMem(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String me = text(user, "strUserId");
        String key = call.param("strKeyValue", "");
        int type = call.intParam("intType", 0);
        String groupField = type == 1 ? "strFaction" : type == 2 ? "strDuty" : "strSector";
        JsonObject reply = Call.ok();
        reply.add("objList", groups(call.store().list("users", u -> isMember(u) && !me.equals(text(u, "strUserId"))
                && text(u, "strName").contains(key)), groupField));
        reply.add("unitList", groups(call.store().list("jointUnits", u -> text(u, "strName").contains(key)), "strGroup"));
        reply.addProperty("strNewUser", "0");
        return reply;
    }

    /** Members (strUserType 1) and co-sponsoring units (0) whose name holds strKeyValue; both when absent. */
    static JsonObject searchPersonUnit(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String me = text(user, "strUserId");
        String key = call.param("strKeyValue", "");
        String userType = call.param("strUserType", "");
        List<JsonObject> found = new ArrayList<>();
        if (!userType.equals("0")) {
            for (JsonObject u : call.store().list("users", u -> isMember(u) && !me.equals(text(u, "strUserId")))) {
                if (text(u, "strName").contains(key)) {
                    found.add(personRow(u));
                }
            }
        }
        if (!userType.equals("1")) {
            for (JsonObject u : call.store().list("jointUnits", u -> text(u, "strName").contains(key))) {
                found.add(personRow(u));
            }
        }
        return call.page(found);
    }

    /**
     * Recommendation campaigns of strRecommendType (1 proposals, 0 units); intState from today:
     * 1 not started, 2 open, 3 closed, 4 result published.
     */
    static JsonObject recommendList(Call call) {
        String type = call.param("strRecommendType", "1");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject campaign : call.store().list("recommends", r -> type.equals(text(r, "strRecommendType")))) {
            JsonObject row = campaign.deepCopy();
            row.remove("isPublished");
            int state = today.compareTo(text(campaign, "strStartDate")) < 0 ? 1
                    : today.compareTo(text(campaign, "strEndDate")) <= 0 ? 2
                    : "true".equals(text(campaign, "isPublished")) ? 4 : 3;
            row.addProperty("intState", state);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "strStartDate")).reversed());
        return call.page(rows);
    }

    /** List rows (ZxtaBean) of the proposals, newest first; strAttend is the user me's answer. */
    private static JsonObject rows(Call call, List<JsonObject> proposals, String me) {
        proposals.sort(Comparator.comparing((JsonObject p) -> text(p, "dtPubDate"))
                .thenComparing(p -> text(p, "strId")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : proposals) {
            JsonObject row = new JsonObject();
            row.addProperty("strId", text(p, "strId"));
            row.addProperty("strCaseId", text(p, "strId"));
            row.addProperty("strCaseNo", text(p, "strCaseNo"));
            JsonObject joint = joint(p, me);
            row.addProperty("strAttend", joint == null ? "" : text(joint, "strAttend"));
            row.addProperty("strFlowState", isDraft(p) ? "" : text(p, "strFlowState"));
            row.addProperty("dtPubDate", text(p, "dtPubDate"));
            row.addProperty("strOriginCase", text(p, "strTitle"));
            row.addProperty("strSource", text(p, "strSource"));
            for (String field : new String[]{"strResultReason", "strMainUnit", "strHandlerFinishLevel", "dtHandlerFinishDate"}) {
                row.addProperty(field, text(p, field));
            }
            rows.add(row);
        }
        return call.page(rows);
    }

    private static boolean isDraft(JsonObject proposal) {
        return "草稿".equals(text(proposal, "strFlowState"));
    }

    /** Filed: 已立案 and every later state. */
    private static boolean isFiled(JsonObject proposal) {
        String state = text(proposal, "strFlowState");
        return !state.equals("草稿") && !state.equals("已上报") && !state.equals("不予立案");
    }

    /** In the session strCaseMotionSessionId when it is sent. */
    private static boolean inSession(Call call, JsonObject proposal) {
        String session = call.param("strCaseMotionSessionId", "");
        return session.isEmpty() || session.equals(text(proposal, "strSessionId"));
    }

    /** strKeyValue in the title, proposer, handling unit or case number. */
    private static boolean matches(Call call, JsonObject proposal) {
        String key = call.param("strKeyValue", "").trim();
        return key.isEmpty() || text(proposal, "strTitle").contains(key) || text(proposal, "strSource").contains(key)
                || text(proposal, "strMainUnit").contains(key) || text(proposal, "strCaseNo").contains(key);
    }

    private static List<JsonObject> joints(JsonObject proposal) {
        List<JsonObject> joints = new ArrayList<>();
        if (proposal.has("joints")) {
            for (JsonElement joint : proposal.getAsJsonArray("joints")) {
                joints.add(joint.getAsJsonObject());
            }
        }
        return joints;
    }

    /** The co-sponsor entry of the user on the proposal, or null. */
    private static JsonObject joint(JsonObject proposal, String userId) {
        for (JsonObject joint : joints(proposal)) {
            if (text(joint, "strUserId").equals(userId)) {
                return joint;
            }
        }
        return null;
    }

    private static boolean isMember(JsonObject user) {
        for (JsonElement role : user.getAsJsonArray("roles")) {
            if (role.getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }

    /** A member or a co-sponsoring unit by id, or null. */
    private static JsonObject person(Store store, String id) {
        JsonObject user = store.find("users", "strUserId", id);
        return user != null && isMember(user) ? user : store.find("jointUnits", "strUserId", id);
    }

    /** Groups (ZxtaJointMemBean {strName, mem_list}) of the people by a field, in first-seen order. */
    private static JsonArray groups(List<JsonObject> people, String field) {
        JsonArray groups = new JsonArray();
        for (JsonObject person : people) {
            String name = text(person, field).isEmpty() ? "其他" : text(person, field);
            JsonObject group = null;
            for (JsonElement each : groups) {
                if (text(each.getAsJsonObject(), "strName").equals(name)) {
                    group = each.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("strName", name);
                group.add("mem_list", new JsonArray());
                groups.add(group);
            }
            JsonObject member = personRow(person);
            member.addProperty("intUserRole", 0);
            group.getAsJsonArray("mem_list").add(member);
        }
        return groups;
    }

    /** A person as the pickers show it (MemUnitBean / SearchPersonUnitList). */
    private static JsonObject personRow(JsonObject person) {
        JsonObject row = new JsonObject();
        row.addProperty("strUserId", text(person, "strUserId"));
        row.addProperty("strId", text(person, "strUserId"));
        row.addProperty("strName", text(person, "strName"));
        row.addProperty("strPathUrl", text(person, "strPhotoUrl"));
        row.addProperty("strMobile", text(person, "strMobile"));
        row.addProperty("strDuty", text(person, "strDuty"));
        return row;
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }
}
