/*
 * Answers the proposal-handling requests registered by name, reading and changing JSON records in
 * the call's store, so every handler works on state it shares with the others. A proposal moves
 * through the office queues by its strOnlyType: from 51 to 52, 54 or 59; from 52 to 53 or back to
 * 51; from 53 to 54 or 60. Each of those steps is checked by officeProposal and logged by
 * addAudit, and 交办 then clears the code and creates distribution records. Each distribution
 * advances by intStage from 0 (预交办) or 1, through 2, to 3, or ends at -1 when a 申退 is agreed. A
 * system's distribution instead waits at intState "0" until subAssign gives it to its units. Delay
 * and return requests are separate records, pending while their intState is 0, and they hold
 * strDelayState or strBackState on the distribution until the office decides; every handler
 * replies with Call.ok() or a Call.fail reply, and a helper's refusal is recognised by its strRlt
 * field.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Proposal area, office and handling units: the management dashboard, the office's
 * to-do queues (接收/立案, 审核, 预立案, 交办), the tracking lists (提醒, 催办, 延期审核, 申退审核) and
 * the handling unit's queue (预办理, 签收, 申退, 办理, 申请延期).
 * Records of data.json:
 * "proposals" (ZxtaServlets; the office queue a proposal waits in is its strOnlyType, "51"
 * once submitted, "" when it waits in none; its strFlowState is what the member sees);
 * "dists" {strId, strCaseMotionId, strUnitName, intDistType 1 承办系统 / 2 承办单位, strHandlerType
 * 1 主办 / 2 会办 / 3 分办 ("" for a system), strHandlerTypeName, intStage 0 预交办 / 1 待签收 /
 * 2 办理中 / 3 已办结 / -1 ended, isPre, isBack "1" (ended by an agreed 申退), intState "0" a
 * system's not yet assigned to its units, intSendUnitType 0 sent by the office / 1 by a system,
 * strSendUnit (that system), strReportDate, strHandlerLimitDate, strDelayState 0 none / 1 asked /
 * 2 agreed, strBackState 0 / 1 asked, the 预办理 answer strAgreeState, strMemFeedBackState,
 * strBackIdea, strSuggestUnitName, and the reply strReSolveLevel, strReplyContent, dtOverDate};
 * "motionDelays" {strCaseDelayId, strDistId, strUnitName, strDelayLimitDate, strDelayIdea, intState
 * 0 asked / 1 agreed / 2 refused, strCheckIdea}; "motionBacks" {strId, strDistId, strCaseMotionId,
 * strUnitName, strType, strSuggestUnitName, strBackIdea, strBackDate, intState 0 / 1 / 2};
 * "motionReminds" (提醒 and 催办 sent) {strDistId, strUnitName, strType, strDate, strUserId};
 * "handleUnits" {strUnitId, strName, isSystem, isUnit, isDistrict} (a unit is named by strName,
 * which the pickers return as its id); "caseTopics" and "checkResultTypes" {strName, strCode}.
 */
final class ProposalServlets {

    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录！";

    static void register(Map<String, Servlet> servlets) {
        servlets.put("MotionIndexServlet", ProposalServlets::index);
        servlets.put("MotionRecWithCheckListServlet", ProposalServlets::toDoList);
        servlets.put("MotionNotLianServlet", ProposalServlets::notFiled);
        servlets.put("CaseTopicListServlet", call -> codeList(call, "caseTopics"));
        servlets.put("MotionPreLiAnServlet", ProposalServlets::receive);
        servlets.put("MotionCheckGetServlet", ProposalServlets::auditList);
        servlets.put("MotionCheckServlet", ProposalServlets::audit);
        servlets.put("MotionCheckResultTypeServlet", call -> codeList(call, "checkResultTypes"));
        servlets.put("MotionLianServlet", ProposalServlets::file);
        servlets.put("UpUnitServlet", ProposalServlets::units);
        servlets.put("MotionFenfaServlet", ProposalServlets::assign);
        servlets.put("MotionDistFenfaServlet", ProposalServlets::subAssign);
        servlets.put("MotionDistServlet", ProposalServlets::trackList);
        servlets.put("MotionRemindSignServlet", call -> remind(call, false));
        servlets.put("MotionDistTrackListServlet", ProposalServlets::trackList);
        servlets.put("MotionUrgeServlet", call -> remind(call, true));
        servlets.put("MotionYbjListServlet", ProposalServlets::finishedList);
        servlets.put("MotionDelayCheckGetServlet", ProposalServlets::delayGet);
        servlets.put("MotionDelayCheckServlet", ProposalServlets::delayCheck);
        servlets.put("MotionCheckBackGetServlet", ProposalServlets::backGet);
        servlets.put("MotionCheckBackServlet", ProposalServlets::backCheck);
        servlets.put("MotionDistPreHandlerListServlet", ProposalServlets::preFeedbackList);
        servlets.put("MotionListByTypeServlet", ProposalServlets::unitList);
        servlets.put("MotionDistSignServlet", ProposalServlets::sign);
        servlets.put("MotionDistPreHandlerServlet", ProposalServlets::preHandle);
        servlets.put("MotionBackByTypeServlet", ProposalServlets::askBack);
        servlets.put("MotionDistHanlerServlet", ProposalServlets::handle);
        servlets.put("MotionDistDelayServlet", ProposalServlets::askDelay);
    }

