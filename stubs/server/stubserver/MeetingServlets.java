/*
 * Fills a name-to-handler map with the meeting and activity endpoints; the handlers read request
 * parameters from Call and change the JsonObjects returned by the Store directly. The attendance
 * record is the state they share: signUp, setLeave, updateAttend, applyUpdate, locationSign and
 * qrSign move its strState among 未报名, 未签到, 请假, 已参加 and 缺席, and the list and view handlers read
 * that state back. A 次会 is linked to its meeting by strParentId, and attendancesOf and myList fold
 * a meeting's 次会 into it. Most handlers need a logged-in user, and the staff handlers also need
 * role 1 or 2. Times are compared as strings, which orders them correctly only while they all
 * share the "yyyy-MM-dd HH:mm" form.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Meetings and activities area: the member's lists (会议/活动/次会/联系群众活动), sign-up and leave,
 * location and QR-code sign-in, the staff's lists, attendance, leave review, activity results,
 * snapshots (随手拍) and the plenary session (全会) pages.
 * Records of data.json:
 * - "meetings": strId, strName, strType, strPlace, strStartDate, strEndDate, strYear, strParentId
 *   ("" or the meeting a 次会 belongs to), strSignWay (0 QR, 1 location, 2 both), strLatitude,
 *   strLongitude, strLocationSignDistance (metres; blank: anywhere);
 * - "activities": the same without strParentId, plus strOpenResult ("1": results may be uploaded)
 *   and isContact (true: a 联系群众 event);
 * - "attendances": one per invited user and meeting, 次会 or activity: strId, strMeetId, strUserId,
 *   strMemberType, strState (未报名 / 未签到 / 已参加 / 请假 / 缺席), intModify (1: the member may
 *   still sign up or sign in), strAbsentType (an "absentTypes" strId), strReason, affixList,
 *   strSignDate;
 * - "absentTypes": strId, strName; "leaveApplies": strId, strAttendId, strApplyDate, strState
 *   (待审核 / 已同意 / 未同意); "activityResults": strId, strActivityId, strUserId, strContent,
 *   strPubDate, affixList; "snapshots": strId, strUserId, strContent, strDate, affix;
 * - "agendaNotices": strId, strType (-1 须知, 0 通知, 1 简报, 2 编组名单), strName, strPubUnitName,
 *   strPubDate, strUrl; "agendaContactModes": strCode, strName; "agendaContacts": strCode, strName,
 *   strMobile, strTeam; "seatArranges": strUserId, strMeetingId, strMeetingName, strSeatInfo,
 *   strUrl; "agendaPages": strType (1/8 日程, 5 议程, 6 我的日程), strTime (date or absent),
 *   strUserId (absent: everyone's), strUrl.
 */
