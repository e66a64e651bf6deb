/*
 * A Robolectric test of the IM bridge in both directions. The host queries the meeting state and
 * joins a meeting by JSON, and the video module reports join, leave and state changes to a
 * registered notify listener. setUp grants the permissions and records every join, end and state
 * notification into lists. tearDown removes the listener and stops the meeting service so the next
 * test starts clean. The single test first enters and leaves a meeting through the SDK entry
 * point, then joins through the bridge from an IM invitation.
 */
package com.fenratia.srpaas.video;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenratia.srpaas.video.passsdk.manages.impl.HuiJianSdk;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;

import org.fenratia.immedia.manage.impl.SRHuiJianManage;
import org.fenratia.immedia.notify.OnMeetingNotifyListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fenratia.srpaas.video.MeetingTestSupport.app;
import static com.fenratia.srpaas.video.MeetingTestSupport.enterMeeting;
import static com.fenratia.srpaas.video.MeetingTestSupport.leave;
import static com.fenratia.srpaas.video.MeetingTestSupport.text;
import static org.junit.Assert.assertEquals;

/**
 * IM 桥（org.fenratia.immedia）：宿主用 JSON 查询会议状态、加入会议，视频模块把入会、离会和状态通知回去。
 */
@RunWith(RobolectricTestRunner.class)
public class ImBridgeTest {

    /**
     * Raw JSON strings from join notifications, in arrival order; the test reads the last one.
     */
    private final List<String> joins = new ArrayList<String>();
    private final List<String> ends = new ArrayList<String>();
    /**
     * Values passed to meetingStatus. The list is cleared before each state query so the assertion
     * sees only that query's answer.
     */
    private final List<Integer> states = new ArrayList<Integer>();

    @Before
    public void setUp() {
        MeetingTestSupport.grantPermissions();
        SRHuiJianManage.getInstance().addMeetingNotifyListner(new OnMeetingNotifyListener() {
            @Override
            public void joinOrcreatMeetNotify(String notifyInfo) {
                joins.add(notifyInfo);
            }

            @Override
            public void endOrleaveMeetNotify(String notifyInfo) {
                ends.add(notifyInfo);
            }

            @Override
            public void meetExceptionNotify(String notifyInfo) {
            }

            @Override
            public void meetingStatus(int notifyInfo) {
                states.add(notifyInfo);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Without this, the listener stays registered on the manager singleton and would record
        // notifications in later tests.
        SRHuiJianManage.getInstance().removeMeetingNotifyListner();
        MeetingTestSupport.stopService();
    }

    @Test
    public void theHostAsksTheStateAndJoinsAMeetingByJson() throws Exception {
        // 先从会议列表进一次会（视频账号由此交给视频模块）
        HuiJianSdk.getInstance().joinMeeting(app(), "sr-app", "sr-secret", "http://127.0.0.1:8080", "sr-u1",
                "sr-token-u1", "张伟", "80010001", "6688");
        SRVideoActivity first = enterMeeting();
        states.clear();
        // While in a meeting the answer is 1, and it has already reached the listener when the
        // assertion right below runs.
        SRHuiJianManage.getInstance().getMeetingService().getCurrentMeetingState();
        assertEquals("[1]", states.toString());
        leave(first);
        // The leave notice carries the id of the meeting just left under CONF_ID.
        assertEquals("80010001", JSON.parseObject(ends.get(ends.size() - 1)).getString("CONF_ID"));
        states.clear();
        SRHuiJianManage.getInstance().getMeetingService().getCurrentMeetingState();
        // After leaving, the same query answers 0.
        assertEquals("[0]", states.toString());

        // 宿主按 IM 邀请入会
        SRHuiJianManage.getInstance().getMeetingService().joinMeeting(
                "{\"IM_USERID\":\"sr-u1\",\"TO_IM_USERID\":\"sr-u5\",\"IM_NICK_NAME\":\"张伟\",\"CONF_ID\":\"80010004\",\"CONF_PWD\":\"\"}");
        SRVideoActivity second = enterMeeting();
        // The loading text view shows the conference id being joined.
        assertEquals("80010004", text(second.getWindow().getDecorView(), R.id.tvLoading));
        JSONObject notice = JSON.parseObject(joins.get(joins.size() - 1));
        assertEquals("80010004", notice.getString("CONF_ID"));
        assertEquals("sr-u5", notice.getString("TO_IM_USERID"));
        // A join started from an IM invitation is reported with MEET_IM_TYPE 2 and carries the
        // invitee id from the request.
        assertEquals(2, notice.getIntValue("MEET_IM_TYPE"));
        leave(second);
    }
}