    // ---------------------------------------------------------------- office: dashboard, to-do

    /** The dashboard: group 0 is the header grid, the others the expandable groups (role 3: its own). */
    static JsonObject index(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        JsonArray groups = new JsonArray();
        if (call.role() == 3) {
            groups.add(group("提案交办", nav(call, "61", "待交办", "&#x2794;", "1")));
            groups.add(group("办理跟踪", nav(call, "55", "提醒签收", "&#x260E;", ""), nav(call, "58", "申退审核", "&#x21A9;", "")));
        } else {
            boolean isLian = "0".equals(text(call.store().settings("appConfig"), "strFlowType"));
            groups.add(group("提案处理", nav(call, "51", isLian ? "待立案" : "待接收", "&#x270E;", "1"),
                    nav(call, "52", "待审核", "&#x2611;", "2"), nav(call, "53", "预立案", "&#x270D;", "3"),
                    nav(call, "54", "待交办", "&#x2794;", "")));
            groups.add(group("办理跟踪", nav(call, "55", "提醒签收", "&#x260E;", ""), nav(call, "56", "催办", "&#x2691;", ""),
                    nav(call, "57", "延期审核", "&#x25F7;", ""), nav(call, "58", "申退审核", "&#x21A9;", "")));
            groups.add(group("办理结果", nav(call, "59", "不予立案", "&#x2716;", ""), nav(call, "60", "已转交", "&#x21C4;", ""),
                    nav(call, "68", "已办结", "&#x2714;", "")));
        }
        JsonObject reply = Call.ok();
        reply.add("objList", groups);
        return reply;
    }

    private static JsonObject group(String name, JsonObject... navs) {
        JsonObject group = new JsonObject();
        group.addProperty("strName", name);
        JsonArray list = new JsonArray();
        for (JsonObject nav : navs) {
            list.add(nav);
        }
        group.add("motionNav_list", list);
        return group;
    }

    /** One tile: its list's code, name, icon glyph, background and the count of its list. */
    private static JsonObject nav(Call call, String strOnlyType, String name, String icon, String bgSign) {
        JsonObject nav = new JsonObject();
        nav.addProperty("strOnlyType", strOnlyType);
        nav.addProperty("strName", name);
        nav.addProperty("strIcon", icon);
        nav.addProperty("strBgSign", bgSign);
        nav.addProperty("intState", 0);
        int count;
        switch (strOnlyType) {
            case "55":
            case "56":
            case "57":
            case "58":
                count = trackRows(call, strOnlyType).size();
                break;
            case "61":
                count = 0;
                for (JsonObject dist : unitDists(call, "4")) {
                    count += "0".equals(text(dist, "intState")) ? 1 : 0;
                }
                break;
            case "59":
            case "60":
            case "68":
                count = finishedRows(call, strOnlyType).size();
                break;
            default:
                count = toDoRows(call, strOnlyType).size();
        }
        nav.addProperty("intNumber", count);
        return nav;
    }

    /** The office's to-do queue strOnlyType (51 接收/立案, 52/65/66/71 审核, 53 预立案, 54 交办). */
    static JsonObject toDoList(Call call) {
        if (!isOffice(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有权限查看！");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject proposal : toDoRows(call, call.param("strOnlyType", ""))) {
            rows.add(dealRow(proposal, proposal));
        }
        return echoType(call, call.page(rows));
    }

    private static List<JsonObject> toDoRows(Call call, String strOnlyType) {
        String session = call.param("strSessionId", "");
        return call.store().list("proposals", p -> step(p).equals(strOnlyType)
                && (session.isEmpty() || session.equals(text(p, "strSessionId"))));
    }

    /** 不予立案 of a proposal waiting in 51. */
    static JsonObject notFiled(Call call) {
        JsonObject proposal = officeProposal(call, "51");
        if (proposal.has("strRlt")) {
            return proposal;
        }
        proposal.addProperty("strOnlyType", "59");
        proposal.addProperty("strFlowState", "不予立案");
        addAudit(call, proposal, "不予立案", "");
        return Call.ok();
    }

    /** A {strName, strCode} list of data.json. */
    static JsonObject codeList(Call call, String kind) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        return call.page(call.store().list(kind));
    }

    /** 接收 (strType 0, to 52) or 立案 (strType 1, to 54) of a proposal in 51, with its classification. */
    static JsonObject receive(Call call) {
        JsonObject proposal = officeProposal(call, "51");
        if (proposal.has("strRlt")) {
            return proposal;
        }
        JsonObject topic = call.store().find("caseTopics", "strCode", call.param("strTopicId", ""));
        if (topic == null) {
            return Call.fail("请选择提案分类");
        }
        boolean isLian = "1".equals(call.param("strType"));
        proposal.addProperty("strTopicName", text(topic, "strName"));
        proposal.addProperty("strOnlyType", isLian ? "54" : "52");
        if (isLian) {
            proposal.addProperty("strFlowState", "已立案");
            proposal.addProperty("strCaseNo", nextCaseNo(call, proposal));
        }
        addAudit(call, proposal, isLian ? "立案" : "接收", call.param("strCheckIdea", ""));
        return Call.ok();
    }

