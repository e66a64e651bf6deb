package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Social-opinion area (社情民意) and the collection notices and meeting speeches / documents.
 * Records of data.json:
 * "notices" {strId, strType 0 提案 / 1 社情民意 / 2 会议发言 / 4 文史资料, strTitle, strUrl};
 * "infos" (social opinions, strInfoKind "1", and history data, strInfoKind "4") {strId, strUserId,
 * strSource, strMasTitle, strContent, dtPubDate, strUseNum "" 待审核 / 已采用 / 不通过, strComment
 * (审核意见), strIssue, strUrl, strLeaderState "0"/"1" and the instruction strLeader, strLeaderType,
 * strLeaderComment, strCommentDate, strLeaderUserName};
 * "infoDists" (交办 of an adopted opinion to a unit) {strId, strPubId, strUnitId, strHandlerType
 * 1 主办 / 2 会办, intDistType, intSendUnitType, strStage 1 待签收 / 2 办理中 / 3 已办结 / 4 已退回,
 * strDistDate, strLimitDate, intRemindCount, intUrgeCount};
 * "infoDelays" {strPubDelayId, strDistId, strDelayLimitDate, strDelayIdea, strState 0 待审核 / 1 同意 /
 * 2 不同意, strCheckIdea}; "infoBacks" (申退) {strId, strDistId, strPubId, strBackIdea, strBackDate,
 * strState 0/1/2}; "infoTypes" and "infoSources" (dictionaries); "publications" (公开刊物, strInfoKind
 * 1 or 4, strYear); "meetSpeeches" (发言审核) and "ufcas" (征集文件 / 大会发言). Unit names come
 * from the handling units of ProposalServlets, "handleUnits" by strUnitId.
 */
final class OpinionServlets {

    static final String SOCIAL = "1";
    static final String HISTORY = "4";
    private static final String[] SPEAK_TYPES = {"01", "口头发言", "02", "书面发言", "03", "不采用"};

    static void register(Map<String, Servlet> servlets) {
        servlets.put("NoticeListServlet", OpinionServlets::noticeList);
        servlets.put("InfoAddServlet", OpinionServlets::infoAdd);
        servlets.put("AllInfoListServlet", call -> myInfoList(call, SOCIAL));
        servlets.put("PublicationListServlet", call -> publicationList(call, SOCIAL));
        servlets.put("InfoTypeListServlet", call -> call.page(call.store().list("infoTypes")));
        servlets.put("InfoSourceListServlet", call -> call.page(call.store().list("infoSources")));
        servlets.put("InfoCheckServlet", OpinionServlets::infoCheck);
        servlets.put("InfoIndexServlet", OpinionServlets::infoIndex);
        servlets.put("PubListByTypeServlet", OpinionServlets::pubListByType);
        servlets.put("PubRemindSignServlet", call -> remind(call, "1", "intRemindCount", "该信息已签收，无需提醒！"));
        servlets.put("PubUrgeServlet", call -> remind(call, "2", "intUrgeCount", "该信息不在办理中，无需催办！"));
        servlets.put("InfoLeaderCheckViewServlet", OpinionServlets::leaderCheckView);
        servlets.put("InfoLeaderCheckServlet", OpinionServlets::leaderCheck);
        servlets.put("PubDelayCheckGetServlet", OpinionServlets::delayCheckGet);
        servlets.put("PubDelayCheckServlet", OpinionServlets::delayCheck);
        servlets.put("PubCheckBackGetServlet", OpinionServlets::checkBackGet);
        servlets.put("PubCheckBackServlet", OpinionServlets::checkBack);
        servlets.put("MeetSpeakCheckListServlet", OpinionServlets::speakCheckList);
        servlets.put("MeetSpeakCheckServlet", OpinionServlets::speakCheck);
        servlets.put("UfcaListServlet", OpinionServlets::ufcaList);
    }

    /** Notices of one module (strType), newest first. */
    static JsonObject noticeList(Call call) {
        String type = call.param("strType");
        List<JsonObject> rows = call.store().list("notices", n -> type == null || type.equals(text(n, "strType")));
        return call.page(rows);
    }

