package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Communication area (沟通): the contact pickers and the IM contact list (MotionJointMemServlet,
 * SearchPersonUnitServlet), the address book (MemberSessionListServlet, SzxMemListServlet) and the
 * IM groups (GroupOptionServlet, GroupInfoServlet).
 * Records of data.json:
 * "imGroups" {strGroupId, strGroupName, strGroupMsg (notice), strPathUrl, strOwnerId, memberIds};
 * "bookUnits" {strUnit_id, strUnit_name, strParentId ("" at the top)}: the unit tree of the address
 * book, whose people are the users with that strUnitId;
 * "committees" {strName, memberIds} (专委会); "szxContacts" {strUserId, strName, strMobile, strDuty,
 * strPathUrl} (统战部); and, for co-sponsoring units, ZxtaServlets' "jointUnits" {strUserId, strName, strGroup}.
 * People are the "users"; members (委员) are those with role 0.
 */
final class CommunicationServlets {

    private static final String GROUP_SECTION = "群聊";

    static void register(Map<String, Servlet> servlets) {
        servlets.put("MotionJointMemServlet", CommunicationServlets::jointMem);
        servlets.put("SearchPersonUnitServlet", CommunicationServlets::searchPersonUnit);
        servlets.put("MemberSessionListServlet", CommunicationServlets::memberSessionList);
        servlets.put("SzxMemListServlet", CommunicationServlets::szxMemList);
        servlets.put("GroupOptionServlet", CommunicationServlets::groupOption);
        servlets.put("GroupInfoServlet", CommunicationServlets::groupInfo);
    }

    /**
     * strType=1: the IM contacts (everyone but the user) and, in the section "群聊", the user's groups
     * (strId blank, strUserId the group id), with strNewUser "2" (refresh people and groups).
     * strType=2: the people who can be put in a group, without the members of strGroupId.
     * No strType: the co-sponsor picker, the other members in objList and the units in unitList.
     * People are grouped by intType (0 界别, 1 党派, 2 届内机构), or in one section without it;
     * strKeyValue keeps those whose name holds it.
     */
    static JsonObject jointMem(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String me = text(user, "strUserId");
        String key = call.param("strKeyValue", "");
        String type = call.param("strType", "");
        List<JsonObject> people = new ArrayList<>();
        Set<String> exclude = new LinkedHashSet<>();
        exclude.add(me);
        if (type.equals("2")) {
            JsonObject group = call.store().find("imGroups", "strGroupId", call.param("strGroupId", ""));
            if (group != null) {
                exclude.addAll(ids(group));
            }
        }
        for (JsonObject each : call.store().list("users")) {
            if (!exclude.contains(text(each, "strUserId")) && text(each, "strName").contains(key)
                    && (!type.isEmpty() || isMember(each))) {
                people.add(each);
            }
        }
        Store store = call.store();
        JsonArray sections = call.param("intType") == null && !type.isEmpty()
                ? sections(store, people, null) : sections(store, people, call.intParam("intType", 0));
        JsonObject reply = Call.ok();
        if (type.equals("1")) {
            JsonArray groups = new JsonArray();
            for (JsonObject group : store.list("imGroups", g -> ids(g).contains(me) && text(g, "strGroupName").contains(key))) {
                groups.add(groupRow(group));
            }
            if (groups.size() > 0) {
                JsonObject section = new JsonObject();
                section.addProperty("strName", GROUP_SECTION);
                section.add("mem_list", groups);
                sections.add(section);
            }
        } else if (type.isEmpty()) {
            JsonArray units = new JsonArray();
            for (JsonObject unit : store.list("jointUnits", u -> text(u, "strName").contains(key))) {
                addTo(units, text(unit, "strGroup"), personRow(store, unit));
            }
            reply.add("unitList", units);
        }
        reply.add("objList", sections);
        reply.addProperty("strNewUser", "2");
        return reply;
    }