    /** The audit history of a proposal. */
    static JsonObject auditList(Call call) {
        if (!isOffice(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有权限查看！");
        }
        JsonObject proposal = call.store().find("proposals", "strId", call.param("strId", ""));
        if (proposal == null) {
            return Call.fail("未找到该提案！");
        }
        List<JsonObject> rows = new ArrayList<>();
        if (proposal.has("audits")) {
            proposal.getAsJsonArray("audits").forEach(a -> rows.add(a.getAsJsonObject()));
        }
        return call.page(rows);
    }

    /** 审核 (52/65/66/71): strCheckState 0 passes to 53 (预立案), 1 returns it to 51. */
    static JsonObject audit(Call call) {
        JsonObject proposal = officeProposal(call, call.param("strOnlyType", ""));
        if (proposal.has("strRlt")) {
            return proposal;
        }
        if (call.param("strCheckIdea", "").trim().isEmpty()) {
            return Call.fail("请输入审核意见");
        }
        boolean pass = "0".equals(call.param("strCheckState"));
        proposal.addProperty("strOnlyType", pass ? "53" : "51");
        addAudit(call, proposal, pass ? "审核通过" : "审核退回", call.param("strCheckIdea"));
        return Call.ok();
    }

    /** 预立案 (53): strCheckResultState 1 files it (to 54), 2 passes it to strCheckResultType (to 60). */
    static JsonObject file(Call call) {
        JsonObject proposal = officeProposal(call, "53");
        if (proposal.has("strRlt")) {
            return proposal;
        }
        String idea = call.param("strCheckIdea", "").trim();
        if (idea.isEmpty()) {
            return Call.fail("请输入审核意见");
        }
        if ("1".equals(call.param("strCheckResultState"))) {
            proposal.addProperty("strOnlyType", "54");
            proposal.addProperty("strFlowState", "已立案");
            proposal.addProperty("strCaseNo", nextCaseNo(call, proposal));
            proposal.addProperty("intAgreePub", call.param("intAgreePub", "0"));
            proposal.addProperty("strKeyName", call.param("strKeyName", "0"));
            addAudit(call, proposal, "立案", idea);
        } else {
            JsonObject goType = call.store().find("checkResultTypes", "strCode", call.param("strCheckResultType", ""));
            if (goType == null) {
                return Call.fail("请选择提案去向");
            }
            proposal.addProperty("strOnlyType", "60");
            proposal.addProperty("strFlowState", "不予立案");
            proposal.addProperty("strResultReason", text(goType, "strName") + "：" + idea);
            addAudit(call, proposal, text(goType, "strName"), idea);
        }
        return Call.ok();
    }

    // ---------------------------------------------------------------- office: assignment

    /** Units by strType: 1 承办系统, 2 承办单位, 3 区县政府; a unit's strId is its name. */
    static JsonObject units(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        String type = call.param("strType", "2");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject unit : call.store().list("handleUnits")) {
            if (flag(unit, "1".equals(type) ? "isSystem" : "3".equals(type) ? "isDistrict" : "isUnit")) {
                JsonObject row = new JsonObject();
                row.addProperty("strId", text(unit, "strName"));
                row.addProperty("strName", text(unit, "strName"));
                rows.add(row);
            }
        }
        return call.page(rows);
    }

    /** 交办 (54): to a system (intDistType 1, strCbxtUnit) or to units (2: strHandlerType, strMainUnit, strMeetUnit). */
    static JsonObject assign(Call call) {
        JsonObject proposal = officeProposal(call, "54");
        if (proposal.has("strRlt")) {
            return proposal;
        }
        List<JsonObject> dists = newDists(call, text(proposal, "strId"));
        if (dists.isEmpty()) {
            return Call.fail("请选择承办单位");
        }
        JsonObject config = call.store().settings("appConfig");
        boolean pre = "2".equals(text(config, "strFlowCaseDistType")) && "0".equals(text(config, "strFlowShowCbdwPre"))
                && !flag(proposal, "isPreDist");
        // 预交办: the units answer first (预办理), then the office assigns again
        for (JsonObject old : call.store().list("dists", d -> text(d, "strCaseMotionId").equals(text(proposal, "strId"))
                && intOf(d, "intStage") == 0)) {
            call.store().remove("dists", old);
        }
        for (JsonObject dist : dists) {
            dist.addProperty("intStage", pre ? 0 : 1);
            dist.addProperty("isPre", pre);
            dist.addProperty("intSendUnitType", 0);
            dist.addProperty("strSendUnit", "");
            call.store().add("dists", dist);
        }
        if (pre) {
            proposal.addProperty("isPreDist", true);
        } else {
            proposal.addProperty("strOnlyType", "");
            proposal.addProperty("strFlowState", "办理中");
            proposal.addProperty("strMainUnit", mainUnits(call, text(proposal, "strId")));
        }
        return Call.ok();
    }