    /** A member submits a social opinion; it waits for review (strUseNum ""). */
    static JsonObject infoAdd(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String title = call.param("strMasTitle", "").trim();
        String content = call.param("strContent", "").trim();
        if (title.isEmpty()) {
            return Call.fail("请输入信息标题");
        }
        if (content.isEmpty()) {
            return Call.fail("请输入信息内容");
        }
        String id = call.store().nextId();
        JsonObject info = new JsonObject();
        info.addProperty("strId", id);
        info.addProperty("strInfoKind", SOCIAL);
        info.addProperty("strUserId", text(user, "strUserId"));
        info.addProperty("strSource", text(user, "strName"));
        info.addProperty("strMasTitle", title);
        info.addProperty("strContent", content);
        info.addProperty("dtPubDate", today());
        info.addProperty("strJointMem", call.param("strJointMem", ""));
        info.addProperty("strSourceType", call.param("strSourceType", ""));
        info.addProperty("strInfochildType", call.param("strInfochildType", ""));
        info.addProperty("strUseNum", "");
        info.addProperty("strComment", "");
        info.addProperty("strIssue", "");
        info.addProperty("strUrl", "/upload/info/" + id + ".html");
        info.addProperty("strLeaderState", "0");
        call.store().add("infos", info);
        return Call.ok();
    }

