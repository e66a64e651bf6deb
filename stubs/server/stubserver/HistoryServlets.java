package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * History-data area (文史资料): the member's own items, the published journals, the management
 * dashboard and the review lists. Records: the "infos" of strInfoKind "4" and the "publications" of
 * strInfoKind "4" (see OpinionServlets); the review itself is InfoCheckServlet.
 */
final class HistoryServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("AllHistoryDataListServlet", call -> OpinionServlets.myInfoList(call, OpinionServlets.HISTORY));
        servlets.put("HistoryPublicationListServlet", call -> OpinionServlets.publicationList(call, OpinionServlets.HISTORY));
        servlets.put("HistoryDataIndexServlet", HistoryServlets::index);
        servlets.put("HistoryPubListByTypeServlet", HistoryServlets::pubListByType);
    }

    /** The dashboard: 待审核 (the review lists) and 文史资料 (every item), counted from the records. */
    static JsonObject index(Call call) {
        if (!OpinionServlets.isStaff(call)) {
            return Call.fail("您没有管理权限！");
        }
        Store store = call.store();
        JsonArray groups = new JsonArray();
        groups.add(OpinionServlets.group("文史资料管理",
                OpinionServlets.nav("待审核", "-1", 2, "1", "&#xe63b;",
                        OpinionServlets.infos(store, OpinionServlets.HISTORY, i -> OpinionServlets.text(i, "strUseNum").isEmpty()).size()),
                OpinionServlets.nav("文史资料", "-2", 1, "2", "&#xe63c;",
                        OpinionServlets.infos(store, OpinionServlets.HISTORY, i -> true).size())));
        JsonObject reply = Call.ok();
        reply.add("objList", groups);
        return reply;
    }

    /**
     * strType 1: items to review (intState 2) or 2: reviewed (3), as review rows; strType 3: every
     * item of strYear as a list row.
     */
    static JsonObject pubListByType(Call call) {
        if (!OpinionServlets.isStaff(call)) {
            return Call.fail("您没有管理权限！");
        }
        String type = call.param("strType", "");
        String year = call.param("strYear");
        if (type.equals("1") || type.equals("2")) {
            return call.page(OpinionServlets.reviewRows(call.store(), OpinionServlets.HISTORY, type.equals("1") ? 2 : 3, year));
        }
        if (!type.equals("3")) {
            return Call.fail("未知的列表类型");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject info : OpinionServlets.infos(call.store(), OpinionServlets.HISTORY, i -> OpinionServlets.inYear(OpinionServlets.text(i, "dtPubDate"), year))) {
            rows.add(OpinionServlets.infoRow(info));
        }
        return call.page(rows);
    }
}
