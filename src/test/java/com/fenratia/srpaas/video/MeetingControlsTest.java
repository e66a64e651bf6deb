/*
 * Robolectric tests for controls inside a meeting: foot buttons, phone-call muting, leaving and
 * ending, host lock, recording and force-mute, screen and whiteboard sharing, renaming, and
 * participant updates from the SDK. joinAsMember or startAsHost stores the meeting activity in a
 * field that the helpers use and that tearDown leaves if it is still open. Each click is followed
 * by settle so posted UI work finishes before assertions. Tips, popups and list rows are read back
 * through MeetingTestSupport helpers.
 */
package com.fenratia.srpaas.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratia.srpaas.video.event.SDKBackEnvent;
import com.fenratia.srpaas.video.model.impl.LocalControlModelImpl;
import com.fenratia.srpaas.video.passsdk.manages.impl.HuiJianSdk;
import com.fenratia.srpaas.video.screencap.ScreenCaptureService;
import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;
import com.fenratia.srpaas.video.widget.view.LabelView;

import org.fenratia.srpaas.entry.TermInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.fenratia.srpaas.video.MeetingTestSupport.app;
import static com.fenratia.srpaas.video.MeetingTestSupport.enterMeeting;
import static com.fenratia.srpaas.video.MeetingTestSupport.latestDialog;
import static com.fenratia.srpaas.video.MeetingTestSupport.latestPopup;
import static com.fenratia.srpaas.video.MeetingTestSupport.leave;
import static com.fenratia.srpaas.video.MeetingTestSupport.nextStarted;
import static com.fenratia.srpaas.video.MeetingTestSupport.settle;
import static com.fenratia.srpaas.video.MeetingTestSupport.text;
import static com.fenratia.srpaas.video.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 会议中的控制：底部按钮、参会人列表、更多和共享菜单，经模块自己的 presenter 调 SDK（替身应答）。
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingControlsTest {

    /**
     * Set by joinAsMember or startAsHost. tearDown uses it to leave a meeting that a test did not
     * end.
     */
    private SRVideoActivity activity;

    @Before
    public void setUp() {
        MeetingTestSupport.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // Tests that already left or ended the meeting have a finishing activity, so leave is
        // skipped for them.
        if (activity != null && !activity.isFinishing()) {
            leave(activity);
        }
        MeetingTestSupport.stopService();
    }

    private SRVideoActivity joinAsMember() throws Exception {
        HuiJianSdk.getInstance().joinMeeting(app(), "sr-app", "sr-secret", "http://127.0.0.1:8080", "sr-u1",
                "sr-token-u1", "张伟", "80010001", "6688");
        // The activity is stored and returned in one step.
        return activity = enterMeeting();
    }

    /** 调用方开一个视频会议：开会的人是主持人 */
    private SRVideoActivity startAsHost() throws Exception {
        HuiJianSdk.getInstance().startMeeting(app(), "sr-app", "sr-secret", "http://127.0.0.1:8080", "sr-u2",
                "王芳", "", "", true);
        return activity = enterMeeting();
    }

    /**
     * settle runs after every click, so dialogs, popups and state changes are in place before the
     * next line reads them.
     */
    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** 最近的提示框里的文字 */
    private static String latestTip() {
        // Tips come from two dialog layouts. The termName view is used when present, and the tv
        // view otherwise.
        Dialog dialog = latestDialog();
        View tip = dialog.findViewById(R.id.termName);
        return ((TextView) (tip != null ? tip : dialog.findViewById(R.id.tv))).getText().toString();
    }

    /** 参会人列表里自己那一行 */
    private View myRow() throws InterruptedException {
        // The popup is opened on every call so the row shows the current state. It is dismissed
        // before returning so the next click reaches the activity.
        click(R.id.btnParticipant);
        ListView rows = (ListView) latestPopup().getContentView().findViewById(R.id.participant_list);
        View row = rows.getAdapter().getView(0, null, rows);
        latestPopup().dismiss();
        return row;
    }

    private static int resourceOf(Drawable drawable) {
        // The Robolectric shadow reports the resource id the drawable was created from, so icons
        // can be compared by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void microphoneSpeakerAndCameraFollowTheFootButtons() throws Exception {
        joinAsMember();

        // In this test each mute click toggles the microphone. The tip text and the
        // participant-row icon must both follow the toggle.
        click(R.id.btnMute);
        assertEquals("麦克风已关闭", latestTip());
        assertEquals(R.drawable.audio_off, resourceOf(myRow().findViewById(R.id.participant_item_mic).getBackground()));
        click(R.id.btnMute);
        assertEquals("麦克风已打开", latestTip());
        assertEquals(R.drawable.audio_on, resourceOf(myRow().findViewById(R.id.participant_item_mic).getBackground()));

        // Speaker state is 0 or 1. The expected tip depends on the state before the click, and 1 -
        // speaker is the value expected after it.
        int speaker = LocalControlModelImpl.getInstance().getSpeakerState();
        click(R.id.btnSpeaker);
        assertEquals(speaker == 1 ? "已切换到听筒" : "已切换到扬声器", latestTip());
        assertEquals(1 - speaker, LocalControlModelImpl.getInstance().getSpeakerState());

        // In this test a member joining a video meeting starts with the camera on, and each video
        // click flips it.
        assertTrue(MeetingTestSupport.isCameraOn());
        click(R.id.btnVideo);
        assertFalse(MeetingTestSupport.isCameraOn());
        click(R.id.btnVideo);
        assertTrue(MeetingTestSupport.isCameraOn());
    }

    private static void phone(String state) throws InterruptedException {
        // This sends the same broadcast the system sends when the phone state changes, with the
        // state given as an extra.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        settle();
    }

    @Test
    public void aPhoneCallMutesTheMeetingUntilHangingUp() throws Exception {
        joinAsMember();
        // getMicState is false while the microphone is open and true while it is muted. Ringing
        // mutes and going idle restores.
        assertFalse(LocalControlModelImpl.getInstance().getMicState());
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(LocalControlModelImpl.getInstance().getMicState());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(LocalControlModelImpl.getInstance().getMicState());
    }

    @Test
    public void myOwnCallAfterAnEarlierOneKeepsTheMicrophoneIMuted() throws Exception {
        joinAsMember();
        // After a call has ended, the user mutes by hand. A later outgoing call goes off-hook
        // without ringing, and when it ends the microphone must stay muted.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        click(R.id.btnMute);
        assertTrue(LocalControlModelImpl.getInstance().getMicState());
        // 自己打出去的电话：没有响铃
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(LocalControlModelImpl.getInstance().getMicState());
    }

    @Test
    public void leavingAsksFirstAndClosesWhenTheServiceHasLetUsGo() throws Exception {
        joinAsMember();
        // For a member, the end button opens a confirmation whose submit button leaves the
        // meeting.
        click(R.id.btnEnd);
        View confirm = latestDialog().getWindow().getDecorView();
        assertEquals("确定要离开会议吗？", text(confirm, R.id.mContent));
        assertEquals("离开会议", text(confirm, R.id.btnSubmit));
        confirm.findViewById(R.id.btnSubmit).performClick();
        waitUntil("离会后界面没有关闭", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Once the screen has closed, onBackMeeting reports that there is no meeting to return to.
        assertFalse(HuiJianSdk.getInstance().onBackMeeting(app()));
    }

    @Test
    public void theHostEndsTheMeetingForEverybody() throws Exception {
        startAsHost();
        click(R.id.btnEnd);
        // The host's end dialog has a separate button that ends the meeting for everyone.
        latestDialog().findViewById(R.id.btnEMeet).performClick();
        waitUntil("结束会议后界面没有关闭", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(HuiJianSdk.getInstance().onBackMeeting(app()));
    }

    /** 更多 → 录制菜单项（显示 label），确认 */
    private void record(String label) throws InterruptedException {
        click(R.id.btnMore);
        View more = latestPopup().getContentView();
        assertEquals(label, text(more, R.id.record_txt));
        more.findViewById(R.id.record_meeting_layout).performClick();
        settle();
        latestDialog().findViewById(R.id.btn_sure).performClick();
        settle();
    }

    @Test
    public void theHostLocksAndRecordsTheMeetingAndForceMutesEverybody() throws Exception {
        startAsHost();
        // The host's own row shows both the host mark and the self mark.
        assertEquals("(主持人,我)", text(myRow(), R.id.participant_item_master));

        click(R.id.btnMore);
        View more = latestPopup().getContentView();
        assertEquals("锁定会议", text(more, R.id.lock_txt));
        more.findViewById(R.id.lock_meeting_layout).performClick();
        settle();
        // Locking shows the unlock button on the meeting screen. Clicking it unlocks and hides the
        // button again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnUnLockConf).getVisibility());
        assertEquals("会议已锁定，其他人不能加入", latestTip());
        click(R.id.btnUnLockConf);
        assertEquals(View.GONE, activity.findViewById(R.id.btnUnLockConf).getVisibility());
        assertEquals("会议已解锁", latestTip());

        // 录制：用 SDK 报告的媒体处理器和屏幕开始，头部显示录制标记，停止后标记消失
        record("录制会议");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMeetRecord).getVisibility());
        record("停止录制");
        assertEquals(View.GONE, activity.findViewById(R.id.btnMeetRecord).getVisibility());
        assertEquals("会议录制已停止", latestTip());

        click(R.id.btnParticipant);
        View list = latestPopup().getContentView();
        // The mute-all row is visible for the host but hidden for members.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mute_all_layout).getVisibility());
        list.findViewById(R.id.all_mute).performClick();
        settle();
        // 不勾选"允许参会人自己解除静音"：强制静音
        latestDialog().findViewById(R.id.btn_force).performClick();
        settle();
        assertTrue(LocalControlModelImpl.getInstance().isForceMute());
        latestPopup().dismiss();
    }

    @Test
    public void sharingTheScreenUntilStoppedAndOpeningTheWhiteboard() throws Exception {
        joinAsMember();
        click(R.id.btnShare);
        latestPopup().getContentView().findViewById(R.id.share_screen_layout).performClick();
        settle();
        // 系统的录屏确认：用户同意
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        // The share button's label changes asynchronously after consent, so the test polls for it.
        waitUntil("共享没有开始", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "停止共享".equals(text(activity.getWindow().getDecorView(), R.id.btnShare));
            }
        });
        assertNotNull(nextStarted(true, ScreenCaptureService.class.getName()));

        // Clicking while sharing stops the share directly, with no menu, and the label returns to
        // its idle text.
        click(R.id.btnShare);
        assertEquals("共享", text(activity.getWindow().getDecorView(), R.id.btnShare));

        click(R.id.btnShare);
        latestPopup().getContentView().findViewById(R.id.share_whiteboard_layout).performClick();
        settle();
        // 白板：本地全屏画板
        assertTrue(latestPopup().isShowing());
        assertTrue(latestPopup().getContentView() instanceof LabelView);
        latestPopup().dismiss();
    }

    @Test
    public void renamingMyselfFromTheParticipantList() throws Exception {
        joinAsMember();
        click(R.id.btnParticipant);
        ListView rows = (ListView) latestPopup().getContentView().findViewById(R.id.participant_list);
        // Clicking the own row opens a dialog of controls. The rename entry is found by its text,
        // not by position, and if the text appears more than once the last match is kept.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.participant_item).performClick();
        settle();
        ListView controls = (ListView) latestDialog().findViewById(R.id.partivipant_control_list);
        ListAdapter adapter = controls.getAdapter();
        View rename = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, controls);
            if ("改名".equals(text(item, R.id.control_txt))) {
                rename = item;
            }
        }
        assertNotNull("没有改名", rename);
        rename.findViewById(R.id.control_item_layout).performClick();
        settle();
        Dialog change = latestDialog();
        ((EditText) change.findViewById(R.id.change_name_edit)).setText("张伟委员");
        change.findViewById(R.id.complete_change_name_btn).performClick();
        settle();
        latestPopup().dismiss();
        assertEquals("张伟委员", text(myRow(), R.id.participant_item__name));
    }

    /**
     * termid and suid are both set to the same id for these test terms.
     */
    private static TermInfo term(int id, String name, boolean online) {
        TermInfo term = new TermInfo();
        term.setTermid(id);
        term.setSuid(id);
        term.setTername(name);
        term.setOnline(online);
        return term;
    }

    /** 参会人列表里的行数 */
    private int participantRows() throws InterruptedException {
        click(R.id.btnParticipant);
        ListView rows = (ListView) latestPopup().getContentView().findViewById(R.id.participant_list);
        // getCount counts all rows, including members who have not joined.
        int count = rows.getAdapter().getCount();
        latestPopup().dismiss();
        return count;
    }

    @Test
    public void removingAnAbsentAndAPresentMemberTogetherFromTheList() throws Exception {
        joinAsMember();
        // SDK 报告：新增一位未入会的参会人，再一次删掉他和一位在会的参会人
        SDKBackEnvent.getInstance().onUpdateAddPaticipantsCallback(Arrays.asList(term(11, "李明", false)));
        settle();
        assertEquals(2, participantRows());
        SDKBackEnvent.getInstance().onUpdateDelPaticipantsCallback(Arrays.asList(term(11, "李明", false), term(12, "王芳", true)));
        settle();
        assertEquals(1, participantRows());
    }
}
