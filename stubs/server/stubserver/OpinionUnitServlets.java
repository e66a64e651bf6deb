package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.OpinionServlets.isStaff;
import static stubserver.OpinionServlets.text;
import static stubserver.OpinionServlets.today;

/**
 * Social opinions (社情民意) between the office's assignment and the handling unit's reply: the
 * office's 交办 (PubFenfaServlet, HandleActivity from the lists 待交办 and 领导批示) and the unit's
 * own actions from its queue (home tile 25, ProposalHandleListActivity): 签收, 办理 (答复), 申请延期
 * and 申退. They write the records of OpinionServlets: "infoDists" (a unit's distribution of an
 * opinion; strStage 1 待签收 / 2 办理中 / 3 已办结 / 4 已退回; the reply strReSolveLevel,
 * strReplyContent, strOverDate), "infoDelays" and "infoBacks" (pending requests, strState "0"),
 * which the office's tracking lists and reviews then show. A unit is the user's strUnitId; the
 * pickers name units by strName, which is turned into the "handleUnits" id.
 */
final class OpinionUnitServlets {

    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录！";

    static void register(Map<String, Servlet> servlets) {
        servlets.put("PubFenfaServlet", OpinionUnitServlets::assign);
        servlets.put("PubDistSignServlet", OpinionUnitServlets::sign);
        servlets.put("PubDistHanlerServlet", OpinionUnitServlets::handle);
        servlets.put("PubDistDelayServlet", OpinionUnitServlets::askDelay);
        servlets.put("PubBackByTypeServlet", OpinionUnitServlets::askBack);
    }

    /**
     * The fields a row of the unit's queue (PubListByTypeServlet 5/6/7) carries for its actions:
     * strDate the reply deadline (the delay form starts from it) and strDelayState 0 none / 1 asked /
     * 2 agreed.
     */
    static void unitRow(Store store, JsonObject row) {
        JsonObject dist = store.find("infoDists", "strId", text(row, "strId"));
        row.addProperty("strDate", text(dist, "strLimitDate"));
        row.addProperty("strDelayState", delayState(store, text(dist, "strId")));
    }