    /** 交办 by a system (61, isUnit) of its own distribution to its units. */
    static JsonObject subAssign(Call call) {
        JsonObject dist = myDist(call, call.param("strId", ""));
        if (dist == null || intOf(dist, "intDistType") != 1 || !"0".equals(text(dist, "intState"))) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "该提案无需交办！");
        }
        List<JsonObject> dists = newDists(call, text(dist, "strCaseMotionId"));
        if (dists.isEmpty()) {
            return Call.fail("请选择承办单位");
        }
        for (JsonObject sub : dists) {
            sub.addProperty("intStage", 1);
            sub.addProperty("intSendUnitType", 1);
            sub.addProperty("strSendUnit", text(dist, "strUnitName"));
            sub.addProperty("strHandlerLimitDate", text(dist, "strHandlerLimitDate"));
            call.store().add("dists", sub);
        }
        dist.addProperty("intState", "1");
        dist.addProperty("intStage", 2);
        return Call.ok();
    }

    /** The distributions that a 交办 form asks for (not yet stored). */
    private static List<JsonObject> newDists(Call call, String proposalId) {
        List<JsonObject> dists = new ArrayList<>();
        if ("1".equals(call.param("intDistType"))) {
            for (String system : names(call.param("strCbxtUnit", ""))) {
                dists.add(dist(call, proposalId, system, 1, "", "承办系统"));
            }
            return dists;
        }
        String type = call.param("strHandlerType", "1");
        String mainName = "3".equals(type) ? "分办" : "主办";
        for (String unit : names(call.param("strMainUnit", ""))) {
            dists.add(dist(call, proposalId, unit, 2, type, mainName));
        }
        if ("2".equals(type)) {
            for (String unit : names(call.param("strMeetUnit", ""))) {
                dists.add(dist(call, proposalId, unit, 2, type, "会办"));
            }
        }
        return dists;
    }

    private static JsonObject dist(Call call, String proposalId, String unit, int distType, String handlerType, String handlerTypeName) {
        JsonObject dist = new JsonObject();
        dist.addProperty("strId", call.store().nextId());
        dist.addProperty("strCaseMotionId", proposalId);
        dist.addProperty("strUnitName", unit);
        dist.addProperty("intDistType", distType);
        dist.addProperty("strHandlerType", handlerType);
        dist.addProperty("strHandlerTypeName", handlerTypeName);
        dist.addProperty("strReportDate", today());
        dist.addProperty("strHandlerLimitDate", LocalDate.now().plusMonths(3).toString());
        dist.addProperty("strDelayState", "0");
        dist.addProperty("strBackState", "0");
        dist.addProperty("intState", distType == 1 ? "0" : "1");
        return dist;
    }

    // ---------------------------------------------------------------- office: tracking

    /** Tracking lists: 55 提醒 (not signed; a system's not assigned), 56 办理中 (催办), 57 延期, 58 申退. */
    static JsonObject trackList(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dist : trackRows(call, call.param("strOnlyType", ""))) {
            JsonObject proposal = proposalOf(call, dist);
            JsonObject row = new JsonObject();
            row.addProperty("strId", text(dist, "strId"));
            row.addProperty("strCaseMotionId", text(dist, "strCaseMotionId"));
            row.addProperty("strCaseNo", text(proposal, "strCaseNo"));
            row.addProperty("strTitle", title(proposal));
            row.addProperty("strHandlerLimitDate", text(dist, "strHandlerLimitDate"));
            row.addProperty("strRecUnitName", text(dist, "strUnitName"));
            row.addProperty("strSourceName", source(proposal));
            row.addProperty("intState", intOf(dist, "intStage"));
            row.addProperty("intRecUnitType", intOf(dist, "intDistType") == 1 ? 1 : 2);
            row.addProperty("strDelayState", text(dist, "strDelayState"));
            row.addProperty("intSendUnitType", intOf(dist, "intSendUnitType"));
            rows.add(row);
        }
        return echoType(call, call.page(rows));
    }

    /** The distributions of a tracking list: the office's all, a system's those it sent. */
    private static List<JsonObject> trackRows(Call call, String strOnlyType) {
        String sender = call.role() == 3 ? myUnit(call) : null;
        String session = call.param("strSessionId", "");
        Predicate<JsonObject> inList;
        switch (strOnlyType) {
            case "55":
                inList = d -> intOf(d, "intDistType") == 1 ? "0".equals(text(d, "intState")) : intOf(d, "intStage") == 1;
                break;
            case "56":
                inList = d -> intOf(d, "intStage") == 2 && intOf(d, "intDistType") == 2;
                break;
            case "57":
                inList = d -> "1".equals(text(d, "strDelayState"));
                break;
            case "58":
                inList = d -> "1".equals(text(d, "strBackState"));
                break;
            default:
                inList = d -> false;
        }
        return call.store().list("dists", d -> inList.test(d) && intOf(d, "intStage") >= 1
                && (sender == null ? intOf(d, "intSendUnitType") == 0 || "58".equals(strOnlyType) || "57".equals(strOnlyType)
                : sender.equals(text(d, "strSendUnit")))
                && (session.isEmpty() || session.equals(text(proposalOf(call, d), "strSessionId"))));
    }

    /** 提醒交办/签收 (55) or 催办 (56) of a distribution; logged as a reminder. */
    static JsonObject remind(Call call, boolean urge) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        JsonObject dist = call.store().find("dists", "strId", call.param("strId", ""));
        if (dist == null) {
            return Call.fail("未找到该交办记录！");
        }
        String kind;
        if (urge) {
            if (intOf(dist, "intStage") != 2) {
                return Call.fail("该提案不在办理中，无需催办！");
            }
            kind = "催办";
        } else if (intOf(dist, "intDistType") == 1 && "0".equals(text(dist, "intState"))) {
            kind = "提醒交办";
        } else if (intOf(dist, "intDistType") == 2 && intOf(dist, "intStage") == 1) {
            kind = "提醒签收";
        } else {
            return Call.fail("该提案已签收，无需提醒！");
        }
        JsonObject log = new JsonObject();
        log.addProperty("strId", call.store().nextId());
        log.addProperty("strDistId", text(dist, "strId"));
        log.addProperty("strUnitName", text(dist, "strUnitName"));
        log.addProperty("strType", kind);
        log.addProperty("strDate", today());
        log.addProperty("strUserId", text(call.user(), "strUserId"));
        call.store().add("motionReminds", log);
        return Call.ok();
    }

    /** Read-only lists: 59 不予立案, 60 已转交, 68 已办结 (handled, awaiting or with feedback). */
    static JsonObject finishedList(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject proposal : finishedRows(call, call.param("strOnlyType", ""))) {
            rows.add(dealRow(proposal, proposal));
        }
        return echoType(call, call.page(rows));
    }

    private static List<JsonObject> finishedRows(Call call, String strOnlyType) {
        String session = call.param("strSessionId", "");
        List<String> finished = Arrays.asList("待反馈", "已办结", "已反馈(不满意)");
        return call.store().list("proposals", p -> ("68".equals(strOnlyType) ? finished.contains(text(p, "strFlowState"))
                : step(p).equals(strOnlyType)) && (session.isEmpty() || session.equals(text(p, "strSessionId"))));
    }

    /** The pending delay request of a distribution (strId = the distribution). */
    static JsonObject delayGet(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        JsonObject delay = pending(call, "motionDelays", "strDistId", call.param("strId", ""));
        if (delay == null) {
            return Call.fail("未找到待审核的延期申请！");
        }
        JsonObject dist = call.store().find("dists", "strId", text(delay, "strDistId"));
        JsonObject reply = Call.ok();
        reply.addProperty("strUnitName", text(delay, "strUnitName"));
        reply.addProperty("strDelayLimitDate", text(delay, "strDelayLimitDate"));
        reply.addProperty("strHandlerLimitDate", text(dist, "strHandlerLimitDate"));
        reply.addProperty("strDelayIdea", text(delay, "strDelayIdea"));
        reply.addProperty("strCaseDelayId", text(delay, "strCaseDelayId"));
        return reply;
    }

    /** 延期审核: strCheckAgreeState 0 agrees (the deadline becomes strDelayLimitDate), 1 refuses. */
    static JsonObject delayCheck(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        JsonObject delay = pending(call, "motionDelays", "strCaseDelayId", call.param("strCaseDelayId", ""));
        if (delay == null) {
            return Call.fail("未找到待审核的延期申请！");
        }
        if (call.param("strCheckIdea", "").trim().isEmpty()) {
            return Call.fail("请输入具体意见");
        }
        JsonObject dist = call.store().find("dists", "strId", text(delay, "strDistId"));
        boolean agree = "0".equals(call.param("strCheckAgreeState"));
        if (agree) {
            String date = call.param("strDelayLimitDate", "");
            if (date.compareTo(text(dist, "strHandlerLimitDate")) <= 0) {
                return Call.fail("延期时间应晚于应答复日期");
            }
            dist.addProperty("strHandlerLimitDate", date);
        }
        delay.addProperty("intState", agree ? 1 : 2);
        delay.addProperty("strCheckIdea", call.param("strCheckIdea"));
        dist.addProperty("strDelayState", agree ? "2" : "0");
        return Call.ok();
    }

    /** The pending return request of a distribution (strId) and the proposal's current assignment. */
    static JsonObject backGet(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        JsonObject back = pending(call, "motionBacks", "strDistId", call.param("strId", ""));
        if (back == null) {
            return Call.fail("未找到待审核的申退申请！");
        }
        JsonObject dist = call.store().find("dists", "strId", text(back, "strDistId"));
        JsonObject reply = Call.ok();
        reply.addProperty("strUnitName", text(back, "strUnitName"));
        reply.addProperty("strBackDate", text(back, "strBackDate"));
        reply.addProperty("strHandlerLimitDate", text(dist, "strHandlerLimitDate"));
        reply.addProperty("strBackIdea", text(back, "strBackIdea") + "（建议：" + text(back, "strSuggestUnitName") + "）");
        reply.addProperty("strCaseMotionId", text(back, "strCaseMotionId"));
        reply.addProperty("intDistType", intOf(dist, "intDistType"));
        reply.addProperty("strCbxtUnit", intOf(dist, "intDistType") == 1 ? text(dist, "strUnitName") + "," : "");
        String main = "";
        String meet = "";
        for (JsonObject d : activeDists(call, text(back, "strCaseMotionId"), text(dist, "strSendUnit"))) {
            if ("会办".equals(text(d, "strHandlerTypeName"))) {
                meet += text(d, "strUnitName") + ",";
            } else if (intOf(d, "intDistType") == 2) {
                main += text(d, "strUnitName") + ",";
            }
        }
        reply.addProperty("strHandlerType", text(dist, "strHandlerType").isEmpty() ? "1" : text(dist, "strHandlerType"));
        reply.addProperty("strMainUnit", main);
        reply.addProperty("strMeetUnit", meet);
        return reply;
    }

    /**
     * 申退审核 of the proposal strCaseMotionId: strCheckState 1 refuses (the unit keeps it), 0 agrees:
     * the unit's distribution ends and the proposal goes to the units or system given.
     */
    static JsonObject backCheck(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        String sender = call.role() == 3 ? myUnit(call) : "";
        JsonObject back = null;
        for (JsonObject b : call.store().list("motionBacks", b -> intOf(b, "intState") == 0
                && text(b, "strCaseMotionId").equals(call.param("strCaseMotionId", "")))) {
            JsonObject d = call.store().find("dists", "strId", text(b, "strDistId"));
            if (sender.equals(text(d, "strSendUnit"))) {
                back = b;
            }
        }
        if (back == null) {
            return Call.fail("未找到待审核的申退申请！");
        }
        JsonObject dist = call.store().find("dists", "strId", text(back, "strDistId"));
        boolean agree = "0".equals(call.param("strCheckState"));
        if (agree) {
            List<JsonObject> dists = newDists(call, text(back, "strCaseMotionId"));
            if (dists.isEmpty()) {
                return Call.fail("请选择承办单位");
            }
            dist.addProperty("intStage", -1);
            dist.addProperty("isBack", "1");
            for (JsonObject d : dists) {
                if (text(d, "strUnitName").equals(text(dist, "strUnitName"))) {
                    continue;
                }
                boolean active = false;
                for (JsonObject a : activeDists(call, text(back, "strCaseMotionId"), sender)) {
                    active |= text(a, "strUnitName").equals(text(d, "strUnitName"));
                }
                if (!active) {
                    d.addProperty("intStage", 1);
                    d.addProperty("intSendUnitType", sender.isEmpty() ? 0 : 1);
                    d.addProperty("strSendUnit", sender);
                    call.store().add("dists", d);
                }
            }
            JsonObject proposal = proposalOf(call, dist);
            proposal.addProperty("strMainUnit", mainUnits(call, text(proposal, "strId")));
        }
        back.addProperty("intState", agree ? 1 : 2);
        dist.addProperty("strBackState", "0");
        return Call.ok();
    }

    /** The 预交办 units of a proposal (strId) with their 预办理 answers. */
    static JsonObject preFeedbackList(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dist : call.store().list("dists", d -> text(d, "strCaseMotionId").equals(call.param("strId", ""))
                && flag(d, "isPre"))) {
            JsonObject row = new JsonObject();
            row.addProperty("strRecUnitName", text(dist, "strUnitName"));
            row.addProperty("strMemFeedBackState", dist.has("strAgreeState") ? text(dist, "strMemFeedBackState") : "未反馈");
            row.addProperty("strBackIdea", text(dist, "strBackIdea"));
            row.addProperty("strSuggestUnitName", text(dist, "strSuggestUnitName"));
            rows.add(row);
        }
        return call.page(rows);
    }

    // ---------------------------------------------------------------- handling unit

    /** The unit's queue by strType: 0 预交办, 1 待签收, 2 办理中, 3 已办结; 4 a system's to assign (61). */
    static JsonObject unitList(Call call) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        String type = call.param("strType", "1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dist : unitDists(call, type)) {
            JsonObject proposal = proposalOf(call, dist);
            JsonObject row = dealRow(proposal, dist);
            row.addProperty("strCaseMotionId", text(dist, "strCaseMotionId"));
            String date = "0".equals(type) ? text(dist, "strReportDate") : "3".equals(type) ? text(dist, "dtOverDate")
                    : "4".equals(type) ? text(proposal, "dtPubDate") : text(dist, "strHandlerLimitDate");
            row.addProperty("strReportDate", date);
            row.addProperty("strHandlerTypeName", text(dist, "strHandlerTypeName"));
            row.addProperty("strMemFeedBackState", text(proposal, "strFlowState"));
            row.addProperty("strDelayState", text(dist, "strDelayState"));
            row.addProperty("intState", text(dist, "intState"));
            row.addProperty("strState", "2".equals(type) ? "1" : "0");
            row.addProperty("isShowThButton", String.valueOf("4".equals(type) && "0".equals(text(dist, "intState"))
                    && "0".equals(text(dist, "strBackState"))));
            rows.add(row);
        }
        return echoType(call, call.page(rows));
    }

    private static List<JsonObject> unitDists(Call call, String type) {
        String unit = myUnit(call);
        String session = call.param("strSessionId", "");
        return call.store().list("dists", d -> unit.equals(text(d, "strUnitName"))
                && (session.isEmpty() || session.equals(text(proposalOf(call, d), "strSessionId")))
                && ("4".equals(type) ? intOf(d, "intDistType") == 1 && intOf(d, "intStage") >= 1
                : intOf(d, "intDistType") == 2 && String.valueOf(intOf(d, "intStage")).equals(type)
                && !("0".equals(type) && d.has("strAgreeState"))));
    }

    /** 签收: 待签收 -> 办理中. */
    static JsonObject sign(Call call) {
        JsonObject dist = myDist(call, call.param("strId", ""));
        if (dist == null) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "未找到该交办记录！");
        }
        if (intOf(dist, "intStage") != 1) {
            return Call.fail("该提案已签收！");
        }
        if ("1".equals(text(dist, "strBackState"))) {
            return Call.fail("该提案正在申退，不能签收！");
        }
        dist.addProperty("intStage", 2);
        dist.addProperty("strSignDate", today());
        return Call.ok();
    }

    /** 预办理答复 of a 预交办 distribution: strAgreeState 1 agrees, 0 refuses with a reason and a suggested unit. */
    static JsonObject preHandle(Call call) {
        JsonObject dist = myDist(call, call.param("strId", ""));
        if (dist == null || intOf(dist, "intStage") != 0) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "未找到该交办记录！");
        }
        boolean agree = "1".equals(call.param("strAgreeState"));
        if (!agree && call.param("strBackIdea", "").trim().isEmpty()) {
            return Call.fail("请输入预办理意见");
        }
        dist.addProperty("strAgreeState", agree ? "1" : "0");
        dist.addProperty("strMemFeedBackState", agree ? "同意办理" : "不同意办理");
        dist.addProperty("strBackIdea", agree ? "" : call.param("strBackIdea"));
        dist.addProperty("strSuggestUnitName", agree ? "" : call.param("strSuggestUnitName", ""));
        return Call.ok();
    }

    /**
     * 申退: the unit (strType 0, from 待签收) or the system (strType 1, from 61; strId may be the
     * proposal) asks to give the proposal back, suggesting strSuggestUnitName.
     */
    static JsonObject askBack(Call call) {
        JsonObject dist = myDist(call, call.param("strId", ""));
        if (dist == null) {
            String unit = myUnit(call);
            int distType = "1".equals(call.param("strType")) ? 1 : 2;
            for (JsonObject d : call.store().list("dists", d -> text(d, "strCaseMotionId").equals(call.param("strId", ""))
                    && unit.equals(text(d, "strUnitName")) && intOf(d, "intDistType") == distType && intOf(d, "intStage") >= 1)) {
                dist = d;
            }
        }
        if (dist == null) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "未找到该交办记录！");
        }
        if (call.param("strBackIdea", "").trim().isEmpty()) {
            return Call.fail("请输入申退理由");
        }
        if ("1".equals(text(dist, "strBackState"))) {
            return Call.fail("该提案已申请退回，请等待审核！");
        }
        JsonObject back = new JsonObject();
        back.addProperty("strId", call.store().nextId());
        back.addProperty("strDistId", text(dist, "strId"));
        back.addProperty("strCaseMotionId", text(dist, "strCaseMotionId"));
        back.addProperty("strUnitName", text(dist, "strUnitName"));
        back.addProperty("strType", call.param("strType", "0"));
        back.addProperty("strSuggestUnitName", call.param("strSuggestUnitName", ""));
        back.addProperty("strBackIdea", call.param("strBackIdea"));
        back.addProperty("strBackDate", today());
        back.addProperty("intState", 0);
        call.store().add("motionBacks", back);
        dist.addProperty("strBackState", "1");
        return Call.ok();
    }

    /** 办理: the unit's reply; the proposal awaits the member's feedback once all its units replied. */
    static JsonObject handle(Call call) {
        JsonObject dist = myDist(call, call.param("strId", ""));
        if (dist == null || intOf(dist, "intStage") != 2) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "该提案不在办理中！");
        }
        if (call.param("strReplyContent", "").trim().isEmpty()) {
            return Call.fail("请输入答复内容");
        }
        dist.addProperty("intStage", 3);
        dist.addProperty("strReSolveLevel", call.param("strReSolveLevel", ""));
        dist.addProperty("strReplyContent", call.param("strReplyContent"));
        dist.addProperty("dtOverDate", today());
        dist.addProperty("intIsReply", 1);
        String proposalId = text(dist, "strCaseMotionId");
        if (call.store().list("dists", d -> text(d, "strCaseMotionId").equals(proposalId)
                && intOf(d, "intDistType") == 2 && (intOf(d, "intStage") == 1 || intOf(d, "intStage") == 2)).isEmpty()) {
            JsonObject proposal = proposalOf(call, dist);
            proposal.addProperty("strFlowState", "待反馈");
            proposal.addProperty("strHandlerFinishLevel", call.param("strReSolveLevel", ""));
            proposal.addProperty("dtHandlerFinishDate", today());
        }
        return Call.ok();
    }

    /** 申请延期 of a distribution in 办理中: once, to a date after the current deadline, with a reason. */
    static JsonObject askDelay(Call call) {
        JsonObject dist = myDist(call, call.param("strId", ""));
        if (dist == null || intOf(dist, "intStage") != 2) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "该提案不在办理中！");
        }
        if (!"0".equals(text(dist, "strDelayState"))) {
            return Call.fail("该提案已申请过延期！");
        }
        String date = call.param("strDelayLimitDate", "");
        if (date.compareTo(text(dist, "strHandlerLimitDate")) <= 0) {
            return Call.fail("延期时间应晚于应答复日期");
        }
        if (call.param("strDelayIdea", "").trim().isEmpty()) {
            return Call.fail("请输入延期理由");
        }
        JsonObject delay = new JsonObject();
        delay.addProperty("strCaseDelayId", call.store().nextId());
        delay.addProperty("strDistId", text(dist, "strId"));
        delay.addProperty("strUnitName", text(dist, "strUnitName"));
        delay.addProperty("strDelayLimitDate", date);
        delay.addProperty("strDelayIdea", call.param("strDelayIdea"));
        delay.addProperty("intState", 0);
        call.store().add("motionDelays", delay);
        dist.addProperty("strDelayState", "1");
        return Call.ok();
    }

    // ---------------------------------------------------------------- helpers

    /** The office step of a proposal: its strOnlyType, "51" for a submitted one without it. */
    private static String step(JsonObject proposal) {
        if (proposal.has("strOnlyType")) {
            return text(proposal, "strOnlyType");
        }
        return "已上报".equals(text(proposal, "strFlowState")) ? "51" : "";
    }

    private static boolean isOffice(Call call) {
        return call.role() == 1 || call.role() == 2;
    }

    /** The proposal strId waiting in the office step, or a refusal (a reply with strRlt). */
    private static JsonObject officeProposal(Call call, String strOnlyType) {
        if (!isOffice(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有权限进行此操作！");
        }
        JsonObject proposal = call.store().find("proposals", "strId", call.param("strId", ""));
        if (proposal == null || strOnlyType.isEmpty() || !step(proposal).equals(strOnlyType)) {
            return Call.fail("该提案已处理，请刷新列表！");
        }
        return proposal;
    }

    private static void addAudit(Call call, JsonObject proposal, String result, String idea) {
        if (!proposal.has("audits")) {
            proposal.add("audits", new JsonArray());
        }
        JsonObject audit = new JsonObject();
        audit.addProperty("strCheckUserName", text(call.user(), "strName"));
        audit.addProperty("strCheckDate", today());
        audit.addProperty("strFlowStateName", result);
        audit.addProperty("strUnitName", "");
        audit.addProperty("strCheckIdea", idea);
        proposal.getAsJsonArray("audits").add(audit);
    }

    /** A ProposalDeal row of a proposal; strId is the row's record (the proposal or a distribution). */
    private static JsonObject dealRow(JsonObject proposal, JsonObject record) {
        JsonObject row = new JsonObject();
        row.addProperty("strId", text(record, "strId"));
        row.addProperty("strCaseMotionId", text(proposal, "strId"));
        row.addProperty("strCaseNo", text(proposal, "strCaseNo"));
        row.addProperty("strTitle", title(proposal));
        row.addProperty("strSourceName", source(proposal));
        row.addProperty("strReportDate", text(proposal, "dtPubDate"));
        row.addProperty("strMotionCheckState", text(proposal, "strFlowState"));
        return row;
    }

    /** Echoes the request's strOnlyType, which the lists switch on. */
    private static JsonObject echoType(Call call, JsonObject reply) {
        reply.addProperty("strOnlyType", call.param("strOnlyType", ""));
        return reply;
    }

    /** The distribution strId of the logged-in unit, or null. */
    private static JsonObject myDist(Call call, String strId) {
        if (call.user() == null) {
            return null;
        }
        JsonObject dist = call.store().find("dists", "strId", strId);
        return dist != null && myUnit(call).equals(text(dist, "strUnitName")) ? dist : null;
    }

    /** The unit name of the logged-in user (its "handleUnits" record by strUnitId, else its name). */
    private static String myUnit(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return "";
        }
        JsonObject unit = call.store().find("handleUnits", "strUnitId", text(user, "strUnitId"));
        return unit == null ? text(user, "strName") : text(unit, "strName");
    }

    private static JsonObject proposalOf(Call call, JsonObject dist) {
        JsonObject proposal = call.store().find("proposals", "strId", text(dist, "strCaseMotionId"));
        return proposal == null ? new JsonObject() : proposal;
    }

    /** The distributions of a proposal being handled (待签收, 办理中) that sender sent ("" the office). */
    private static List<JsonObject> activeDists(Call call, String proposalId, String sender) {
        return call.store().list("dists", d -> text(d, "strCaseMotionId").equals(proposalId)
                && (intOf(d, "intStage") == 1 || intOf(d, "intStage") == 2) && sender.equals(text(d, "strSendUnit")));
    }

    /** The units and systems the office assigned a proposal to, "a,b". */
    private static String mainUnits(Call call, String proposalId) {
        List<String> units = new ArrayList<>();
        for (JsonObject d : activeDists(call, proposalId, "")) {
            units.add(text(d, "strUnitName"));
        }
        return String.join(",", units);
    }

    /** The next case number of the proposal's session: "0013" after "0012". */
    private static String nextCaseNo(Call call, JsonObject proposal) {
        int last = 0;
        for (JsonObject p : call.store().list("proposals", p -> text(p, "strSessionId").equals(text(proposal, "strSessionId")))) {
            last = Math.max(last, intOf(p, "strCaseNo"));
        }
        return String.format("%04d", last + 1);
    }

    /** The pending (intState 0) record of a kind whose field is value. */
    private static JsonObject pending(Call call, String kind, String field, String value) {
        for (JsonObject record : call.store().list(kind, r -> text(r, field).equals(value) && intOf(r, "intState") == 0)) {
            return record;
        }
        return null;
    }

    /** The names of a "a,b," list. */
    private static List<String> names(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty() && !names.contains(name.trim())) {
                names.add(name.trim());
            }
        }
        return names;
    }

    private static String title(JsonObject proposal) {
        return proposal.has("strOriginCase") ? text(proposal, "strOriginCase") : text(proposal, "strTitle");
    }

    private static String source(JsonObject proposal) {
        return proposal.has("strSource") ? text(proposal, "strSource") : text(proposal, "strSourceName");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static boolean flag(JsonObject record, String field) {
        return record.has(field) && record.get(field).getAsBoolean();
    }

    private static int intOf(JsonObject record, String field) {
        try {
            return record != null && record.has(field) ? record.get(field).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject record, String field) {
        return record != null && record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }
}
