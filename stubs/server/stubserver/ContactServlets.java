package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact-with-the-masses area (联系群众): ContactPersonListServlet, AddPersonServlet,
 * ContactListServlet, StrMassesModeListServlet, AddConcactProblemServlet.
 * Records of data.json:
 * "contactPersons" (strId, strUserId the member who contacts the person, strPerName, strPerMoblie,
 * strPerFamily, strAddDate yyyy-MM-dd, strUrl the person's information page);
 * "contactRecords" (strId, strWorkId the person, strMassesMode, strMassesDate, strMassesSolveProblem,
 * strBasedSituation, strDriveSituation, strExamine the review state, strUrl);
 * "massesModes" (strName: the ways of contact).
 * The user's intContactRole (users) decides the list's shape: 5 a flat list of the people the user
 * contacts; 4 groups, the user's own people first, then those of each other member; with intState
 * (the supervisor's tabs, role 3) groups per member, 2 the standing-committee members (strDuty
 * 常委), 3 the other members.
 */
final class ContactServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("ContactPersonListServlet", ContactServlets::personList);
        servlets.put("AddPersonServlet", ContactServlets::addPerson);
        servlets.put("ContactListServlet", ContactServlets::recordList);
        servlets.put("StrMassesModeListServlet", ContactServlets::modeList);
        servlets.put("AddConcactProblemServlet", ContactServlets::addRecord);
    }

    /**
     * The people contacted in strYear, i.e. added in that year or before (blank: all), in the shape
     * the user's role reads.
     */
    static JsonObject personList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String userId = user.get("strUserId").getAsString();
        String year = call.param("strYear", "");
        Map<String, List<JsonObject>> byMember = new LinkedHashMap<>();
        byMember.put(userId, new ArrayList<JsonObject>());
        for (JsonObject person : call.store().list("contactPersons",
                p -> year.isEmpty() || MessageServlets.text(p, "strAddDate").compareTo(year + "-99") < 0)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"strId", "strPerName", "strPerMoblie", "strUrl"}) {
                row.add(field, person.get(field));
            }
            String member = MessageServlets.text(person, "strUserId");
            if (!byMember.containsKey(member)) {
                byMember.put(member, new ArrayList<JsonObject>());
            }
            byMember.get(member).add(row);
        }
        if (call.param("intState") == null && user.get("intContactRole").getAsInt() == 5) {
            return call.page(byMember.get(userId));
        }
        int state = call.intParam("intState", 0);
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> entry : byMember.entrySet()) {
            JsonObject member = call.store().find("users", "strUserId", entry.getKey());
            boolean own = entry.getKey().equals(userId);
            if (state != 0 && (member == null || entry.getValue().isEmpty()
                    || MessageServlets.text(member, "strDuty").contains("常委") != (state == 2))
                    || state == 0 && !own && entry.getValue().isEmpty()) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.addProperty("strName", state == 0 && own ? "我联系的群众" : MessageServlets.text(member, "strName"));
            JsonArray tempList = new JsonArray();
            entry.getValue().forEach(tempList::add);
            group.add("tempList", tempList);
            groups.add(group);
        }
        return call.page(groups);
    }

    /** Adds a person the user contacts: strPerName, strPerMoblie (a mobile number), strPerFamily. */
    static JsonObject addPerson(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String name = call.param("strPerName", "").trim();
        String mobile = call.param("strPerMoblie", "").trim();
        String family = call.param("strPerFamily", "").trim();
        if (name.isEmpty()) {
            return Call.fail("请输入群众名称");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Call.fail("请输入正确的手机号码");
        }
        if (family.isEmpty()) {
            return Call.fail("请输入群众个人及家庭的基本情况");
        }
        JsonObject person = new JsonObject();
        String id = call.store().nextId();
        person.addProperty("strId", id);
        person.addProperty("strUserId", user.get("strUserId").getAsString());
        person.addProperty("strPerName", name);
        person.addProperty("strPerMoblie", mobile);
        person.addProperty("strPerFamily", family);
        person.addProperty("strAddDate", today());
        person.addProperty("strUrl", "upload/masses/person" + id + ".html");
        call.store().add("contactPersons", person);
        JsonObject reply = Call.ok();
        reply.addProperty("strError", "添加成功！");
        return reply;
    }

    /** The contact records of person strId, latest first. */
    static JsonObject recordList(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String personId = call.param("strId", "");
        if (call.store().find("contactPersons", "strId", personId) == null) {
            return Call.fail("联系的群众不存在！");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : call.store().list("contactRecords", r -> MessageServlets.text(r, "strWorkId").equals(personId))) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"strId", "strMassesDate", "strMassesMode", "strExamine", "strUrl"}) {
                row.add(field, record.get(field));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> dateKey(MessageServlets.text(b, "strMassesDate")).compareTo(dateKey(MessageServlets.text(a, "strMassesDate"))));
        return call.page(rows);
    }

    /** The ways of contact, as names. */
    static JsonObject modeList(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonArray objList = new JsonArray();
        for (JsonObject mode : call.store().list("massesModes")) {
            objList.add(MessageServlets.text(mode, "strName"));
        }
        JsonObject reply = Call.ok();
        reply.add("objList", objList);
        return reply;
    }

    /**
     * Adds a contact record to person strWorkId, to be reviewed: strMassesMode (one of the ways),
     * strMassesDate (yyyy-M-d), strMassesSolveProblem, strBasedSituation, strDriveSituation.
     */
    static JsonObject addRecord(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject person = call.store().find("contactPersons", "strId", call.param("strWorkId", ""));
        if (person == null || !MessageServlets.text(person, "strUserId").equals(user.get("strUserId").getAsString())) {
            return Call.fail("联系的群众不存在！");
        }
        if (call.store().find("massesModes", "strName", call.param("strMassesMode", "")) == null) {
            return Call.fail("请选择联系方式");
        }
        if (!call.param("strMassesDate", "").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return Call.fail("请选择联系时间");
        }
        String[][] texts = {{"strMassesSolveProblem", "请输入帮助群众解决哪些问题"}, {"strBasedSituation", "请输入委员立足本职岗位创新创业"},
                {"strDriveSituation", "请输入带动联系群众创新创业情况"}};
        JsonObject record = new JsonObject();
        String id = call.store().nextId();
        record.addProperty("strId", id);
        record.addProperty("strWorkId", person.get("strId").getAsString());
        record.addProperty("strMassesMode", call.param("strMassesMode"));
        record.addProperty("strMassesDate", call.param("strMassesDate"));
        for (String[] text : texts) {
            if (call.param(text[0], "").trim().isEmpty()) {
                return Call.fail(text[1]);
            }
            record.addProperty(text[0], call.param(text[0]).trim());
        }
        record.addProperty("strExamine", "待审核");
        record.addProperty("strUrl", "upload/masses/record" + id + ".html");
        call.store().add("contactRecords", record);
        JsonObject reply = Call.ok();
        reply.addProperty("strError", "提交成功！");
        return reply;
    }

    /** yyyy-M-d as a sortable yyyyMMdd. */
    private static String dateKey(String date) {
        String[] parts = date.split("-");
        return parts.length < 3 ? date : String.format("%s%02d%02d", parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