final class MeetingServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("MeetingListServlet", call -> myList(call, "meetings", false, null));
        servlets.put("MeetingChildListServlet", call -> myList(call, "meetings", false, call.param("strMeetingId", "")));
        servlets.put("ActivityListServlet", call -> myList(call, "activities", false, null));
        servlets.put("ContactEventAttendListServlet", call -> myList(call, "activities", true, null));
        servlets.put("MeetListServlet", call -> managedList(call, "meetings", ""));
        servlets.put("MeetChildListServlet", call -> managedList(call, "meetings", call.param("strMeetingId", "")));
        servlets.put("EventListServlet", call -> managedList(call, "activities", null));
        servlets.put("MeetingViewServlet", call -> view(call, false));
        servlets.put("ActivityViewServlet", call -> view(call, false));
        servlets.put("ContactEventViewServlet", call -> view(call, false));
        servlets.put("MeetViewInfoServlet", call -> view(call, true));
        servlets.put("EventViewInfoServlet", call -> view(call, true));
        servlets.put("MeetViewAttendServlet", call -> attendList(call, true));
        servlets.put("EventViewAttendServlet", call -> attendList(call, false));
        servlets.put("AbsentTypeListServlet", call -> call.page(call.store().list("absentTypes")));
        servlets.put("ModifyActiveAttendServlet", MeetingServlets::signUp);
        servlets.put("UpdateAttendServlet", MeetingServlets::updateAttend);
        servlets.put("MeetApplyListServlet", call -> applyList(call, call.param("strMeetId", "")));
        servlets.put("EventApplyListServlet", call -> applyList(call, call.param("strEventId", "")));
        servlets.put("MeetApplyViewServlet", MeetingServlets::applyView);
        servlets.put("EventApplyViewServlet", MeetingServlets::applyView);
        servlets.put("MeetApplyUpdateServlet", MeetingServlets::applyUpdate);
        servlets.put("EventApplyUpdateServlet", MeetingServlets::applyUpdate);
        servlets.put("IosAttendServlet", MeetingServlets::locationSign);
        servlets.put("MeetQRCodeSignViewServlet", call -> qrView(call, qrMeetingId(call)));
        servlets.put("EventQRCodeSignViewServlet", call -> qrView(call, call.param("strActivityId", "")));
        servlets.put("MeetQRCodeSignServlet", call -> qrSign(call, qrMeetingId(call)));
        servlets.put("EventQRCodeSignServlet", call -> qrSign(call, call.param("strActivityId", "")));
        servlets.put("EventResultListServlet", MeetingServlets::resultList);
        servlets.put("EventResultServlet", MeetingServlets::addResult);
        servlets.put("MySnapShotListServlet", MeetingServlets::snapshotList);
        servlets.put("SnapShotServlet", MeetingServlets::addSnapshot);
        servlets.put("AgendaNoticeListServlet", call -> call.page(call.store().list("agendaNotices",
                r -> text(r, "strType").equals(call.param("strType", "")))));
        servlets.put("AgendaContactModeListServlet", call -> call.page(call.store().list("agendaContactModes")));
        servlets.put("AgendaContactListServlet", call -> call.page(call.store().list("agendaContacts",
                r -> text(r, "strCode").equals(call.param("strType", "")))));
        servlets.put("SeatArrangeListServlet", MeetingServlets::seatList);
        servlets.put("ToViewServlet", MeetingServlets::toView);
        servlets.put("WorkAgendaTimeServlet", MeetingServlets::agendaDates);
    }

    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录！";

    private static String text(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static boolean isStaff(Call call) {
        return call.role() == 1 || call.role() == 2;
    }

    /** A meeting, 次会 or activity by id, or null. */
    private static JsonObject event(Store store, String id) {
        JsonObject meeting = store.find("meetings", "strId", id);
        return meeting != null ? meeting : store.find("activities", "strId", id);
    }

    private static boolean isContact(JsonObject event) {
        return event.has("isContact") && event.get("isContact").getAsBoolean();
    }

    private static boolean isActivity(Store store, String id) {
        return store.find("activities", "strId", id) != null;
    }

    private static JsonObject attendance(Store store, String eventId, String userId) {
        for (JsonObject a : store.list("attendances")) {
            if (text(a, "strMeetId").equals(eventId) && text(a, "strUserId").equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** 0 请假, 1 出席 (已参加), 2 the others, as the app's intAttend. */
    private static int intAttend(JsonObject attendance) {
        String state = text(attendance, "strState");
        return state.equals("已参加") ? 1 : state.equals("请假") ? 0 : 2;
    }

    private static boolean inYear(Call call, JsonObject event) {
        String year = call.param("strYear", "-1");
        return year.equals("-1") || text(event, "strYear").equals(year);
    }

    private static List<JsonObject> children(Store store, String meetingId) {
        return store.list("meetings", m -> text(m, "strParentId").equals(meetingId));
    }

    private static void sortLatestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> text(b, "strStartDate").compareTo(text(a, "strStartDate")));
    }

    /** The fields every list row and view carries. */
    private static JsonObject row(JsonObject event) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"strId", "strName", "strType", "strPlace", "strStartDate", "strEndDate",
                "strYear", "strSignWay", "strLatitude", "strLongitude", "strLocationSignDistance"}) {
            row.addProperty(field, text(event, field));
        }
        row.addProperty("strOpenResult", event.has("strOpenResult") ? text(event, "strOpenResult") : "0");
        return row;
    }

    /**
     * The user's meetings (top level, or the 次会 of parentId), activities or 联系群众 events of the
     * year (-1: all), latest first, each with the user's state; a meeting with 次会 has no state of
     * its own and intIsHavChild "1".
     */
    static JsonObject myList(Call call, String kind, boolean contact, String parentId) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        String userId = text(user, "strUserId");
        Store store = call.store();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject event : store.list(kind)) {
            if (kind.equals("activities") && isContact(event) != contact
                    || kind.equals("meetings") && !text(event, "strParentId").equals(parentId == null ? "" : parentId)
                    || parentId == null && !inYear(call, event)) {
                continue;
            }
            JsonObject row = row(event);
            List<JsonObject> children = kind.equals("meetings") ? children(store, text(event, "strId")) : new ArrayList<>();
            if (children.isEmpty()) {
                JsonObject a = attendance(store, text(event, "strId"), userId);
                if (a == null) {
                    continue;
                }
                row.addProperty("strState", text(a, "strState"));
                row.addProperty("strMemberType", text(a, "strMemberType"));
                row.addProperty("intModify", a.get("intModify").getAsInt());
                row.addProperty("intIsHavChild", "0");
            } else {
                JsonObject a = null;
                for (JsonObject child : children) {
                    a = a != null ? a : attendance(store, text(child, "strId"), userId);
                }
                if (a == null) {
                    continue;
                }
                row.addProperty("strMemberType", text(a, "strMemberType"));
                row.addProperty("intModify", 0);
                row.addProperty("intIsHavChild", "1");
            }
            rows.add(row);
        }
        sortLatestFirst(rows);
        return call.page(rows);
    }

    /** The staff's list: meetings of parentId ("" top level, null activities) in the year, with 未开始/进行中/已结束. */
    static JsonObject managedList(Call call, String kind, String parentId) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有管理会议活动的权限");
        }
        Store store = call.store();
        String now = now("yyyy-MM-dd HH:mm");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject event : store.list(kind)) {
            if (parentId != null && !text(event, "strParentId").equals(parentId)
                    || (parentId == null || parentId.isEmpty()) && !inYear(call, event)
                    || isContact(event)) {
                continue;
            }
            JsonObject row = row(event);
            row.addProperty("intIsHavChild", kind.equals("meetings") && !children(store, text(event, "strId")).isEmpty() ? "1" : "0");
            row.addProperty("strState", now.compareTo(text(event, "strStartDate")) < 0 ? "未开始"
                    : now.compareTo(text(event, "strEndDate")) <= 0 ? "进行中" : "已结束");
            rows.add(row);
        }
        sortLatestFirst(rows);
        return call.page(rows);
    }

    /** The attendance records of an event, with those of its 次会 for a meeting that has them. */
    private static List<JsonObject> attendancesOf(Store store, String eventId) {
        List<String> ids = new ArrayList<>();
        ids.add(eventId);
        for (JsonObject child : children(store, eventId)) {
            ids.add(text(child, "strId"));
        }
        return store.list("attendances", a -> ids.contains(text(a, "strMeetId")));
    }

    private static JsonObject person(Store store, JsonObject attendance) {
        JsonObject user = store.find("users", "strUserId", text(attendance, "strUserId"));
        JsonObject person = new JsonObject();
        person.addProperty("strName", text(user, "strName"));
        person.addProperty("strSector", text(user, "strSector"));
        person.addProperty("strMobile", text(user, "strMobile"));
        person.addProperty("intAttend", intAttend(attendance));
        return person;
    }

    /**
     * A meeting (MeetingViewBean: strMtName, objMemList) or activity (ActivityViewBean: strAtName,
     * objPersonList) with its attendees; for a member also the member's own strState and strMemberType.
     */
    static JsonObject view(Call call, boolean staff) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        if (staff && !isStaff(call)) {
            return Call.fail("您没有管理会议活动的权限");
        }
        Store store = call.store();
        String id = call.param("strId", "");
        JsonObject event = event(store, id);
        if (event == null) {
            return Call.fail("会议活动不存在");
        }
        JsonObject reply = viewOf(store, event);
        JsonArray people = new JsonArray();
        Map<String, JsonObject> byUser = new LinkedHashMap<>();
        for (JsonObject a : attendancesOf(store, id)) {
            byUser.putIfAbsent(text(a, "strUserId"), a);
        }
        for (JsonObject a : byUser.values()) {
            people.add(person(store, a));
        }
        reply.add(isActivity(store, id) ? "objPersonList" : "objMemList", people);
        JsonObject mine = byUser.get(text(user, "strUserId"));
        if (!staff && mine != null) {
            reply.addProperty("strState", text(mine, "strState"));
            reply.addProperty("strMemberType", text(mine, "strMemberType"));
        }
        return reply;
    }

    private static JsonObject viewOf(Store store, JsonObject event) {
        JsonObject reply = Call.ok();
        String id = text(event, "strId");
        reply.addProperty("strId", id);
        reply.addProperty(isActivity(store, id) ? "strAtName" : "strMtName", text(event, "strName"));
        reply.addProperty("strMtType", text(event, "strType"));
        reply.addProperty("strStartDate", text(event, "strStartDate"));
        reply.addProperty("strEndDate", text(event, "strEndDate"));
        reply.addProperty("strPlace", text(event, "strPlace"));
        return reply;
    }

    private static JsonObject attendPerson(Store store, JsonObject a) {
        JsonObject user = store.find("users", "strUserId", text(a, "strUserId"));
        JsonObject row = new JsonObject();
        row.addProperty("strId", text(a, "strId"));
        row.addProperty("strName", text(user, "strName"));
        row.addProperty("strPathUrl", text(user, "strPhotoUrl"));
        row.addProperty("intAttend", intAttend(a));
        row.addProperty("intModify", 1);
        row.addProperty("strAbsentType", text(a, "strAbsentType"));
        row.addProperty("strReason", text(a, "strReason"));
        row.add("affixList", a.has("affixList") ? a.get("affixList").deepCopy() : new JsonArray());
        return row;
    }

    /**
     * The staff's attendance list (AttendPersonListBean objMem_list): a meeting's attendees grouped
     * by 界别 ({strName, strKeyCount, strList}), an activity's as one flat list.
     */
    static JsonObject attendList(Call call, boolean grouped) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有管理会议活动的权限");
        }
        Store store = call.store();
        JsonArray list = new JsonArray();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject a : attendancesOf(store, call.param("strId", ""))) {
            JsonObject row = attendPerson(store, a);
            if (!grouped) {
                list.add(row);
                continue;
            }
            String sector = text(store.find("users", "strUserId", text(a, "strUserId")), "strSector");
            groups.computeIfAbsent(sector.isEmpty() ? "其他" : sector, k -> new JsonArray()).add(row);
        }
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("strName", group.getKey());
            row.addProperty("strKeyCount", String.valueOf(group.getValue().size()));
            row.add("strList", group.getValue());
            list.add(row);
        }
        JsonObject reply = Call.ok();
        reply.addProperty("intAllCount", list.size());
        reply.add("objMem_list", list);
        return reply;
    }

    /** The uploaded files as affix records, kept (and served) under upload/<folder>/<id>/. */
    private static JsonArray affixes(Call call, String folder) {
        JsonArray affix = new JsonArray();
        for (String id : call.param("strFileIds", "").split(",")) {
            if (!id.trim().isEmpty() && !id.equals("null")) {
                JsonObject file = new JsonObject();
                file.addProperty("strFile_id", id.trim());
                affix.add(file);
            }
        }
        for (Call.Upload upload : call.files()) {
            String fileId = call.store().nextId();
            JsonObject file = new JsonObject();
            file.addProperty("strFile_id", fileId);
            file.addProperty("strFile_name", upload.fileName);
            String address = "upload/" + folder + "/" + fileId + "/" + upload.fileName;
            file.addProperty("strFile_url", address);
            file.addProperty("strFile_thumb", address);
            call.store().keep(address, upload);
            affix.add(file);
        }
        return affix;
    }

    /** Sets a leave (type and reason required) on an attendance record; null or the refusal. */
    private static JsonObject setLeave(Call call, JsonObject attendance) {
        String type = call.param("strAbsentType", "");
        String reason = call.param("strReason", "").trim();
        if (call.store().find("absentTypes", "strId", type) == null) {
            return Call.fail("请选择请假类型");
        }
        if (reason.isEmpty()) {
            return Call.fail("请假事由不能为空");
        }
        attendance.addProperty("strState", "请假");
        attendance.addProperty("strAbsentType", type);
        attendance.addProperty("strReason", reason);
        attendance.add("affixList", affixes(call, "leave"));
        return null;
    }

    /**
     * A member signs up (intAttend 1: 未报名 → 未签到) or asks for leave (0: → 请假, with a leave
     * application 待审核 for the staff).
     */
    static JsonObject signUp(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        Store store = call.store();
        JsonObject a = attendance(store, call.param("strId", ""), text(user, "strUserId"));
        if (a == null) {
            return Call.fail("您不在参加名单中");
        }
        if (!text(a, "strState").equals("未报名") || a.get("intModify").getAsInt() != 1) {
            return Call.fail("报名已截止或已报名，不能再修改");
        }
        String attend = call.param("intAttend", "");
        if (attend.equals("1")) {
            a.addProperty("strState", "未签到");
        } else if (attend.equals("0")) {
            JsonObject refusal = setLeave(call, a);
            if (refusal != null) {
                return refusal;
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("strId", store.nextId());
            apply.addProperty("strAttendId", text(a, "strId"));
            apply.addProperty("strApplyDate", now("yyyy-MM-dd HH:mm"));
            apply.addProperty("strState", "待审核");
            store.add("leaveApplies", apply);
        } else {
            return Call.fail("请选择参与状态");
        }
        return Call.ok();
    }

    /** The staff set an attendee's state: 1 已参加, 0 请假 (type and reason required), 2 缺席. */
    static JsonObject updateAttend(Call call) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有管理会议活动的权限");
        }
        JsonObject a = call.store().find("attendances", "strId", call.param("strAttendId", ""));
        if (a == null) {
            return Call.fail("参加人员不存在");
        }
        String attend = call.param("intAttend", "");
        if (attend.equals("1")) {
            a.addProperty("strState", "已参加");
            a.addProperty("strSignDate", now("yyyy-MM-dd HH:mm"));
        } else if (attend.equals("0")) {
            JsonObject refusal = setLeave(call, a);
            if (refusal != null) {
                return refusal;
            }
        } else if (attend.equals("2")) {
            a.addProperty("strState", "缺席");
        } else {
            return Call.fail("请选择参与状态");
        }
        return Call.ok();
    }

    /** The leave applications of a meeting (with its 次会) or activity, latest first. */
    static JsonObject applyList(Call call, String eventId) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有管理会议活动的权限");
        }
        Store store = call.store();
        List<JsonObject> attendances = attendancesOf(store, eventId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject apply : store.list("leaveApplies")) {
            JsonObject a = store.find("attendances", "strId", text(apply, "strAttendId"));
            if (a != null && attendances.contains(a)) {
                rows.add(applyRow(store, apply, a));
            }
        }
        rows.sort((x, y) -> text(y, "strApplyDate").compareTo(text(x, "strApplyDate")));
        return call.page(rows);
    }

    private static JsonObject applyRow(Store store, JsonObject apply, JsonObject a) {
        JsonObject row = new JsonObject();
        row.addProperty("strId", text(apply, "strId"));
        row.addProperty("strApplyUserName", text(store.find("users", "strUserId", text(a, "strUserId")), "strName"));
        JsonObject type = store.find("absentTypes", "strId", text(a, "strAbsentType"));
        row.addProperty("strAbsentType", type == null ? "" : text(type, "strName"));
        row.addProperty("strReason", text(a, "strReason"));
        row.addProperty("strApplyDate", text(apply, "strApplyDate"));
        row.addProperty("strState", text(apply, "strState"));
        return row;
    }

    /** One leave application (AuditLeaveBean). */
    static JsonObject applyView(Call call) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有管理会议活动的权限");
        }
        Store store = call.store();
        JsonObject apply = store.find("leaveApplies", "strId", call.param("strId", ""));
        if (apply == null) {
            return Call.fail("请假申请不存在");
        }
        JsonObject a = store.find("attendances", "strId", text(apply, "strAttendId"));
        JsonObject reply = applyRow(store, apply, a);
        for (Map.Entry<String, JsonElement> field : Call.ok().entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        reply.add("affixList", a.has("affixList") ? a.get("affixList").deepCopy() : new JsonArray());
        return reply;
    }

    /** The staff decide a pending leave: 1 已同意 (stays 请假), 2 未同意 (back to 未签到). */
    static JsonObject applyUpdate(Call call) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "您没有管理会议活动的权限");
        }
        Store store = call.store();
        JsonObject apply = store.find("leaveApplies", "strId", call.param("strId", ""));
        if (apply == null) {
            return Call.fail("请假申请不存在");
        }
        if (!text(apply, "strState").equals("待审核")) {
            return Call.fail("该申请已审核");
        }
        String state = call.param("strState", "");
        if (state.equals("1")) {
            apply.addProperty("strState", "已同意");
        } else if (state.equals("2")) {
            apply.addProperty("strState", "未同意");
            store.find("attendances", "strId", text(apply, "strAttendId")).addProperty("strState", "未签到");
        } else {
            return Call.fail("请选择审核结果");
        }
        return Call.ok();
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Checks that an attendance may be signed in now; null or the refusal. */
    private static JsonObject canSign(JsonObject a, JsonObject event, String way) {
        String state = text(a, "strState");
        if (state.equals("已参加")) {
            return Call.fail("已签到，无需重复签到");
        }
        if (state.equals("请假")) {
            return Call.fail("已请假，不能签到");
        }
        if (!text(event, "strSignWay").equals(way) && !text(event, "strSignWay").equals("2")) {
            return Call.fail(way.equals("1") ? "不支持位置签到" : "不支持扫码签到");
        }
        return null;
    }

    private static void signIn(JsonObject a) {
        a.addProperty("strState", "已参加");
        a.addProperty("strSignDate", now("yyyy-MM-dd HH:mm"));
    }

    /** The member signs in on the spot, within strLocationSignDistance of the place (IosAttendBean). */
    static JsonObject locationSign(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        Store store = call.store();
        String id = call.param("strMtId", "");
        JsonObject event = event(store, id);
        JsonObject a = event == null ? null : attendance(store, id, text(user, "strUserId"));
        if (a == null) {
            return Call.fail("您不在参加名单中");
        }
        JsonObject refusal = canSign(a, event, "1");
        if (refusal != null) {
            return refusal;
        }
        if (!text(event, "strLocationSignDistance").isEmpty()) {
            try {
                double metres = distance(Double.parseDouble(call.param("strLatitude", "")), Double.parseDouble(call.param("strLongitude", "")),
                        Double.parseDouble(text(event, "strLatitude")), Double.parseDouble(text(event, "strLongitude")));
                if (metres > Double.parseDouble(text(event, "strLocationSignDistance"))) {
                    return Call.fail("不在签到范围内，请到签到地点后签到");
                }
            } catch (NumberFormatException e) {
                return Call.fail("未获取到位置，不能签到");
            }
        }
        signIn(a);
        JsonObject reply = Call.ok();
        reply.addProperty("intQdAttend", 1);
        reply.addProperty("strRealSignDate", text(a, "strSignDate"));
        return reply;
    }

    private static String qrMeetingId(Call call) {
        return call.param("strChildMeetingId", call.param("strMeetingId", ""));
    }

    /** The user of a QR sign-in (strUserId, or the caller's own); others only for the staff. */
    private static String qrUserId(Call call) {
        String userId = call.param("strUserId", text(call.user(), "strUserId"));
        return userId.equals(text(call.user(), "strUserId")) || isStaff(call) ? userId : null;
    }

    /** The meeting or activity of a sign-in code with that one member and the member's state. */
    static JsonObject qrView(Call call, String eventId) {
        if (call.user() == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        String userId = qrUserId(call);
        Store store = call.store();
        JsonObject event = event(store, eventId);
        JsonObject a = event == null || userId == null ? null : attendance(store, eventId, userId);
        if (a == null) {
            return Call.fail("该委员不在参加名单中");
        }
        JsonObject reply = viewOf(store, event);
        JsonArray people = new JsonArray();
        people.add(person(store, a));
        reply.add(isActivity(store, eventId) ? "objPersonList" : "objMemList", people);
        reply.addProperty("strState", text(a, "strState"));
        reply.addProperty("strMemberType", text(a, "strMemberType"));
        return reply;
    }

    /** The staff sign a member in from the member's sign-in code. */
    static JsonObject qrSign(Call call, String eventId) {
        if (!isStaff(call)) {
            return Call.fail(call.user() == null ? NOT_LOGGED_IN : "只有工作人员可以扫码签到");
        }
        Store store = call.store();
        JsonObject event = event(store, eventId);
        JsonObject a = event == null ? null : attendance(store, eventId, call.param("strUserId", ""));
        if (a == null) {
            return Call.fail("该委员不在参加名单中");
        }
        JsonObject refusal = canSign(a, event, "0");
        if (refusal != null) {
            return refusal;
        }
        signIn(a);
        return Call.ok();
    }

    /** The results uploaded for an activity, latest first. */
    static JsonObject resultList(Call call) {
        Store store = call.store();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject result : store.list("activityResults", r -> text(r, "strActivityId").equals(call.param("strId", "")))) {
            JsonObject row = new JsonObject();
            row.addProperty("strUpUserName", text(store.find("users", "strUserId", text(result, "strUserId")), "strName"));
            row.addProperty("strContent", text(result, "strContent"));
            row.addProperty("strPubDate", text(result, "strPubDate"));
            rows.add(row);
        }
        rows.sort((x, y) -> text(y, "strPubDate").compareTo(text(x, "strPubDate")));
        return call.page(rows);
    }

    /** A member who took part uploads a result of an activity that takes results. */
    static JsonObject addResult(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        Store store = call.store();
        String id = call.param("strId", "");
        JsonObject activity = store.find("activities", "strId", id);
        JsonObject a = activity == null ? null : attendance(store, id, text(user, "strUserId"));
        if (a == null || !text(a, "strState").equals("已参加") || !text(activity, "strOpenResult").equals("1")) {
            return Call.fail("参加了活动才能上传成果");
        }
        String content = call.param("strContent", "").trim();
        if (content.isEmpty()) {
            return Call.fail("上传内容不能为空");
        }
        JsonObject result = new JsonObject();
        result.addProperty("strId", store.nextId());
        result.addProperty("strActivityId", id);
        result.addProperty("strUserId", text(user, "strUserId"));
        result.addProperty("strContent", content);
        result.addProperty("strPubDate", now("yyyy-MM-dd HH:mm"));
        result.add("affixList", affixes(call, "result"));
        store.add("activityResults", result);
        return Call.ok();
    }

    /** The user's snapshots, latest first; a snapshot on the same day as the one above hides its date. */
    static JsonObject snapshotList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        List<JsonObject> snapshots = call.store().list("snapshots", s -> text(s, "strUserId").equals(text(user, "strUserId")));
        snapshots.sort((x, y) -> text(y, "strDate").compareTo(text(x, "strDate")));
        List<JsonObject> rows = new ArrayList<>();
        String lastDay = "";
        for (JsonObject snapshot : snapshots) {
            String day = text(snapshot, "strDate").substring(0, 10);
            JsonObject row = new JsonObject();
            row.add("affix", snapshot.get("affix").deepCopy());
            row.addProperty("strContent", text(snapshot, "strContent"));
            row.addProperty("strDay", day.substring(8, 10));
            row.addProperty("strMonth", Integer.parseInt(day.substring(5, 7)) + "月");
            row.addProperty("strShowState", day.equals(lastDay) ? "0" : "1");
            lastDay = day;
            rows.add(row);
        }
        return call.page(rows);
    }

    /** A new snapshot: its text (required) and photos. */
    static JsonObject addSnapshot(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        String content = call.param("strContent", "").trim();
        if (content.isEmpty()) {
            return Call.fail("随手拍内容不能为空");
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("strId", call.store().nextId());
        snapshot.addProperty("strUserId", text(user, "strUserId"));
        snapshot.addProperty("strContent", content);
        snapshot.addProperty("strDate", now("yyyy-MM-dd HH:mm:ss"));
        snapshot.add("affix", affixes(call, "snapshot"));
        call.store().add("snapshots", snapshot);
        return Call.ok();
    }

    /** The user's seats at the plenary session. */
    static JsonObject seatList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        return call.page(call.store().list("seatArranges", s -> text(s, "strUserId").equals(text(user, "strUserId"))));
    }

    /** The page of a type (and date, for the dated ones) for the user; strUrl "" when there is none. */
    static JsonObject toView(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail(NOT_LOGGED_IN);
        }
        String url = "";
        for (JsonObject page : call.store().list("agendaPages")) {
            if (text(page, "strType").equals(call.param("strType", ""))
                    && (!page.has("strTime") || text(page, "strTime").equals(call.param("strTime", "")))
                    && (!page.has("strUserId") || text(page, "strUserId").equals(text(user, "strUserId")))) {
                url = text(page, "strUrl");
                break;
            }
        }
        JsonObject reply = Call.ok();
        reply.addProperty("strUrl", url);
        return reply;
    }

    /** The dates of the meeting schedule (ContactWayBean: objList of dates). */
    static JsonObject agendaDates(Call call) {
        List<String> dates = new ArrayList<>();
        for (JsonObject page : call.store().list("agendaPages")) {
            String type = text(page, "strType");
            if ((type.equals("1") || type.equals("8")) && page.has("strTime") && !dates.contains(text(page, "strTime"))) {
                dates.add(text(page, "strTime"));
            }
        }
        dates.sort(String::compareTo);
        JsonArray objList = new JsonArray();
        for (String date : dates) {
            objList.add(date);
        }
        JsonObject reply = Call.ok();
        reply.add("objList", objList);
        return reply;
    }
}