    /**
     * Search by strKeyValue. strUserType 0: people of the address book's units (by their or their
     * unit's name); 1: everyone but the user, and with strType 1 also the user's groups (strId
     * blank); none: the other members and the co-sponsoring units (the co-sponsor picker).
     */
    static JsonObject searchPersonUnit(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        Store store = call.store();
        String me = text(user, "strUserId");
        String key = call.param("strKeyValue", "").trim();
        String userType = call.param("strUserType", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject each : store.list("users", u -> !me.equals(text(u, "strUserId")))) {
            boolean match = userType.equals("0") ? inUnit(store, each, key)
                    : text(each, "strName").contains(key) && (userType.equals("1") || isMember(each));
            if (match) {
                found.add(personRow(store, each));
            }
        }
        if (userType.isEmpty()) {
            for (JsonObject unit : store.list("jointUnits", u -> text(u, "strName").contains(key))) {
                found.add(personRow(store, unit));
            }
        } else if (userType.equals("1") && "1".equals(call.param("strType"))) {
            for (JsonObject group : store.list("imGroups", g -> ids(g).contains(me) && text(g, "strGroupName").contains(key))) {
                found.add(groupRow(group));
            }
        }
        return call.page(found);
    }

    /**
     * The address book. strUserType 0: the unit tree (objUnits_list). Otherwise the members,
     * grouped by strType (1 界别, 2 党派, 3 专委会) or, without it, in one section (平铺展示);
     * with strKeyValue a search, the matching members as a flat objList.
     */
    static JsonObject memberSessionList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        Store store = call.store();
        boolean isUnits = call.param("strUserType", "1").equals("0");
        if (call.param("strKeyValue") != null) {
            String key = call.param("strKeyValue", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject each : store.list("users")) {
                if (isUnits ? inUnit(store, each, key) : isMember(each) && text(each, "strName").contains(key)) {
                    found.add(personRow(store, each));
                }
            }
            return call.page(found);
        }
        JsonObject reply = Call.ok();
        if (isUnits) {
            reply.add("objUnits_list", units(store, ""));
            return reply;
        }
        List<JsonObject> members = store.list("users", CommunicationServlets::isMember);
        String type = call.param("strType", "");
        JsonArray sections;
        if (type.equals("3")) {
            sections = new JsonArray();
            for (JsonObject committee : store.list("committees")) {
                for (JsonObject member : members) {
                    if (ids(committee).contains(text(member, "strUserId"))) {
                        addTo(sections, text(committee, "strName"), personRow(store, member));
                    }
                }
            }
        } else {
            sections = sections(store, members, type.equals("1") ? Integer.valueOf(0) : type.equals("2") ? Integer.valueOf(1) : null);
        }
        reply.add("objList", sections);
        reply.addProperty("intAllCount", members.size());
        return reply;
    }

    /** 统战部 contacts in objSimpleList; strKeyValue keeps those whose name holds it. */
    static JsonObject szxMemList(Call call) {
        if (call.user() == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String key = call.param("strKeyValue", "").trim();
        JsonArray rows = new JsonArray();
        for (JsonObject each : call.store().list("szxContacts", c -> text(c, "strName").contains(key))) {
            rows.add(personRow(call.store(), each));
        }
        JsonObject reply = Call.ok();
        reply.add("objSimpleList", rows);
        reply.addProperty("intAllCount", rows.size());
        return reply;
    }

    /**
     * strType 0 create (strGroupName, strUserId "id,id," the members besides the user, who owns it);
     * 1 add strUserId to strGroupId; 2 remove strUserId from it (a member removing only himself
     * quits); 3 dissolve it; 4 set strGroupName or strGroupMsg. Only the owner adds, removes,
     * dissolves and edits.
     */
    static JsonObject groupOption(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        Store store = call.store();
        String me = text(user, "strUserId");
        String type = call.param("strType", "");
        List<String> chosen = new ArrayList<>();
        for (String id : call.param("strUserId", "").split(",")) {
            if (!id.trim().isEmpty() && !chosen.contains(id.trim())) {
                chosen.add(id.trim());
            }
        }
        if (type.equals("0")) {
            String name = call.param("strGroupName", "").trim();
            String refused = checkName(name);
            if (refused != null) {
                return Call.fail(refused);
            }
            chosen.remove(me);
            if (chosen.isEmpty()) {
                return Call.fail("请选择群成员！");
            }
            JsonObject group = new JsonObject();
            group.addProperty("strGroupId", "g" + store.nextId());
            group.addProperty("strGroupName", name);
            group.addProperty("strGroupMsg", "");
            group.addProperty("strPathUrl", "");
            group.addProperty("strOwnerId", me);
            JsonArray memberIds = new JsonArray();
            memberIds.add(me);
            chosen.forEach(memberIds::add);
            group.add("memberIds", memberIds);
            store.add("imGroups", group);
            return groupReply(group, "创建成功！");
        }
        JsonObject group = store.find("imGroups", "strGroupId", call.param("strGroupId", ""));
        if (group == null) {
            return Call.fail("群组不存在或已解散！");
        }
        boolean isOwner = me.equals(text(group, "strOwnerId"));
        List<String> memberIds = ids(group);
        if (!memberIds.contains(me)) {
            return Call.fail("您不是该群成员！");
        }
        boolean quits = type.equals("2") && chosen.equals(Arrays.asList(me));
        if (!isOwner && !quits) {
            return Call.fail("只有群主可以操作！");
        }
        switch (type) {
            case "1":
                if (chosen.isEmpty()) {
                    return Call.fail("请选择群成员！");
                }
                for (String id : chosen) {
                    if (!memberIds.contains(id) && store.find("users", "strUserId", id) != null) {
                        group.getAsJsonArray("memberIds").add(id);
                    }
                }
                return groupReply(group, "添加成功！");
            case "2":
                if (chosen.isEmpty()) {
                    return Call.fail("请选择移除成员！");
                }
                if (isOwner && chosen.contains(me)) {
                    return Call.fail("群主不能退出群组，可以解散群组！");
                }
                JsonArray kept = new JsonArray();
                memberIds.stream().filter(id -> !chosen.contains(id)).forEach(kept::add);
                group.add("memberIds", kept);
                return groupReply(group, quits ? "已退出群组！" : "移除成功！");
            case "3":
                store.remove("imGroups", group);
                return groupReply(group, "群组已解散！");
            case "4":
                if (call.param("strGroupName") != null) {
                    String name = call.param("strGroupName", "").trim();
                    String refused = checkName(name);
                    if (refused != null) {
                        return Call.fail(refused);
                    }
                    group.addProperty("strGroupName", name);
                }
                if (call.param("strGroupMsg") != null) {
                    group.addProperty("strGroupMsg", call.param("strGroupMsg").trim());
                }
                return groupReply(group, "修改成功！");
            default:
                return Call.fail("未知的操作类型：" + type);
        }
    }

    /**
     * The group strGroupId: name, notice, avatar, strAdmin ("0" the user owns it, "1" a member,
     * "2" not a member) and its members in ObjList, the owner first.
     */
    static JsonObject groupInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        JsonObject group = call.store().find("imGroups", "strGroupId", call.param("strGroupId", ""));
        if (group == null) {
            return Call.fail("群组不存在或已解散！");
        }
        String me = text(user, "strUserId");
        JsonObject reply = groupReply(group, null);
        reply.addProperty("strGroupMsg", text(group, "strGroupMsg"));
        reply.addProperty("strAdmin", me.equals(text(group, "strOwnerId")) ? "0" : ids(group).contains(me) ? "1" : "2");
        List<String> order = new ArrayList<>(ids(group));
        order.remove(text(group, "strOwnerId"));
        order.add(0, text(group, "strOwnerId"));
        JsonArray members = new JsonArray();
        for (String id : order) {
            JsonObject member = call.store().find("users", "strUserId", id);
            if (member != null && ids(group).contains(id)) {
                JsonObject row = new JsonObject();
                row.addProperty("strUserId", id);
                row.addProperty("strUserName", text(member, "strName"));
                row.addProperty("strPathUrl", text(member, "strPhotoUrl"));
                members.add(row);
            }
        }
        reply.add("ObjList", members);
        return reply;
    }

    /** Why a group name is refused, or null. */
    private static String checkName(String name) {
        if (name.isEmpty()) {
            return "请输入群名称";
        }
        return name.length() > 10 ? "群名称最多设置10个字" : null;
    }

    /** A GroupInfoBean reply: strGroupId, strGroupName, strPathUrl, and strError as the message. */
    private static JsonObject groupReply(JsonObject group, String message) {
        JsonObject reply = Call.ok();
        reply.addProperty("strGroupId", text(group, "strGroupId"));
        reply.addProperty("strGroupName", text(group, "strGroupName"));
        reply.addProperty("strPathUrl", text(group, "strPathUrl"));
        if (message != null) {
            reply.addProperty("strError", message);
        }
        return reply;
    }

    /** A group as an entry of a contact list: strId blank, strUserId the group id. */
    private static JsonObject groupRow(JsonObject group) {
        JsonObject row = new JsonObject();
        row.addProperty("strUserId", text(group, "strGroupId"));
        row.addProperty("strId", "");
        row.addProperty("strName", text(group, "strGroupName"));
        row.addProperty("strPathUrl", text(group, "strPathUrl"));
        row.addProperty("strMobile", "");
        row.addProperty("intUserRole", 0);
        return row;
    }

    /** A person (or a unit) as an entry of a contact list (MemUnitBean, SearchPersonUnitList). */
    private static JsonObject personRow(Store store, JsonObject person) {
        JsonObject row = new JsonObject();
        row.addProperty("strUserId", text(person, "strUserId"));
        row.addProperty("strId", text(person, "strUserId"));
        row.addProperty("strName", text(person, "strName"));
        row.addProperty("strPathUrl", person.has("strPhotoUrl") ? text(person, "strPhotoUrl") : text(person, "strPathUrl"));
        row.addProperty("strMobile", text(person, "strMobile"));
        row.addProperty("strDuty", text(person, "strDuty"));
        JsonArray roles = person.getAsJsonArray("roles");
        row.addProperty("intUserRole", roles == null || roles.size() == 0 ? 0 : roles.get(0).getAsInt());
        return row;
    }

    /**
     * The people in sections (ZxtaJointMemBean {strName, mem_list}) by intType: 0 界别 (strSector),
     * 1 党派 (strFaction), 2 届内机构 (their unit), "其他" when blank; null: one section.
     */
    private static JsonArray sections(Store store, List<JsonObject> people, Integer intType) {
        JsonArray sections = new JsonArray();
        String single = people.stream().allMatch(CommunicationServlets::isMember) ? "全体委员" : "联系人";
        for (JsonObject person : people) {
            String name;
            if (intType == null) {
                name = single;
            } else if (intType == 2) {
                JsonObject unit = store.find("bookUnits", "strUnit_id", text(person, "strUnitId"));
                name = unit == null ? "" : text(unit, "strUnit_name");
            } else {
                name = text(person, intType == 1 ? "strFaction" : "strSector");
            }
            addTo(sections, name.isEmpty() ? "其他" : name, personRow(store, person));
        }
        return sections;
    }

    /** Adds a row to the section of that name, making the section when it is new. */
    private static void addTo(JsonArray sections, String name, JsonObject row) {
        JsonObject section = null;
        for (JsonElement each : sections) {
            if (text(each.getAsJsonObject(), "strName").equals(name)) {
                section = each.getAsJsonObject();
            }
        }
        if (section == null) {
            section = new JsonObject();
            section.addProperty("strName", name);
            section.add("mem_list", new JsonArray());
            sections.add(section);
        }
        section.getAsJsonArray("mem_list").add(row);
    }

    /** The units under parentId (MyUnit {strUnit_id, strUnit_name, objUsers_list, objUnits_list}). */
    private static JsonArray units(Store store, String parentId) {
        JsonArray units = new JsonArray();
        for (JsonObject unit : store.list("bookUnits", u -> text(u, "strParentId").equals(parentId))) {
            String id = text(unit, "strUnit_id");
            JsonObject row = new JsonObject();
            row.addProperty("strUnit_id", id);
            row.addProperty("strUnit_name", text(unit, "strUnit_name"));
            JsonArray users = new JsonArray();
            for (JsonObject each : store.list("users", u -> text(u, "strUnitId").equals(id))) {
                JsonObject person = personRow(store, each);
                person.remove("strId");
                person.remove("intUserRole");
                users.add(person);
            }
            row.add("objUsers_list", users);
            row.add("objUnits_list", units(store, id));
            units.add(row);
        }
        return units;
    }

    /** Whether the user is in a unit of the address book, and his or its name holds key. */
    private static boolean inUnit(Store store, JsonObject user, String key) {
        JsonObject unit = store.find("bookUnits", "strUnit_id", text(user, "strUnitId"));
        return unit != null && (text(user, "strName").contains(key) || text(unit, "strUnit_name").contains(key));
    }

    private static boolean isMember(JsonObject user) {
        JsonArray roles = user.getAsJsonArray("roles");
        if (roles != null) {
            for (JsonElement role : roles) {
                if (role.getAsInt() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The memberIds of a group or a committee. */
    private static List<String> ids(JsonObject record) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : record.getAsJsonArray("memberIds")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }
}
