package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Messages area: the reminder centre (MsgColumnListServlet, MsgListServlet, ReadServlet) and the
 * members' messages (MyRecieveMsgServlet, MySendMsgServlet, MsgViewServlet).
 * Records of data.json:
 * "msgColumns" (strAffirType, strName: the tabs of the reminder centre; strAffirType "" is all);
 * "msgNotices" (strId, strUserId the receiver and intUserRole the role it was sent to, strAffirType 1 提案 / 2 会议 / 3 活动, strAffirTypeName,
 * strAffirId the proposal, meeting or activity, strMsgType, strMsgTypeName, strMsgContent,
 * strSendDate, strReadState "0" unread / "1" read);
 * "memberMessages" (strId, strSendUserId, strSendUserName, strRecUserId, strRecUserName, strRecMobile,
 * strContent, dtSendDate, strRecTxt the reply).
 */
final class MessageServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("MsgColumnListServlet", MessageServlets::columnList);
        servlets.put("MsgListServlet", MessageServlets::noticeList);
        servlets.put("ReadServlet", MessageServlets::read);
        servlets.put("MyRecieveMsgServlet", MessageServlets::receivedList);
        servlets.put("MySendMsgServlet", MessageServlets::sentList);
        servlets.put("MsgViewServlet", MessageServlets::view);
    }

    /** The reminder categories. */
    static JsonObject columnList(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        return call.page(call.store().list("msgColumns"));
    }

    /**
     * The reminders of the user in the current role, latest first: strReadState=1 the read ones, otherwise the unread ones;
     * strAffirType narrows them to one category (blank: all).
     */
    static JsonObject noticeList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String userId = user.get("strUserId").getAsString();
        String readState = "1".equals(call.param("strReadState")) ? "1" : "0";
        String affirType = call.param("strAffirType", "");
        int role = call.role();
        List<JsonObject> rows = call.store().list("msgNotices", n -> text(n, "strUserId").equals(userId)
                && n.get("intUserRole").getAsInt() == role
                && text(n, "strReadState").equals(readState)
                && (affirType.isEmpty() || text(n, "strAffirType").equals(affirType)));
        rows.sort((a, b) -> text(b, "strSendDate").compareTo(text(a, "strSendDate")));
        return call.page(rows);
    }

    /** Marks the user's reminder strId read, so that it moves to the read list. */
    static JsonObject read(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject notice = call.store().find("msgNotices", "strId", call.param("strId", ""));
        if (notice == null || !text(notice, "strUserId").equals(user.get("strUserId").getAsString())) {
            return Call.fail("消息不存在！");
        }
        notice.addProperty("strReadState", "1");
        return Call.ok();
    }

    /** The messages the user received, latest first; strKeyValue: part of the content or the sender. */
    static JsonObject receivedList(Call call) {
        return messageList(call, "strRecUserId");
    }

    /** The messages the user sent, latest first; strKeyValue: part of the content or the receiver. */
    static JsonObject sentList(Call call) {
        return messageList(call, "strSendUserId");
    }

    private static JsonObject messageList(Call call, String userField) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String userId = user.get("strUserId").getAsString();
        String keyValue = call.param("strKeyValue", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : call.store().list("memberMessages")) {
            if (text(message, userField).equals(userId) && (text(message, "strContent").contains(keyValue)
                    || text(message, "strSendUserName").contains(keyValue) || text(message, "strRecUserName").contains(keyValue))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"strId", "strContent", "strRecUserName", "dtSendDate"}) {
                    row.add(field, message.get(field));
                }
                rows.add(row);
            }
        }
        rows.sort((a, b) -> text(b, "dtSendDate").compareTo(text(a, "dtSendDate")));
        return call.page(rows);
    }

    /** One message the user sent or received. */
    static JsonObject view(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String userId = user.get("strUserId").getAsString();
        JsonObject message = call.store().find("memberMessages", "strId", call.param("strId", ""));
        if (message == null || !text(message, "strSendUserId").equals(userId) && !text(message, "strRecUserId").equals(userId)) {
            return Call.fail("留言不存在！");
        }
        JsonObject reply = Call.ok();
        for (String field : new String[]{"strSendUserName", "dtSendDate", "strContent", "strRecTxt", "strRecUserName", "strRecMobile"}) {
            reply.add(field, message.get(field));
        }
        return reply;
    }

    static String text(JsonObject record, String field) {
        return record != null && record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }
}
