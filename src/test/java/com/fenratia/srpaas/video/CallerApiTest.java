/*
 * Robolectric tests for the entry points a caller uses: starting a meeting, joining by link,
 * reading meeting and participant info, and logging in to the video service. setUp grants
 * permissions and registers meetingListener, which copies each meeting-state notification into
 * events. tearDown removes the listener and stops the service so each test starts without a
 * meeting. Callbacks are assumed to arrive before the method returns, except for login, which is
 * polled with waitUntil.
 */
package com.fenratia.srpaas.video;

import android.app.Dialog;

import com.fenratia.srpaas.video.passsdk.manages.ConferenceInfo;
import com.fenratia.srpaas.video.passsdk.manages.HuiJianLoginEvent;
import com.fenratia.srpaas.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.srpaas.video.passsdk.manages.LoginListener;
import com.fenratia.srpaas.video.passsdk.manages.MeetingListener;
import com.fenratia.srpaas.video.passsdk.manages.OnGetMeetingInfoListener;
import com.fenratia.srpaas.video.passsdk.manages.OnGetParticipantInfoListener;
import com.fenratia.srpaas.video.passsdk.manages.Participant;
import com.fenratia.srpaas.video.passsdk.manages.TermInfo;
import com.fenratia.srpaas.video.passsdk.manages.impl.HuiJianSdk;
import com.fenratia.srpaas.video.third.ThirdApi;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;

import org.fenratia.srpaas.entry.SRError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.fenratia.srpaas.video.MeetingTestSupport.app;
import static com.fenratia.srpaas.video.MeetingTestSupport.enterMeeting;
import static com.fenratia.srpaas.video.MeetingTestSupport.latestDialog;
import static com.fenratia.srpaas.video.MeetingTestSupport.leave;
import static com.fenratia.srpaas.video.MeetingTestSupport.nextStarted;
import static com.fenratia.srpaas.video.MeetingTestSupport.settle;
import static com.fenratia.srpaas.video.MeetingTestSupport.text;
import static com.fenratia.srpaas.video.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 视频模块给调用方的接口：开视频/音频会议、链接入会、参会人和会议信息、会议状态通知、登录视频服务。
 */
@RunWith(RobolectricTestRunner.class)
public class CallerApiTest {

    /**
     * Each entry is the state code and message joined by a space. Tests check membership with
     * contains, so the order of events and any extra events do not matter.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Only state notifications are recorded; term join and leave callbacks are ignored.
     */
    private final MeetingListener meetingListener = new MeetingListener() {
        @Override
        public void onTermLeaveCallBack(String huiYiId, TermInfo term, SRError error) {
        }

        @Override
        public void onNewTermJoinCallBack(String huiYiId, TermInfo term) {
        }

        @Override
        public void onMeetingState(String huiYiId, int what, String message) {
            events.add(what + " " + message);
        }
    };

    @Before
    public void setUp() {
        MeetingTestSupport.grantPermissions();
        HuiJianSDKEvent.getInstance().addMeetingListener(meetingListener);
    }

    @After
    public void tearDown() throws Exception {
        HuiJianSDKEvent.getInstance().addMeetingListener(null);
        MeetingTestSupport.stopService();
    }

    /**
     * The one-element array lets the anonymous listener store a value. A success gives the
     * conference id, and a failure gives "code message". The method returns null if neither
     * callback ran before getMeetingInfo returned.
     */
    private static String meetingInfo() {
        final String[] answer = new String[1];
        HuiJianSdk.getInstance().getMeetingInfo(app(), new OnGetMeetingInfoListener() {
            @Override
            public void onSuccess(ConferenceInfo info) {
                answer[0] = info.getConfId();
            }

            @Override
            public void onFailed(int errcode, String error) {
                answer[0] = errcode + " " + error;
            }
        });
        return answer[0];
    }

