/*
 * Robolectric tests for joining a meeting by its number with the same arguments the meeting list
 * uses. One test joins, checks the participant popup and uses onBackMeeting to return to the
 * running meeting. The other gives an invalid number and checks that the screen shows the module's
 * error, closes and unregisters from camera events. setUp grants permissions and tearDown stops
 * the service.
 */
package com.fenratia.srpaas.video;

import android.view.View;
import android.widget.ListView;

import com.fenratia.srpaas.video.event.CameraEvent;
import com.fenratia.srpaas.video.passsdk.manages.impl.HuiJianSdk;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.fenratia.srpaas.video.MeetingTestSupport.app;
import static com.fenratia.srpaas.video.MeetingTestSupport.enterMeeting;
import static com.fenratia.srpaas.video.MeetingTestSupport.latestPopup;
import static com.fenratia.srpaas.video.MeetingTestSupport.leave;
import static com.fenratia.srpaas.video.MeetingTestSupport.openMeetingScreen;
import static com.fenratia.srpaas.video.MeetingTestSupport.text;
import static com.fenratia.srpaas.video.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 按会议号入会：会议列表的一行用登录时存下的视频账号调 HuiJianSdk.joinMeeting，
 * 经 ThirdApi、ConfServer 打开 SRVideoActivity，SDK 回调入会成功后进入会议。
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {

    @Before
    public void setUp() {
        MeetingTestSupport.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        MeetingTestSupport.stopService();
    }

    /** 与 ChatMeetingList_LVAdapter 的"进入会议"相同的参数 */
    private static void joinAsTheMeetingList(String meetId, String password) {
        // The account, token, display name and server stay the same; only the meeting number and
        // password vary between tests.
        HuiJianSdk.getInstance().joinMeeting(app(), "sr-app", "sr-secret", "http://127.0.0.1:8080", "sr-u1",
                "sr-token-u1", "张伟", meetId, password);
    }

    @Test
    public void joiningByNumberEntersTheMeetingAndListsMe() throws Exception {
        joinAsTheMeetingList("80010001", "6688");
        // enterMeeting returns the meeting activity, and every later check works on that instance.
        SRVideoActivity activity = enterMeeting();

        assertEquals("80010001", text(activity.getWindow().getDecorView(), R.id.tvLoading));
        activity.findViewById(R.id.btnParticipant).performClick();
        View list = latestPopup().getContentView();
        // The header counts one participant: the person who joined.
        assertEquals("参会人(1)", text(list, R.id.tvContent));
        ListView rows = (ListView) list.findViewById(R.id.participant_list);
        // Row 0 is the joiner, marked as self.
        View me = rows.getAdapter().getView(0, null, rows);
        assertEquals("张伟", text(me, R.id.participant_item__name));
        assertEquals("(我)", text(me, R.id.participant_item_master));
        // 入会的不是主持人：没有全体静音
        assertEquals(View.GONE, list.findViewById(R.id.mute_all_layout).getVisibility());
        latestPopup().dismiss();

        // 会议中再打开会议列表：回到正在进行的会议
        assertTrue(HuiJianSdk.getInstance().onBackMeeting(app()));
        assertNotNull(MeetingTestSupport.nextStarted(false, SRVideoActivity.class.getName()));

        leave(activity);
        assertFalse(HuiJianSdk.getInstance().onBackMeeting(app()));
    }

    @Test
    public void aWrongMeetingNumberShowsTheModuleTextAndCloses() throws Exception {
        // A non-numeric number never joins, so openMeetingScreen is used instead of enterMeeting,
        // and the test only waits for the screen to finish.
        joinAsTheMeetingList("8001x", "");
        final SRVideoActivity activity = openMeetingScreen().get();
        waitUntil("入会失败后界面没有关闭", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The toast shows the module's own "meeting does not exist" text.
        assertEquals("会议不存在", ShadowToast.getTextOfLatestToast());
        // 关掉的界面不再收会议中的事件
        MeetingTestSupport.closeScreen();
        // A count of zero shows the closed activity stopped observing CameraEvent.
        assertEquals(0, CameraEvent.getInstance().countObservers());
    }
}