    /**
     * 交办 by the office of an adopted opinion (strPubId, else strId) that no unit is handling: to
     * handling systems (intDistType 1, strCbxtUnit) or district governments (2, strMainUnit).
     */
    static JsonObject assign(Call call) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有操作权限！");
        }
        Store store = call.store();
        JsonObject info = store.find("infos", "strId", call.param("strPubId", call.param("strId", "")));
        if (info == null || !"已采用".equals(text(info, "strUseNum"))) {
            return Call.fail("该信息未采用，不能交办！");
        }
        if (!store.list("infoDists", d -> text(d, "strPubId").equals(text(info, "strId"))
                && ("1".equals(text(d, "strStage")) || "2".equals(text(d, "strStage")))).isEmpty()) {
            return Call.fail("该信息已交办！");
        }
        int distType = call.intParam("intDistType", 0);
        List<String> units = unitIds(store, call.param(distType == 1 ? "strCbxtUnit" : "strMainUnit", ""));
        if ((distType != 1 && distType != 2) || units.isEmpty()) {
            return Call.fail(distType == 1 ? "请选择承办系统" : "请选择区县政府");
        }
        for (String unit : units) {
            JsonObject dist = new JsonObject();
            dist.addProperty("strId", store.nextId());
            dist.addProperty("strPubId", text(info, "strId"));
            dist.addProperty("strUnitId", unit);
            dist.addProperty("strHandlerType", "1");
            dist.addProperty("intDistType", distType);
            dist.addProperty("intSendUnitType", 0);
            dist.addProperty("strStage", "1");
            dist.addProperty("strDistDate", today());
            dist.addProperty("strLimitDate", LocalDate.now().plusMonths(3).toString());
            store.add("infoDists", dist);
        }
        return Call.ok();
    }

    /** 签收: the unit's distribution strId moves from 待签收 to 办理中, unless it asked to return it. */
    static JsonObject sign(Call call) {
        JsonObject dist = myDist(call);
        if (dist == null) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "未找到该交办记录！");
        }
        if (!"1".equals(text(dist, "strStage"))) {
            return Call.fail("该信息已签收！");
        }
        if (pendingBack(call.store(), text(dist, "strId")) != null) {
            return Call.fail("该信息正在申退，不能签收！");
        }
        dist.addProperty("strStage", "2");
        dist.addProperty("strSignDate", today());
        return Call.ok();
    }

    /** 办理: the unit's reply (strReSolveLevel, strReplyContent) finishes its distribution in 办理中. */
    static JsonObject handle(Call call) {
        JsonObject dist = myDist(call);
        if (dist == null || !"2".equals(text(dist, "strStage"))) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "该信息不在办理中！");
        }
        if (call.param("strReplyContent", "").trim().isEmpty()) {
            return Call.fail("请输入答复内容");
        }
        dist.addProperty("strStage", "3");
        dist.addProperty("strReSolveLevel", call.param("strReSolveLevel", ""));
        dist.addProperty("strReplyContent", call.param("strReplyContent").trim());
        dist.addProperty("strOverDate", today());
        return Call.ok();
    }

    /** 申请延期 of a distribution in 办理中: once, to a date after its deadline, with a reason. */
    static JsonObject askDelay(Call call) {
        JsonObject dist = myDist(call);
        if (dist == null || !"2".equals(text(dist, "strStage"))) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "该信息不在办理中！");
        }
        if (!"0".equals(delayState(call.store(), text(dist, "strId")))) {
            return Call.fail("该信息已申请过延期！");
        }
        String date = call.param("strDelayLimitDate", "").trim();
        if (date.compareTo(text(dist, "strLimitDate")) <= 0) {
            return Call.fail("延期时间应晚于应答复日期");
        }
        if (call.param("strDelayIdea", "").trim().isEmpty()) {
            return Call.fail("请输入延期理由");
        }
        JsonObject delay = new JsonObject();
        delay.addProperty("strPubDelayId", call.store().nextId());
        delay.addProperty("strDistId", text(dist, "strId"));
        delay.addProperty("strDelayLimitDate", date);
        delay.addProperty("strDelayIdea", call.param("strDelayIdea").trim());
        delay.addProperty("strState", "0");
        call.store().add("infoDelays", delay);
        return Call.ok();
    }

    /** 申退: the unit asks the office to take back its distribution strId, suggesting strSuggestUnitName. */
    static JsonObject askBack(Call call) {
        JsonObject dist = myDist(call);
        if (dist == null || !("1".equals(text(dist, "strStage")) || "2".equals(text(dist, "strStage")))) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "未找到该交办记录！");
        }
        if (call.param("strBackIdea", "").trim().isEmpty()) {
            return Call.fail("请输入申退理由");
        }
        if (pendingBack(call.store(), text(dist, "strId")) != null) {
            return Call.fail("该信息已申请退回，请等待审核！");
        }
        JsonObject back = new JsonObject();
        back.addProperty("strId", call.store().nextId());
        back.addProperty("strDistId", text(dist, "strId"));
        back.addProperty("strPubId", text(dist, "strPubId"));
        back.addProperty("strType", call.param("strType", "0"));
        back.addProperty("strBackIdea", call.param("strBackIdea").trim());
        back.addProperty("strSuggestUnitName", call.param("strSuggestUnitName", ""));
        back.addProperty("strBackDate", today());
        back.addProperty("strState", "0");
        call.store().add("infoBacks", back);
        return Call.ok();
    }

    /** The distribution strId of the logged-in unit, or null. */
    private static JsonObject myDist(Call call) {
        JsonObject user = call.user();
        JsonObject dist = call.store().find("infoDists", "strId", call.param("strId", ""));
        return user != null && dist != null && text(user, "strUnitId").equals(text(dist, "strUnitId")) ? dist : null;
    }

    /** 0 no delay asked (or refused), 1 one waits for review, 2 one was agreed. */
    private static String delayState(Store store, String distId) {
        String state = "0";
        for (JsonObject delay : store.list("infoDelays", d -> distId.equals(text(d, "strDistId")))) {
            if ("0".equals(text(delay, "strState"))) {
                return "1";
            }
            if ("1".equals(text(delay, "strState"))) {
                state = "2";
            }
        }
        return state;
    }

    private static JsonObject pendingBack(Store store, String distId) {
        List<JsonObject> backs = store.list("infoBacks", b -> distId.equals(text(b, "strDistId")) && "0".equals(text(b, "strState")));
        return backs.isEmpty() ? null : backs.get(0);
    }

    /** The "handleUnits" ids of a "name,name," (or "id,id,") list. */
    static List<String> unitIds(Store store, String list) {
        List<String> ids = new ArrayList<>();
        for (String name : list.split(",")) {
            JsonObject unit = store.find("handleUnits", "strName", name.trim());
            String id = unit != null ? text(unit, "strUnitId") : name.trim();
            if (!id.isEmpty() && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
