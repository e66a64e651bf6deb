package stubserver;

import com.gavin.giframe.authcode.GIAESOperator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Login area: AuthServlet (log in, switch role, check the login of a push message).
 * Records: "users" (strLoginName, strPassword, strTrustNo, roles, and the LoginBean fields), "sessions"
 * (届次), "menus" (home functions per intUserRole) and the "appConfig" settings of data.json.
 */
final class AuthServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("AuthServlet", AuthServlets::auth);
    }

    /**
     * intChange=1: switch the logged-in user (strSid) to intUserRole. isFingerprint=true: the user
     * strUsername is still logged in with strSid. strTrustNo (single sign-on): the user whose record
     * holds that trust number, without a password. Else log in with strUsername/strPassword, both
     * AES-encrypted by the app's GIAESOperator; the role is intUserRole when the user has it, else
     * the user's first role.
     */
    static JsonObject auth(Call call) {
        if ("1".equals(call.param("intChange"))) {
            JsonObject user = call.user();
            if (user == null) {
                return Call.fail("登录已失效，请重新登录！");
            }
            int role = call.intParam("intUserRole", -1);
            if (!hasRole(user, role)) {
                return Call.fail("您没有该角色，无法切换！");
            }
            call.setRole(role);
            return loginReply(call.store(), user, call.param("strSid"), role);
        }
        GIAESOperator aes = GIAESOperator.getInstance();
        String username = aes.decrypt(call.param("strUsername"));
        String trustNo = call.param("strTrustNo", "");
        JsonObject user = null;
        for (JsonObject record : call.store().list("users")) {
            if (!username.isEmpty() && (username.equals(text(record, "strLoginName")) || username.equals(text(record, "strMobile")))
                    || !trustNo.isEmpty() && trustNo.equals(text(record, "strTrustNo"))) {
                user = record;
            }
        }
        if ("true".equals(call.param("isFingerprint"))) {
            if (user == null || user != call.user()) {
                return Call.fail("登录已失效，请重新登录！");
            }
            return loginReply(call.store(), user, call.param("strSid"), call.role());
        }
        if (user == null || trustNo.isEmpty() && !text(user, "strPassword").equals(aes.decrypt(call.param("strPassword")))) {
            return Call.fail("用户名或密码错误！");
        }
        int role = call.intParam("intUserRole", -1);
        if (!hasRole(user, role)) {
            role = roles(user).get(0).getAsInt();
        }
        return loginReply(call.store(), user, call.store().login(user, role), role);
    }

    /** The LoginBean of the user in the role: the user's fields, the session, 届次, menu and config. */
    private static JsonObject loginReply(Store store, JsonObject user, String strSid, int role) {
        JsonObject reply = Call.ok();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!field.getKey().equals("strPassword") && !field.getKey().equals("roles")) {
                reply.add(field.getKey(), field.getValue());
            }
        }
        reply.addProperty("strSid", strSid);
        reply.addProperty("intUserRole", role);
        reply.addProperty("intIdentity", roles(user).size());
        JsonArray sessions = new JsonArray();
        store.list("sessions").forEach(sessions::add);
        reply.add("objCode_list", sessions);
        JsonArray menu = new JsonArray();
        store.list("menus", m -> m.get("intUserRole").getAsInt() == role).forEach(menu::add);
        reply.add("objList", menu);
        reply.add("cppccAppConfig", store.settings("appConfig"));
        return reply;
    }

    private static JsonArray roles(JsonObject user) {
        return user.getAsJsonArray("roles");
    }

    private static boolean hasRole(JsonObject user, int role) {
        for (JsonElement each : roles(user)) {
            if (each.getAsInt() == role) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) ? record.get(field).getAsString() : "";
    }
}
