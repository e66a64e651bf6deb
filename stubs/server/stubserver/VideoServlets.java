package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Video-meeting area: VideoMeetAttendListServlet (the meetings the logged-in user is invited to).
 * Records: "videoMeetings" of data.json (longVideoMeetId, strVideoMeetName, strVideoMeetStartTime,
 * strVMCompereUserName, strVideoMeetPassword, intState 1 未开始 / 2 进行中 / 3 已结束, and
 * attendUserIds, the strUserId of each invitee). Joining itself goes to the video service, not here.
 */
final class VideoServlets {

    static void register(Map<String, Servlet> servlets) {
        servlets.put("VideoMeetAttendListServlet", VideoServlets::attendList);
    }

    /**
     * The user's meetings, latest start first. strKeyValue: part of the meeting name. strType=1:
     * all of them (the meeting list); strType=0: those not yet ended (the chat tab's preview).
     */
    static JsonObject attendList(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Call.fail("登录已失效，请重新登录！");
        }
        String userId = user.get("strUserId").getAsString();
        String keyValue = call.param("strKeyValue", "").trim();
        boolean notEnded = "0".equals(call.param("strType"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject meeting : call.store().list("videoMeetings")) {
            if (!isInvited(meeting, userId)
                    || !meeting.get("strVideoMeetName").getAsString().contains(keyValue)
                    || notEnded && meeting.get("intState").getAsInt() == 3) {
                continue;
            }
            JsonObject row = meeting.deepCopy();
            row.remove("attendUserIds");
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("strVideoMeetStartTime").getAsString().compareTo(a.get("strVideoMeetStartTime").getAsString()));
        return call.page(rows);
    }

    private static boolean isInvited(JsonObject meeting, String userId) {
        for (JsonElement each : meeting.getAsJsonArray("attendUserIds")) {
            if (each.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
