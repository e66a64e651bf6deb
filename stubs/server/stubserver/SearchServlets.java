package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search area: SearchListServlet, the home search box's search over the records of the other
 * areas: "proposals" (01 政协提案), "infos" of strInfoKind 1 (02 社情民意), "meetings" (03 会议, the
 * main meetings), "activities" (04 活动) and "meetSpeeches" (05 会议发言). No records of its own.
 */
final class SearchServlets {

    /** strSorceType, strSorceTypeName, kind, then the record's title, date, source, type-name and url fields. */
    private static final String[][] SOURCES = {
            {"01", "政协提案", "proposals", "strTitle", "dtPubDate", "strSource", "strFlowState", ""},
            {"02", "社情民意", "infos", "strMasTitle", "dtPubDate", "strSource", "strUseNum", "strUrl"},
            {"03", "会议", "meetings", "strName", "strStartDate", "strPlace", "strType", ""},
            {"04", "活动", "activities", "strName", "strStartDate", "strPlace", "strType", ""},
            {"05", "会议发言", "meetSpeeches", "strTitle", "strReportDate", "strSourceName", "strMeetName", "strUrl"},
    };

    static void register(Map<String, Servlet> servlets) {
        servlets.put("SearchListServlet", SearchServlets::searchList);
    }

    /**
     * The records whose title holds strKeyValue (blank: all), grouped by source type, latest first;
     * each group has the count of its matches and intPageSize of them (20 when absent), with the
     * keyword marked in the title. Groups without a match are left out.
     */
    static JsonObject searchList(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String keyValue = call.param("strKeyValue", "").trim();
        int pageSize = Math.max(1, call.intParam("intPageSize", 20));
        List<JsonObject> groups = new ArrayList<>();
        int allCount = 0;
        for (final String[] source : SOURCES) {
            List<JsonObject> matches = call.store().list(source[2], r -> MessageServlets.text(r, source[3]).contains(keyValue)
                    && (!source[2].equals("infos") || MessageServlets.text(r, "strInfoKind").equals(OpinionServlets.SOCIAL))
                    && (!source[2].equals("meetings") || MessageServlets.text(r, "strParentId").isEmpty()));
            if (matches.isEmpty()) {
                continue;
            }
            matches.sort((a, b) -> MessageServlets.text(b, source[4]).compareTo(MessageServlets.text(a, source[4])));
            JsonArray dataList = new JsonArray();
            for (JsonObject record : matches.subList(0, Math.min(pageSize, matches.size()))) {
                JsonObject info = new JsonObject();
                info.addProperty("strId", MessageServlets.text(record, "strId"));
                String title = MessageServlets.text(record, source[3]);
                info.addProperty("strTitle", keyValue.isEmpty() ? title : title.replace(keyValue, "<font color=#c70c1e>" + keyValue + "</font>"));
                info.addProperty("strReoprtDate", MessageServlets.text(record, source[4]));
                info.addProperty("strSourceName", MessageServlets.text(record, source[5]));
                info.addProperty("strTypeName", MessageServlets.text(record, source[6]));
                info.addProperty("strUrl", MessageServlets.text(record, source[7]));
                dataList.add(info);
            }
            JsonObject group = new JsonObject();
            group.addProperty("strSorceType", source[0]);
            group.addProperty("strSorceTypeName", source[1]);
            group.addProperty("intAllCount", matches.size());
            group.add("dataList", dataList);
            groups.add(group);
            allCount += matches.size();
        }
        JsonObject reply = Call.ok();
        reply.addProperty("intAllCount", allCount);
        JsonArray objList = new JsonArray();
        groups.forEach(objList::add);
        reply.add("objList", objList);
        return reply;
    }
}