    /** The user's own social opinions or history data of strYear (all years for blank, 0 or -1), newest first. */
    static JsonObject myInfoList(Call call, String kind) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String year = call.param("strYear");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject info : infos(call.store(), kind, i -> text(i, "strUserId").equals(text(user, "strUserId")))) {
            if (inYear(text(info, "dtPubDate"), year)) {
                rows.add(pick(info, "strId", "strMasTitle", "dtPubDate", "strContent", "strUseNum", "strComment", "strSource", "strUrl"));
            }
        }
        return call.page(rows);
    }

    /** Published journals of a kind and strYear. */
    static JsonObject publicationList(Call call, String kind) {
        String year = call.param("strYear");
        List<JsonObject> rows = call.store().list("publications",
                p -> kind.equals(text(p, "strInfoKind")) && inYear(text(p, "strYear"), year));
        return call.page(rows);
    }

    /** Staff review a pending social opinion or history item: strCheckState 0 采用 (given an issue) / 1 不通过. */
    static JsonObject infoCheck(Call call) {
        if (!isStaff(call)) {
            return Call.fail("您没有审核权限！");
        }
        JsonObject info = call.store().find("infos", "strId", call.param("strId", ""));
        if (info == null) {
            return Call.fail("信息不存在！");
        }
        if (!text(info, "strUseNum").isEmpty()) {
            return Call.fail("该信息已审核！");
        }
        String state = call.param("strCheckState", "");
        if (state.equals("0")) {
            String year = text(info, "dtPubDate").substring(0, 4);
            int issue = infos(call.store(), text(info, "strInfoKind"),
                    i -> text(i, "strUseNum").equals("已采用") && text(i, "dtPubDate").startsWith(year)).size() + 1;
            info.addProperty("strUseNum", "已采用");
            info.addProperty("strIssue", year + "年第" + issue + "期");
        } else if (state.equals("1")) {
            info.addProperty("strUseNum", "不通过");
        } else {
            return Call.fail("请选择审核结果");
        }
        info.addProperty("strComment", call.param("strComment", ""));
        return Call.ok();
    }

    /**
     * The management dashboard, counted from the records. Staff: grid 待审信息 / 待交办 / 领导批示 and
     * the group 跟踪督办 (待签收 5, 办理中 6, 延期审核 7, 申退审核 8, 已办结 12); a unit (role 3): its own
     * 待签收 / 办理中 / 申退审核.
     */
    static JsonObject infoIndex(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        Store store = call.store();
        JsonArray groups = new JsonArray();
        if (call.role() == 3) {
            String unit = text(user, "strUnitId");
            groups.add(group("社情民意办理",
                    nav("待签收", "5", 1, "1", "&#xe63b;", dists(store, d -> stage(d, "1") && unit.equals(text(d, "strUnitId"))).size()),
                    nav("办理中", "6", 2, "2", "&#xe63c;", dists(store, d -> stage(d, "2") && unit.equals(text(d, "strUnitId"))).size()),
                    nav("申退审核", "8", 4, "3", "&#xe63d;", backRows(store, "", unit).size())));
        } else {
            groups.add(group("社情民意管理",
                    nav("待审信息", "0", 2, "1", "&#xe63b;", infos(store, SOCIAL, i -> text(i, "strUseNum").isEmpty()).size()),
                    nav("待交办", "1", 1, "2", "&#xe63c;", infos(store, SOCIAL, i -> adopted(i) && dists(store, d -> text(d, "strPubId").equals(text(i, "strId"))).isEmpty()).size()),
                    nav("领导批示", "4", 1, "3", "&#xe63d;", infos(store, SOCIAL, i -> adopted(i) && "0".equals(text(i, "strLeaderState"))).size())));
            groups.add(group("跟踪督办",
                    nav("待签收", "5", 1, "1", "&#xe63e;", dists(store, d -> stage(d, "1")).size()),
                    nav("办理中", "6", 2, "2", "&#xe63f;", dists(store, d -> stage(d, "2")).size()),
                    nav("延期审核", "7", 3, "3", "&#xe640;", store.list("infoDelays", d -> "0".equals(text(d, "strState"))).size()),
                    nav("申退审核", "8", 4, "1", "&#xe641;", backRows(store, "", null).size()),
                    nav("已办结", "12", 3, "2", "&#xe642;", dists(store, d -> stage(d, "3")).size())));
        }
        JsonObject reply = Call.ok();
        reply.add("objList", groups);
        return reply;
    }

    /**
     * The social-opinion lists by strType (mapped by the app from the dashboard's strOnlyType):
     * 1 review list (intState 2 待审核 / 3 已审核, strYear); 8 adopted opinions to assign; 2 adopted
     * opinions of strYear (intState 3: finished distributions); 4 distributions being handled;
     * 3 intState 1 distributions to sign, 3 delay requests, 4 return requests; 5/6/7 a unit's
     * distributions to sign / being handled / finished (ProposalHandleListActivity).
     */
    static JsonObject pubListByType(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        Store store = call.store();
        String year = call.param("strYear");
        int state = call.intParam("intState", 0);
        String unit = call.role() == 3 ? text(user, "strUnitId") : null;
        List<JsonObject> rows = new ArrayList<>();
        switch (call.param("strType", "")) {
            case "1":
                return call.page(reviewRows(store, SOCIAL, state, year));
            case "8":
                for (JsonObject info : infos(store, SOCIAL, OpinionServlets::adopted)) {
                    JsonObject row = infoRow(info);
                    row.addProperty("strState", dists(store, d -> text(d, "strPubId").equals(text(info, "strId"))).isEmpty() ? "0" : "1");
                    rows.add(row);
                }
                break;
            case "2":
                if (state == 3) {
                    rows = distRows(store, "3", unit);
                } else {
                    for (JsonObject info : infos(store, SOCIAL, i -> adopted(i) && inYear(text(i, "dtPubDate"), year))) {
                        JsonObject row = infoRow(info);
                        row.addProperty("strState", dists(store, d -> text(d, "strPubId").equals(text(info, "strId"))).isEmpty() ? "0" : "1");
                        rows.add(row);
                    }
                }
                break;
            case "4":
                rows = distRows(store, "2", unit);
                break;
            case "3":
                if (state == 3) {
                    for (JsonObject delay : store.list("infoDelays", d -> "0".equals(text(d, "strState")))) {
                        JsonObject dist = store.find("infoDists", "strId", text(delay, "strDistId"));
                        if (dist != null && (unit == null || unit.equals(text(dist, "strUnitId")))) {
                            JsonObject row = distRow(store, dist);
                            row.addProperty("strId", text(delay, "strPubDelayId"));
                            row.addProperty("strDelayState", "0");
                            rows.add(row);
                        }
                    }
                } else if (state == 4) {
                    rows = backRows(store, year, unit);
                } else {
                    rows = distRows(store, "1", unit);
                }
                break;
            case "5":
            case "6":
            case "7":
                String stage = String.valueOf(Integer.parseInt(call.param("strType")) - 4);
                for (JsonObject row : distRows(store, stage, text(user, "strUnitId"))) {
                    row.addProperty("strCaseMotionId", text(row, "strPubId"));
                    OpinionUnitServlets.unitRow(store, row);
                    rows.add(row);
                }
                break;
            default:
                return Call.fail("未知的列表类型");
        }
        return call.page(rows);
    }

    /** Remind a unit to sign for (stage 1) or urge it to handle (stage 2) a distribution strId. */
    static JsonObject remind(Call call, String stage, String counter, String wrongStage) {
        if (!isStaff(call)) {
            return Call.fail("您没有操作权限！");
        }
        JsonObject dist = call.store().find("infoDists", "strId", call.param("strId", ""));
        if (dist == null) {
            return Call.fail("信息不存在！");
        }
        if (!stage(dist, stage)) {
            return Call.fail(wrongStage);
        }
        dist.addProperty(counter, (dist.has(counter) ? dist.get(counter).getAsInt() : 0) + 1);
        return Call.ok();
    }

    /** The leader's instruction on the opinion strId (an opinion id, or a distribution id of it). */
    static JsonObject leaderCheckView(Call call) {
        JsonObject info = infoOf(call.store(), call.param("strId", ""));
        if (info == null) {
            return Call.fail("信息不存在！");
        }
        if (!"1".equals(text(info, "strLeaderState"))) {
            return Call.fail("该信息暂无领导批示！");
        }
        JsonObject reply = Call.ok();
        reply.addProperty("strLeader", text(info, "strLeader"));
        reply.addProperty("strLeaderType", text(info, "strLeaderType"));
        reply.addProperty("strComment", text(info, "strLeaderComment"));
        reply.addProperty("strCommentDate", text(info, "strCommentDate"));
        reply.addProperty("strUserName", text(info, "strLeaderUserName"));
        return reply;
    }

    /** Staff enter a leader's instruction on an adopted opinion. */
    static JsonObject leaderCheck(Call call) {
        if (!isStaff(call)) {
            return Call.fail("您没有操作权限！");
        }
        JsonObject info = infoOf(call.store(), call.param("strId", ""));
        if (info == null) {
            return Call.fail("信息不存在！");
        }
        String leader = call.param("strLeader", "").trim();
        String type = call.param("strLeaderType", "");
        String comment = call.param("strComment", "").trim();
        if (leader.isEmpty()) {
            return Call.fail("请输入批示领导");
        }
        if (!type.matches("0[123]")) {
            return Call.fail("请选择批示类型");
        }
        if (comment.isEmpty()) {
            return Call.fail("请输入批示内容");
        }
        info.addProperty("strLeaderState", "1");
        info.addProperty("strLeader", leader);
        info.addProperty("strLeaderType", type);
        info.addProperty("strLeaderComment", comment);
        info.addProperty("strCommentDate", call.param("strCommentDate", today()));
        info.addProperty("strLeaderUserName", text(call.user(), "strName"));
        return Call.ok();
    }

    /** A unit's delay request strId, with the distribution's unit and current limit date. */
    static JsonObject delayCheckGet(Call call) {
        JsonObject delay = call.store().find("infoDelays", "strPubDelayId", call.param("strId", ""));
        JsonObject dist = delay == null ? null : call.store().find("infoDists", "strId", text(delay, "strDistId"));
        if (dist == null) {
            return Call.fail("延期申请不存在！");
        }
        JsonObject reply = Call.ok();
        reply.addProperty("strPubDelayId", text(delay, "strPubDelayId"));
        reply.addProperty("strUnitName", unitName(call.store(), text(dist, "strUnitId")));
        reply.addProperty("strDelayLimitDate", text(delay, "strDelayLimitDate"));
        reply.addProperty("strHandlerLimitDate", text(dist, "strLimitDate"));
        reply.addProperty("strDelayIdea", text(delay, "strDelayIdea"));
        return reply;
    }

    /** Staff decide a delay request: agreed (strCheckAgreeState 0) moves the limit date. */
    static JsonObject delayCheck(Call call) {
        if (!isStaff(call)) {
            return Call.fail("您没有审核权限！");
        }
        JsonObject delay = call.store().find("infoDelays", "strPubDelayId", call.param("strPubDelayId", ""));
        if (delay == null) {
            return Call.fail("延期申请不存在！");
        }
        if (!"0".equals(text(delay, "strState"))) {
            return Call.fail("该申请已审核！");
        }
        boolean agree = "0".equals(call.param("strCheckAgreeState"));
        String date = call.param("strDelayLimitDate", "");
        if (agree && date.isEmpty()) {
            return Call.fail("请选择延期时间");
        }
        delay.addProperty("strState", agree ? "1" : "2");
        delay.addProperty("strCheckIdea", call.param("strCheckIdea", ""));
        if (agree) {
            delay.addProperty("strDelayLimitDate", date);
            call.store().find("infoDists", "strId", text(delay, "strDistId")).addProperty("strLimitDate", date);
        }
        return Call.ok();
    }

    /** A return request strId: the returning unit, its reason and the opinion's current distribution. */
    static JsonObject checkBackGet(Call call) {
        JsonObject back = call.store().find("infoBacks", "strId", call.param("strId", ""));
        JsonObject dist = back == null ? null : call.store().find("infoDists", "strId", text(back, "strDistId"));
        if (dist == null) {
            return Call.fail("申退信息不存在！");
        }
        JsonObject reply = Call.ok();
        reply.addProperty("strUnitName", unitName(call.store(), text(dist, "strUnitId")));
        reply.addProperty("strBackDate", text(back, "strBackDate"));
        reply.addProperty("strHandlerLimitDate", text(dist, "strLimitDate"));
        reply.addProperty("strBackIdea", text(back, "strBackIdea"));
        reply.addProperty("strCaseMotionId", text(back, "strPubId"));
        int distType = dist.has("intDistType") ? dist.get("intDistType").getAsInt() : 2;
        reply.addProperty("intDistType", distType);
        reply.addProperty("strHandlerType", text(dist, "strHandlerType").isEmpty() ? "1" : text(dist, "strHandlerType"));
        reply.addProperty(distType == 1 ? "strCbxtUnit" : "strMainUnit", unitName(call.store(), text(dist, "strUnitId")));
        return reply;
    }

    /**
     * Staff decide the pending return request of opinion strPubId: agreed (strCheckState 0) ends the
     * returned distribution and assigns the opinion to the chosen system (intDistType 1, strCbxtUnit)
     * or units (2, strMainUnit, ids each followed by ","); refused (1) leaves it with the unit.
     */
    static JsonObject checkBack(Call call) {
        if (!isStaff(call)) {
            return Call.fail("您没有审核权限！");
        }
        Store store = call.store();
        String pubId = call.param("strPubId", "");
        List<JsonObject> pending = store.list("infoBacks", b -> pubId.equals(text(b, "strPubId")) && "0".equals(text(b, "strState")));
        if (pending.isEmpty()) {
            return Call.fail("申退信息不存在！");
        }
        JsonObject back = pending.get(0);
        String state = call.param("strCheckState", "");
        if (state.equals("1")) {
            back.addProperty("strState", "2");
            return Call.ok();
        }
        if (!state.equals("0")) {
            return Call.fail("请选择审核结果");
        }
        int distType = call.intParam("intDistType", 0);
        String units = call.param(distType == 1 ? "strCbxtUnit" : "strMainUnit", "");
        List<String> ids = OpinionUnitServlets.unitIds(store, units);
        if ((distType != 1 && distType != 2) || ids.isEmpty()) {
            return Call.fail(distType == 1 ? "请选择承办系统" : "请选择承办单位");
        }
        JsonObject returned = store.find("infoDists", "strId", text(back, "strDistId"));
        returned.addProperty("strStage", "4");
        back.addProperty("strState", "1");
        for (String id : ids) {
            JsonObject dist = new JsonObject();
            dist.addProperty("strId", store.nextId());
            dist.addProperty("strPubId", pubId);
            dist.addProperty("strUnitId", id);
            dist.addProperty("strHandlerType", "1");
            dist.addProperty("intDistType", distType);
            dist.addProperty("intSendUnitType", 0);
            dist.addProperty("strStage", "1");
            dist.addProperty("strDistDate", today());
            dist.addProperty("strLimitDate", text(returned, "strLimitDate"));
            store.add("infoDists", dist);
        }
        return Call.ok();
    }

    /** Speeches to review (intState 2) or reviewed (3, of strMeetSpeakType when given), newest first. */
    static JsonObject speakCheckList(Call call) {
        if (!isStaff(call)) {
            return Call.fail("您没有审核权限！");
        }
        boolean reviewed = call.intParam("intState", 2) == 3;
        String type = call.param("strMeetSpeakType", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject speech : call.store().list("meetSpeeches")) {
            boolean done = "0".equals(text(speech, "strCheckState"));
            if (done == reviewed && (type.isEmpty() || type.equals(text(speech, "strMeetSpeakType")))) {
                JsonObject row = pick(speech, "strId", "strTitle", "strSourceName", "strReportDate", "strMeetName", "strCheckState", "strUrl");
                row.addProperty("strMeetSpeakTypeName", speakTypeName(text(speech, "strMeetSpeakType")));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> text(b, "strReportDate").compareTo(text(a, "strReportDate")));
        return call.page(rows);
    }

    /** Staff review a speech as 01 口头发言, 02 书面发言 or 03 不采用. */
    static JsonObject speakCheck(Call call) {
        if (!isStaff(call)) {
            return Call.fail("您没有审核权限！");
        }
        JsonObject speech = call.store().find("meetSpeeches", "strId", call.param("strId", ""));
        if (speech == null) {
            return Call.fail("发言不存在！");
        }
        if ("0".equals(text(speech, "strCheckState"))) {
            return Call.fail("该发言已审核！");
        }
        String type = call.param("strMeetSpeakType", "");
        if (speakTypeName(type).isEmpty()) {
            return Call.fail("请选择审核结果");
        }
        speech.addProperty("strCheckState", "0");
        speech.addProperty("strMeetSpeakType", type);
        return Call.ok();
    }

    /**
     * Collected documents and speeches whose title holds strKeyValue, newest first; strType 0: the
     * user's own, 1: the plenary speeches (大会发言), absent: all.
     */
    static JsonObject ufcaList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String key = call.param("strKeyValue", "").trim();
        String type = call.param("strType", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ufca : call.store().list("ufcas")) {
            if (text(ufca, "strMasTitle").contains(key)
                    && (!type.equals("0") || text(ufca, "strUserId").equals(text(user, "strUserId")))
                    && (!type.equals("1") || "1".equals(text(ufca, "strSpeakFlag")))) {
                JsonObject row = ufca.deepCopy();
                row.remove("strUserId");
                row.remove("strSpeakFlag");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> text(b, "dtPubDate").compareTo(text(a, "dtPubDate")));
        return call.page(rows);
    }

    // ---- shared with HistoryServlets

    /** The rows of a review list: pending (intState 2) or reviewed items of a kind and strYear. */
    static List<JsonObject> reviewRows(Store store, String kind, int state, String year) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject info : infos(store, kind, i -> text(i, "strUseNum").isEmpty() == (state != 3))) {
            if (inYear(text(info, "dtPubDate"), year)) {
                JsonObject row = pick(info, "strId", "strMasTitle", "strSource", "strUseNum", "strUrl");
                row.addProperty("strDate", text(info, "dtPubDate"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The records of a kind of "infos" that match, newest first. */
    static List<JsonObject> infos(Store store, String kind, Predicate<JsonObject> filter) {
        List<JsonObject> rows = store.list("infos", i -> kind.equals(text(i, "strInfoKind")) && filter.test(i));
        rows.sort((a, b) -> {
            int byDate = text(b, "dtPubDate").compareTo(text(a, "dtPubDate"));
            return byDate != 0 ? byDate : Integer.compare(number(b, "strId"), number(a, "strId"));
        });
        return rows;
    }

    /** A list row of an opinion (SocialOpinionsListBean). */
    static JsonObject infoRow(JsonObject info) {
        JsonObject row = pick(info, "strId", "strMasTitle", "strIssue", "strSource", "strUseNum", "strUrl", "strLeaderState");
        row.addProperty("strPubId", text(info, "strId"));
        row.addProperty("strDate", text(info, "dtPubDate"));
        row.addProperty("strState", "0");
        row.addProperty("intRecUnitType", "0");
        row.addProperty("intSendUnitType", 0);
        row.addProperty("isShowThButton", false);
        return row;
    }

    static JsonObject group(String name, JsonObject... items) {
        JsonObject group = new JsonObject();
        group.addProperty("strName", name);
        JsonArray nav = new JsonArray();
        for (JsonObject item : items) {
            nav.add(item);
        }
        group.add("infoNav_list", nav);
        group.add("motionNav_list", new JsonArray());
        return group;
    }

    static JsonObject nav(String name, String onlyType, int state, String bgSign, String icon, int number) {
        JsonObject item = new JsonObject();
        item.addProperty("strName", name);
        item.addProperty("strOnlyType", onlyType);
        item.addProperty("intState", state);
        item.addProperty("strBgSign", bgSign);
        item.addProperty("strIcon", icon);
        item.addProperty("intNumber", number);
        return item;
    }

    static boolean isStaff(Call call) {
        return call.role() == 1 || call.role() == 2;
    }

    /** True when the date (or year) text lies in strYear; blank, "0" and "-1" mean every year. */
    static boolean inYear(String date, String year) {
        return year == null || year.trim().isEmpty() || year.equals("0") || year.equals("-1") || date.startsWith(year.trim());
    }

    static JsonObject pick(JsonObject record, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            row.addProperty(field, text(record, field));
        }
        return row;
    }

    static String text(JsonObject record, String field) {
        return record != null && record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static int number(JsonObject record, String field) {
        try {
            return Integer.parseInt(text(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean adopted(JsonObject info) {
        return "已采用".equals(text(info, "strUseNum"));
    }

    private static boolean stage(JsonObject dist, String stage) {
        return stage.equals(text(dist, "strStage"));
    }

    private static List<JsonObject> dists(Store store, Predicate<JsonObject> filter) {
        return store.list("infoDists", filter);
    }

    /** The opinion of an id that is an opinion's or one of its distributions'. */
    private static JsonObject infoOf(Store store, String id) {
        JsonObject info = store.find("infos", "strId", id);
        if (info == null) {
            JsonObject dist = store.find("infoDists", "strId", id);
            info = dist == null ? null : store.find("infos", "strId", text(dist, "strPubId"));
        }
        return info;
    }

    private static String unitName(Store store, String unitId) {
        JsonObject unit = store.find("handleUnits", "strUnitId", unitId);
        return unit == null ? unitId : text(unit, "strName");
    }

    private static String speakTypeName(String type) {
        for (int i = 0; i < SPEAK_TYPES.length; i += 2) {
            if (SPEAK_TYPES[i].equals(type)) {
                return SPEAK_TYPES[i + 1];
            }
        }
        return "";
    }

    /** Rows of the distributions in a stage (of one unit when given), newest first. */
    private static List<JsonObject> distRows(Store store, String stage, String unit) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dist : dists(store, d -> stage(d, stage) && (unit == null || unit.equals(text(d, "strUnitId"))))) {
            rows.add(distRow(store, dist));
        }
        rows.sort((a, b) -> text(b, "strDate").compareTo(text(a, "strDate")));
        return rows;
    }

    /** A list row of a distribution: the opinion's fields, the unit and the handling type. */
    private static JsonObject distRow(Store store, JsonObject dist) {
        JsonObject info = store.find("infos", "strId", text(dist, "strPubId"));
        JsonObject row = infoRow(info);
        String unitName = unitName(store, text(dist, "strUnitId"));
        row.addProperty("strId", text(dist, "strId"));
        row.addProperty("strState", "1");
        row.addProperty("strDate", text(dist, "strDistDate"));
        row.addProperty("strHandlerTypeName", "2".equals(text(dist, "strHandlerType")) ? "会办单位" : "主办单位");
        row.addProperty("strRecUnitName", unitName);
        row.addProperty("strMainUnitName", unitName);
        row.addProperty("intRecUnitType", "0");
        row.addProperty("intSendUnitType", dist.has("intSendUnitType") ? dist.get("intSendUnitType").getAsInt() : 0);
        return row;
    }

    /** Rows of the pending return requests (of one unit's distributions when given). */
    private static List<JsonObject> backRows(Store store, String year, String unit) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject back : store.list("infoBacks", b -> "0".equals(text(b, "strState")))) {
            JsonObject dist = store.find("infoDists", "strId", text(back, "strDistId"));
            if (dist != null && (unit == null || unit.equals(text(dist, "strUnitId"))) && inYear(text(back, "strBackDate"), year)) {
                JsonObject row = distRow(store, dist);
                row.addProperty("strId", text(back, "strId"));
                rows.add(row);
            }
        }
        return rows;
    }
}
