/*
 * Starts the stub back-end with the mobile book on, logs in as zhangwei and opens the 沟通 tab. It
 * then checks the tab's title and the meeting shown in its entry, and the user and group names the
 * activity answers for Rong. Finally it checks that tapping the meeting entry starts
 * ChatMeetingListActivity.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * 沟通页签（strUseMobileBook 为 "1" 时主界面的第三个页签）：视频协商入口、融云的人员和群组名称
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {
    /**
     * Built afresh in setUp for each test, against a server whose records were just reset.
     */
    private ConversationListActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer server = ServerHelper.start();
        // The setting is changed in the fresh records before login and before the activity is
        // built, so both requests see strUseMobileBook as "1".
        server.store().settings("appConfig").addProperty("strUseMobileBook", "1");
        ServerHelper.login("zhangwei", "123456");
        // 与 MainActivity.prepareIntent 给沟通页签的 Intent 相同
        activity = Robolectric.buildActivity(ConversationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationListActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping here frees the port and the records. ServerHelper.start also stops any earlier
        // server first.
        ServerHelper.stop();
    }

    @Test
    public void showsTheNextMeetingAndNamesPeopleAndGroupsForRong() {
        assertEquals("沟通", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        TextView meeting = (TextView) activity.findViewById(R.id.tv_source);
        // The meeting entry and the group names arrive from separate server answers on Volley's
        // threads, so the wait covers both; Screens.waitFor gives up with "timed out" after 30 s.
        Screens.waitFor(() -> meeting.getVisibility() == View.VISIBLE && activity.getGroupInfo("g1") != null);
        // 未结束的会议中开始最晚的一个
        assertEquals("提案办理情况视频座谈", meeting.getText().toString());
        assertEquals("经济界委员群", activity.getGroupInfo("g1").getName());
        assertEquals("赵敏", activity.getUserInfo("u5").getName());
        // An id the server does not know yields null rather than a placeholder entry.
        assertEquals(null, activity.getGroupInfo("g-none"));

        activity.findViewById(R.id.ll_meet).performClick();
        // nextStarted fails the test if the click started no activity.
        assertEquals(ChatMeetingListActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
