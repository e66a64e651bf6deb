/*
 * Tests staff-side meeting and activity management against the stub server that MeetingTestSupport
 * prepares. Each test logs in, opens a screen from a Bundle and waits for its list to fill. It
 * clicks a row or a button, then starts the next screen by hand from the intent the click queued.
 * Attendance and leave edits go through MeetingActivitiesSignActivity and are checked in the
 * server's store by record id. The last test opens a member's related-activities page.
 */
package com.gartevik.ihold_zxztc.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.mtact.ActMtManagerActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesSignActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.SignConfirmActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.fragment.CheckLeaveListFragment;
import com.gartevik.ihold_zxztc.fragment.RelatedAct_Fragment;
import com.zrc.widget.ZrcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 工作人员的会议、活动管理：列表、详情（参与人员、请假审核）、改参与状态、扫码签到确认；委员的相关活动
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingStaffTest extends MeetingTestSupport {

    /** 首页“会议管理”图标（17）打开的列表，点开一个会议的管理详情 */
    private Meet_Active_DetailActivity openManagedMeeting(int position) throws Exception {
        // All managed-meeting tests act as the same staff user.
        login("wangfang");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "会议管理");
        bundle.putInt("intUserRole", 1);
        // Role 1 and sign 7001 are the extras this list is opened with; the same sign is used for
        // the scan-confirm screen below.
        bundle.putInt("sign", 7001);
        ActMtManagerActivity manager = start(ActMtManagerActivity.class, bundle);
        ZrcListView listView = (ZrcListView) manager.findViewById(R.id.zrcListview);
        // Exactly three managed meetings are expected; the position chooses which detail opens.
        waitForRows(listView, 3);
        clickItem(listView, position);
        Meet_Active_DetailActivity detail = startNext(manager, Meet_Active_DetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.exListview) != null);//两页在详情答复后才建起
        return detail;
    }

    @Test
    public void managesAMeetingAndChangesAnAttendeesState() throws Exception {
        Meet_Active_DetailActivity detail = openManagedMeeting(1);//常委会第五次会议
        ExpandableListView groups = (ExpandableListView) detail.findViewById(R.id.exListview);
        // The adapter is set only once the detail's data has arrived.
        waitUntil(() -> groups.getExpandableListAdapter() != null);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());//按界别：经济界、教育界
        assertEquals("经济界", text(groups.getExpandableListAdapter().getGroupView(0, true, null, groups), R.id.tv_name));

        // Tapping the state of child 0 of group 0 starts the edit screen for a result, with the
        // attendance id at3.
        groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.tv_attend).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("at3", intent.getStringExtra("strAttendId"));
        // Robolectric only records the start, so the edit screen is built from that intent.
        MeetingActivitiesSignActivity edit = start(MeetingActivitiesSignActivity.class, intent);
        ((RadioButton) edit.findViewById(R.id.rb_absent)).setChecked(true);
        edit.findViewById(R.id.btn_goto).performClick();
        // The screen finishes after a successful submit; the stored record is checked only after
        // that.
        waitUntil(edit::isFinishing);
        assertEquals("缺席", record("attendances", "at3").get("strState").getAsString());
    }

    @Test
    public void reviewsALeaveApplication() throws Exception {
        Meet_Active_DetailActivity detail = openManagedMeeting(0);//专题协商会
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView leaves = findList(fragmentView(detail, CheckLeaveListFragment.class));
        waitForRows(leaves, 1);
        assertEquals("赵敏", text(row(leaves, 0), R.id.tv_name));
        row(leaves, 0).findViewById(R.id.tv_state).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        MeetingActivitiesSignActivity audit = start(MeetingActivitiesSignActivity.class, intent);
        waitUntil(() -> "申请人:赵敏".equals(text(audit.findViewById(android.R.id.content), R.id.tv_apply_name)));
        // Submitting with no choice only shows a prompt toast and does not finish.
        audit.findViewById(R.id.btn_goto).performClick();
        waitForToast("请选择审核结果");
        ((RadioButton) audit.findViewById(R.id.rb_nopass)).setChecked(true);
        audit.findViewById(R.id.btn_goto).performClick();
        waitUntil(audit::isFinishing);
        // Refusing the leave also sets the member's attendance at7 to 未签到.
        assertEquals("未同意", record("leaveApplies", "la1").get("strState").getAsString());
        assertEquals("未签到", record("attendances", "at7").get("strState").getAsString());

        // Passing RESULT_OK back to the detail makes the leave list reload, seen as the row's
        // state text changing.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        waitUntil(() -> "未同意".equals(text(row(leaves, 0), R.id.tv_state)));
    }

    @Test
    public void refusesACodeOfAnotherKindOrAnAlreadySignedMember() throws Exception {
        login("wangfang");
        Bundle bundle = new Bundle();
        bundle.putInt("sign", 7001);
        // The scanned payload is JSON; an activity id where a meeting id is expected is refused
        // and the sign button hidden.
        bundle.putString("strEventInfo", "{\"strActivityId\":\"a2\",\"strUserId\":\"u1\"}");
        SignConfirmActivity wrongKind = start(SignConfirmActivity.class, bundle);
        waitForToast("该二维码不是会议签到码");
        assertEquals(android.view.View.GONE, wrongKind.findViewById(R.id.btn_sign).getVisibility());

        // The same bundle is reused with a meeting code of a member who has already signed.
        bundle.putString("strEventInfo", "{\"strMeetingId\":\"m101\",\"strUserId\":\"u5\"}");//赵敏已签到
        SignConfirmActivity signed = start(SignConfirmActivity.class, bundle);
        waitUntil(() -> "赵敏".equals(text(signed.findViewById(android.R.id.content), R.id.tv_name)));
        signed.findViewById(R.id.btn_sign).performClick();
        waitForToast("已签到，无需重复签到");
        // The screen stays open after the duplicate-sign toast.
        assertTrue(!signed.isFinishing());
    }

    @Test
    public void listsTheContactEventsIHaveAttended() throws Exception {
        // Related activities are seen from a member's login, not staff.
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "联系群众");
        SlscActivity slsc = start(SlscActivity.class, bundle);
        ViewPager pager = (ViewPager) slsc.findViewById(R.id.pager);
        // Page 1 holds the related-activities fragment; idling lets it create its view.
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView events = findList(fragmentView(slsc, RelatedAct_Fragment.class));
        waitForRows(events, 1);
        assertEquals("联系群众：走访天鹅湖社区", text(row(events, 0), R.id.tv_title));
        clickItem(events, 0);
        Meet_Active_DetailActivity detail = startNext(slsc, Meet_Active_DetailActivity.class);
        waitUntil(() -> "联系群众：走访天鹅湖社区".equals(text(detail.findViewById(android.R.id.content), R.id.tv_name)));
    }
}
