/*
 * Checks the stub server's IndexDataServlet from the app's side. Results follow the role of the
 * logged-in user, and the badge counts only meetings and activities still to sign up for or
 * attend. Requests without a login are refused. StartFlow's setup starts the server but logs no
 * one in, which makes the first test possible.
 */
package com.gartevik.ihold_zxztc.start;

import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.InfoListBean;
import com.gartevik.ihold_zxztc.bean.LoginBean;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 替代服务器的首页数据（IndexDataServlet）：按请求的身份给工作消息和履职雷达，角标只数还要报名或签到的，
 * 没登录时拒绝
 */
public class IndexDataServletTest extends StartFlow {

    @Test
    public void refusedWithoutALogin() {
        // No login has taken place in this test, so the request carries no valid session.
        InfoListBean bean = ServerHelper.request("IndexDataServlet", params("intUserRole", "0"), InfoListBean.class);

        assertEquals("false", bean.getStrRlt());
        assertEquals("登录已失效，请重新登录！", bean.getStrError());
    }

    @Test
    public void messagesRadarAndBadgesFollowTheRoleAndWhatIsStillToDo() {
        // Every kind the servlet reads is emptied first, so the counts below depend only on the
        // records added here.
        clear("news", "msgNotices", "meetings", "activities", "attendances", "proposals", "infos");
        // The same user id gets one reminder per role; each role must see only its own.
        record("msgNotices", "strUserId", "u5", "intUserRole", 0, "strMsgContent", "委员的提醒", "strReadState", "0");
        record("msgNotices", "strUserId", "u5", "intUserRole", 1, "strMsgContent", "工作人员的提醒", "strReadState", "0");
        record("meetings", "strId", "m1");
        record("activities", "strId", "a1");
        // m1 is already attended, so it does not count toward the meeting badge (expected 0).
        record("attendances", "strMeetId", "m1", "strUserId", "u5", "strState", "已参加", "intModify", 0);
        // a1 is still "not registered" with intModify 1, so it is the one item counted by the
        // event badge (expected 1).
        record("attendances", "strMeetId", "a1", "strUserId", "u5", "strState", "未报名", "intModify", 1);
        // u5 has one proposal and u1 has two, which matches the asserted 0.5 ratio for submitted
        // proposals.
        record("proposals", "strSourceId", "u5");
        record("proposals", "strSourceId", "u1");
        record("proposals", "strSourceId", "u1");
        // The records above use u5, the id under which the logged-in member appears in the stub
        // data.
        LoginBean login = ServerHelper.login("zhaomin", "123456");
        assertEquals(0, login.getIntUserRole());

        InfoListBean member = ServerHelper.request("IndexDataServlet", params("intUserRole", "0"), InfoListBean.class);
        assertEquals(1, member.getWorkMsgList().size());
        assertEquals("委员的提醒", member.getWorkMsgList().get(0).getStrTitle());
        assertEquals(0, member.getIntMeetCount());
        assertEquals(1, member.getIntEventCount());
        assertEquals("会议出席", member.getRadarList().get(0).getStrTypeName());
        assertEquals("1.0", member.getRadarList().get(0).getIntScoreRatio());
        assertEquals("提交提案", member.getRadarList().get(2).getStrTypeName());
        assertEquals("0.5", member.getRadarList().get(2).getIntScoreRatio());
        // The rank text is HTML with a coloured font tag around the count, so the assertion
        // matches that markup exactly.
        assertTrue(member.getStrRankShow().contains("参加会议<font color='#c70c1e'>1</font>次"));

        // 切换为工作人员，如首页的身份切换
        ServerHelper.request("AuthServlet", params("intUserRole", "1", "intChange", "1", "intIdentity", "2"), LoginBean.class);
        // After AuthServlet switches the session to the staff role, the same servlet returns staff
        // reminders and no radar at all.
        InfoListBean staff = ServerHelper.request("IndexDataServlet", params("intUserRole", "1"), InfoListBean.class);
        assertEquals("工作人员的提醒", staff.getWorkMsgList().get(0).getStrTitle());
        assertEquals(1, staff.getWorkMsgList().size());
        assertEquals(0, staff.getRadarList().size());
    }

    /**
     * Arguments alternate key then value; an odd count throws ArrayIndexOutOfBoundsException when
     * the loop reads the missing value.
     */
    private static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