    @Test
    public void anAudioMeetingStartsWithoutVideoAndReportsItsInformation() throws Exception {
        // The final false is what this test expects to produce an audio-only meeting: video and
        // camera buttons disabled and the camera off.
        HuiJianSdk.getInstance().startMeeting(app(), "sr-app", "sr-secret", "http://127.0.0.1:8080", "sr-u2",
                "sr-token-u2", "王芳", "", "", false);
        SRVideoActivity activity = enterMeeting();

        assertFalse(activity.findViewById(R.id.btnVideo).isEnabled());
        assertFalse(activity.findViewById(R.id.btnCamera).isEnabled());
        assertFalse(MeetingTestSupport.isCameraOn());
        // The loading text shows the conference id, and getMeetingInfo must report the same id.
        String confId = text(activity.getWindow().getDecorView(), R.id.tvLoading);
        assertEquals(confId, meetingInfo());
        final List<String> names = new ArrayList<String>();
        // A failure adds the error text to names, so the list comparison below fails and shows
        // that text.
        HuiJianSdk.getInstance().getParticipantInfoList(app(), new OnGetParticipantInfoListener() {
            @Override
            public void onSuccess(List<Participant> list) {
                for (Participant participant : list) {
                    names.add(participant.getNikeName());
                }
            }

            @Override
            public void onFailed(int errcode, String error) {
                names.add(error);
            }
        });
        // Exactly one participant is expected, and it is the person who started the meeting.
        assertEquals("[王芳]", names.toString());
        // Passing events.toString() as the message prints everything that was received if the
        // expected event is missing.
        assertTrue(events.toString(), events.contains("10020 入会成功"));

        leave(activity);
        assertTrue(events.toString(), events.contains("10022 离开会议"));
        // After leaving, getMeetingInfo reports failure code 1001 with the module's "no current
        // meeting" text.
        assertEquals("1001 当前没有会议，无法获取会议信息", meetingInfo());
    }

    /**
     * Every link join uses the same account and server. Only the conference id changes, which lets
     * the test compare a same-meeting link with a different-meeting link.
     */
    private static void joinByLink(String confId) {
        ThirdApi.getIntance(app()).joinMeetingUrlConf(app(), "/api/v2", "sr-app", "sr-secret", "http://127.0.0.1:8080",
                "/SRhuijian.html?id=", "sr-u1", "张伟", confId, "");
    }

    @Test
    public void aLinkJoinsItsMeetingAndALinkToAnotherOneAsksToLeaveFirst() throws Exception {
        joinByLink("80010001");
        final SRVideoActivity activity = enterMeeting();
        assertEquals("80010001", text(activity.getWindow().getDecorView(), R.id.tvLoading));

        // 同一个会议的链接：回到当前会议
        joinByLink("80010001");
        // For a link to the meeting already open, running the service must start SRVideoActivity
        // again, which brings the current meeting back.
        MeetingTestSupport.runService();
        assertNotNull(nextStarted(false, SRVideoActivity.class.getName()));

        // 另一个会议的链接：先问是否离开当前会议
        joinByLink("80010004");
        MeetingTestSupport.runService();
        assertNotNull(nextStarted(false, SRVideoActivity.class.getName()));
        // settle lets the confirmation dialog appear before latestDialog reads it.
        settle();
        Dialog ask = latestDialog();
        assertEquals("您正在会议中，是否离开当前会议并加入新的会议？", text(ask.getWindow().getDecorView(), R.id.mContent));
        // Confirming the dialog leaves the current meeting. The old activity must finish before
        // the new meeting opens.
        ask.findViewById(R.id.btnSubmit).performClick();
        waitUntil("没有离开当前会议", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // 离开后按链接加入新的会议
        MeetingTestSupport.closeScreen();
        settle();
        SRVideoActivity next = MeetingTestSupport.waitInMeeting(MeetingTestSupport.openStartedScreen().get());
        assertEquals("80010004", text(next.getWindow().getDecorView(), R.id.tvLoading));
        leave(next);
    }

    @Test
    public void theVideoServiceLoginAnswersTheLoginListener() throws Exception {
        // Each login answer's success flag is stored here. The polling below needs at least one
        // answer to arrive.
        final List<Boolean> answers = new ArrayList<Boolean>();
        HuiJianLoginEvent.getInstance().addLoginListener(new LoginListener() {
            @Override
            public void onLoginState(boolean isLoginSuccess, String uid, String nickName, String token) {
                answers.add(isLoginSuccess);
            }
        });
        // The test expects this login to fail, so the only answer is false. The answer is
        // asynchronous, which is why waitUntil polls for it.
        HuiJianSdk.getInstance().onLogin(app(), "sr-u1", "123456", "sr-app", "sr-secret", "http://127.0.0.1:8080");
        waitUntil("登录没有回答", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        assertEquals("[false]", answers.toString());
        // The login listener is cleared here because tearDown only clears the meeting listener.
        HuiJianLoginEvent.getInstance().addLoginListener(null);
    }
}
