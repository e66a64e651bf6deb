package stubserver;

import com.gavin.giframe.authcode.GIAESOperator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The account area (the "My" tab): UserServlet (a user's profile card; the own password change),
 * FeedBackServlet, UrlConstantsServlet (the about, data hall and leader desktop pages) and
 * AutoUpdateServlet (the latest app version).
 * Records: "profiles" (contact details of a user beyond the login fields), "feedbacks",
 * "urlConstants" (intType, strUrl) and "appVersions" (intPlatform, intVersionCode, strVersionName, strUrl).
 */
final class AccountServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("UserServlet", AccountServlets::user);
        servlets.put("FeedBackServlet", AccountServlets::feedBack);
        servlets.put("UrlConstantsServlet", AccountServlets::urlConstants);
        servlets.put("AutoUpdateServlet", AccountServlets::autoUpdate);
    }

    /**
     * With strNewPassword: changes the password of the logged-in user when strPassword (both
     * AES-encrypted as at login) is the current one. Else the card of user strUserId.
     */
    static JsonObject user(Call call) {
        if (call.param("strNewPassword") != null) {
            JsonObject user = call.user();
            if (user == null) {
                return Call.fail("登录已失效，请重新登录！");
            }
            GIAESOperator aes = GIAESOperator.getInstance();
            String newPassword = aes.decrypt(call.param("strNewPassword"));
            if (!user.get("strPassword").getAsString().equals(aes.decrypt(call.param("strPassword")))) {
                return Call.fail("原密码错误！");
            }
            if (newPassword.isEmpty()) {
                return Call.fail("新密码不能为空！");
            }
            user.addProperty("strPassword", newPassword);
            return Call.ok();
        }
        JsonObject user = call.store().find("users", "strUserId", call.param("strUserId", ""));
        if (user == null) {
            return Call.fail("该人员不存在！");
        }
        JsonObject reply = Call.ok();
        for (String field : new String[]{"strName", "strMobile", "strDuty", "strSector", "strFaction"}) {
            reply.add(field, user.get(field));
        }
        reply.add("strPathUrl", user.get("strPhotoUrl"));
        JsonObject profile = call.store().find("profiles", "strUserId", user.get("strUserId").getAsString());
        if (profile != null) {
            for (Map.Entry<String, JsonElement> field : profile.entrySet()) {
                reply.add(field.getKey(), field.getValue());
            }
        }
        List<JsonObject> sessions = call.store().list("sessions");
        if (!sessions.isEmpty()) {
            reply.add("strSessionCode", sessions.get(0).get("strSessionCode"));
        }
        return reply;
    }

    /** Stores the feedback strContent of the logged-in user. */
    static JsonObject feedBack(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String content = call.param("strContent", "").trim();
        if (content.isEmpty()) {
            return Call.fail("请输入反馈内容！");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("strId", call.store().nextId());
        feedback.addProperty("strUserId", user.get("strUserId").getAsString());
        feedback.addProperty("strContent", content);
        call.store().add("feedbacks", feedback);
        return Call.ok();
    }

    /** The page address of intType (0 about, 1 data hall, 2 leader desktop). */
    static JsonObject urlConstants(Call call) {
        JsonObject constant = call.store().find("urlConstants", "intType", call.param("intType", "0"));
        if (constant == null) {
            return Call.fail("页面地址未配置！");
        }
        JsonObject reply = Call.ok();
        reply.add("strUrl", constant.get("strUrl"));
        return reply;
    }

    /** The latest version of the platform intPlatform. */
    static JsonObject autoUpdate(Call call) {
        JsonObject version = call.store().find("appVersions", "intPlatform", call.param("intPlatform", ""));
        if (version == null) {
            return Call.fail("没有该平台的版本信息！");
        }
        JsonObject reply = Call.ok();
        for (String field : new String[]{"intVersionCode", "strVersionName", "strUrl"}) {
            reply.add(field, version.get(field));
        }
        return reply;
    }
}
