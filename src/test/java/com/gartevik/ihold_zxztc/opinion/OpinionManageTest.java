/*
 * Robolectric tests for the staff side of social-opinion management. The @Before step logs in the
 * staff user and opens the dashboard, with a grid of state counts and an expandable tracking
 * group. The helpers tap a grid item or a child of group 0, capture the started Intent and start
 * the target list by hand. From each list, the tests drive a remind, urge, leader-instruction,
 * delay, return or review action through its screen. They assert the toast, the result code and
 * the fields written back to the fake server's records, which some tests change beforehand to
 * reach a particular case.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.DelayAuditActivity;
import com.gartevik.ihold_zxztc.activity.home.LeaderApprovalActivity;
import com.gartevik.ihold_zxztc.activity.home.MeetingSpeakCheckActivity;
import com.gartevik.ihold_zxztc.activity.home.MeetingSpeakListActivity;
import com.gartevik.ihold_zxztc.activity.home.OnBackActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinionsListActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinionsManagerActivity;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.bean.SocialOpinionsListBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社情民意管理（工作人员）：首页“社情民意管理”进入首页宫格和跟踪分组，各状态列表的提醒、催办、
 * 领导批示、延期审核、申退审核，以及待审信息的审核
 */
@RunWith(RobolectricTestRunner.class)
public class OpinionManageTest extends ScreenTest {

    /**
     * Set by openTile before each test; every helper that captures a started intent reads it from
     * this activity.
     */
    private SocialOpinionsManagerActivity dashboard;

    @Before
    public void openTile() throws Exception {
        loginAs("wangfang");
        dashboard = start(SocialOpinionsManagerActivity.class, tile("社情民意管理"));
        // The grid is filled in after the dashboard's data loads, so tests wait until it exists
        // before tapping it.
        waitFor(() -> grid() != null);
    }

    private GridView grid() {
        return (GridView) dashboard.findViewById(R.id.gv_zxtamain);
    }

    /** Opens the list of a 跟踪督办 item (group 0 below the header grid), as a tap on it does. */
    private SocialOpinionsListActivity openTrackList(int child) {
        ExpandableListView groups = (ExpandableListView) dashboard.findViewById(R.id.exListview);
        // Flat position in the adapter: the list's header views come first, then one row for group
        // 0 itself, then its children. For example, with one header view, child 0 is at position
        // 2. This assumes group 0 is expanded.
        int position = groups.getHeaderViewsCount() + 1 + child;
        // The row view comes from the adapter for that position, because the tap handler is given
        // a view and the on-screen child may not exist yet.
        groups.performItemClick(groups.getAdapter().getView(position, null, groups), position, 0);
        return start(SocialOpinionsListActivity.class, shadowOf(dashboard).getNextStartedActivityForResult().intent);
    }

    private SocialOpinionsListActivity openGridList(int item) {
        grid().performItemClick(rowView(grid(), item), item, 0);
        return start(SocialOpinionsListActivity.class, shadowOf(dashboard).getNextStartedActivityForResult().intent);
    }

    private ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.zrcListview);
    }

    /** Dates an opinion today, so that the current year's lists hold it. */
    private void datedToday(String id) {
        // The date comes from the device clock and default time zone, in the yyyy-MM-dd form the
        // records use.
        record("infos", "strId", id).addProperty("dtPubDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }

    @Test
    public void dashboardCountsEachStateFromTheRecords() {
        // Three grid items; item 0 opens pending review, item 1 the unassigned list and item 2 the
        // leader-instruction list, as the tests below use them.
        List<Object> items = rows(grid());
        assertEquals(3, items.size());
        ProposalManagementListBean.ProposalManagement toAssign = (ProposalManagementListBean.ProposalManagement) items.get(1);
        assertEquals("待交办", toAssign.getStrName());
        assertEquals(1, toAssign.getIntNumber());
        assertEquals("3件", text(rowView(grid(), 2), R.id.tv_count));
        ExpandableListView groups = (ExpandableListView) dashboard.findViewById(R.id.exListview);
        assertEquals("跟踪督办", ((ProposalManagementListBean.ProposalManagementList) groups.getExpandableListAdapter().getGroup(0)).getStrName());
        // Group 0 has five children. openTrackList indexes them 0 to 3 as to-sign, in-handling,
        // delay requests and return requests.
        assertEquals(5, groups.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void stateListShowsTheOpinionsWithTheirActions() {
        SocialOpinionsListActivity toAssign = openGridList(1);
        assertEquals("待交办", text(toAssign.getWindow().getDecorView(), R.id.tv_head_title));
        List<Object> rows = rows(list(toAssign));
        assertEquals(4, rows.size());
        assertEquals("关于优化公交线网的建议", ((SocialOpinionsListBean.SocialOpinionsBean) rows.get(0)).getStrMasTitle());
        // Each row carries its state's action button; for unassigned opinions the first button
        // reads 交办.
        assertEquals("交办", text(rowView(list(toAssign), 0), R.id.btn_operation1));
    }

    @Test
    public void remindsTheUnitToSignAndRefusesToUrgeAFinishedOne() {
        SocialOpinionsListActivity toSign = openTrackList(0);
        assertEquals(View.VISIBLE, rowView(list(toSign), 0).findViewById(R.id.tv_main).getVisibility());
        rowView(list(toSign), 0).findViewById(R.id.btn_operation1).performClick();
        press("确定");
        assertEquals("提醒成功！", toast());
        // The remind count of distribution d2 goes from 0 to 1 after a single confirmed remind.
        assertEquals(1, record("infoDists", "strId", "d2").get("intRemindCount").getAsInt());

        SocialOpinionsListActivity handling = openTrackList(1);
        // d1 is moved to stage "3" after its list has loaded, so the row still offers the urge
        // button, and the refusal has to come from the server-side check.
        record("infoDists", "strId", "d1").addProperty("strStage", "3");
        rowView(list(handling), 1).findViewById(R.id.btn_operation2).performClick();
        press("确定");
        assertEquals("该信息不在办理中，无需催办！", toast());
    }

    @Test
    public void recordsALeaderInstructionAndShowsIt() {
        // Without today's date, i1 and i3 would fall outside the current year's list that grid
        // item 2 opens.
        datedToday("i1");
        datedToday("i3");
        SocialOpinionsListActivity leaderList = openGridList(2);
        List<Object> rows = rows(list(leaderList));
        // Finds i1's row by id, so the test does not depend on the order the server returns rows
        // in.
        int i1 = rows.indexOf(rows.stream().filter(r -> "i1".equals(((SocialOpinionsListBean.SocialOpinionsBean) r).getStrId())).findFirst().get());
        rowView(list(leaderList), i1).findViewById(R.id.btn_operation1).performClick();
        LeaderApprovalActivity approval = start(LeaderApprovalActivity.class, shadowOf(leaderList).getNextStartedActivityForResult().intent);
        assertEquals("领导批示", text(approval.getWindow().getDecorView(), R.id.tv_head_title));

        approval.findViewById(R.id.btn_goto).performClick();
        // Submitting with no leader entered is rejected with a toast before anything is sent.
        assertEquals("请输入批示领导", toast());
        ((EditText) approval.findViewById(R.id.et_leader)).setText("市委主要领导");
        approval.findViewById(R.id.tv_type_icon).performClick();
        // The 市领导 choice is saved as leader type "03", as checked below.
        choose("市领导");
        ((EditText) approval.findViewById(R.id.et_content)).setText("请交通部门抓紧落实。");
        approval.findViewById(R.id.btn_goto).performClick();
        waitFor(approval::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(approval).getResultCode());
        JsonObject info = record("infos", "strId", "i1");
        assertEquals("1", field(info, "strLeaderState"));
        assertEquals("03", field(info, "strLeaderType"));

        // Opening the screen with strLeaderState "1" and the opinion id switches it to read-only
        // view mode, which shows the saved instruction.
        Bundle view = new Bundle();
        view.putString("strLeaderState", "1");
        view.putString("strId", "i1");
        LeaderApprovalActivity shown = start(LeaderApprovalActivity.class, view);
        assertEquals("查看批示", text(shown.getWindow().getDecorView(), R.id.tv_head_title));
        assertEquals("请交通部门抓紧落实。", text(shown.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("市领导", text(shown.getWindow().getDecorView(), R.id.tv_type));
    }

    @Test
    public void agreesToADelayRequest() {
        SocialOpinionsListActivity delays = openTrackList(2);
        rowView(list(delays), 0).findViewById(R.id.btn_operation1).performClick();
        Intent intent = shadowOf(delays).getNextStartedActivityForResult().intent;
        // The flag tells the shared delay-audit screen it is handling a social opinion rather than
        // another kind of record.
        assertTrue(intent.getBooleanExtra("isSocialOpinions", false));
        DelayAuditActivity audit = start(DelayAuditActivity.class, intent);
        assertEquals("2025-09-30", text(audit.getWindow().getDecorView(), R.id.tv_date));

        ((EditText) audit.findViewById(R.id.et_idea)).setText("同意延期。");
        audit.findViewById(R.id.btn_goto).performClick();
        waitFor(audit::isFinishing);
        assertEquals("延期审核成功！", toast());
        // Agreeing sets the delay request's state to "1" and copies the requested date,
        // 2025-09-30, into d1's limit date.
        assertEquals("1", field(record("infoDelays", "strPubDelayId", "pd1"), "strState"));
        assertEquals("2025-09-30", field(record("infoDists", "strId", "d1"), "strLimitDate"));
    }

    @Test
    public void approvesAReturnAndAssignsTheOpinionAnew() {
        SocialOpinionsListActivity backs = openTrackList(3);
        rowView(list(backs), 0).findViewById(R.id.btn_operation1).performClick();
        Intent intent = shadowOf(backs).getNextStartedActivityForResult().intent;
        // The return is for opinion i6, whose current handling unit is shown before a new one is
        // picked.
        assertEquals("i6", intent.getStringExtra("strPubId"));
        OnBackActivity review = start(OnBackActivity.class, intent);
        assertEquals("市交通运输局", text(review.getWindow().getDecorView(), R.id.tv_system));

        // another handling system picked anew in ChooseUnitActivity
        review.findViewById(R.id.tv_system).performClick();
        Intent chooser = shadowOf(review).getNextStartedActivityForResult().intent;
        // The unit chooser returns a comma-terminated list of unit names; here it holds one unit.
        Intent picked = new Intent().putExtra("strChooseUnitId", "市教育局,");
        shadowOf(review).receiveResult(chooser, Activity.RESULT_OK, picked);
        review.findViewById(R.id.btn_goto).performClick();
        waitFor(review::isFinishing);

        assertEquals("申退审核成功！", toast());
        assertEquals("4", field(record("infoDists", "strId", "d3"), "strStage"));
        // Approving the return moves d3 to stage "4" and creates a new distribution of i6 to the
        // chosen education unit.
        assertFalse(server.store().list("infoDists", d -> field(d, "strPubId").equals("i6") && field(d, "strUnitId").equals("unit-edu")).isEmpty());
    }

    @Test
    public void approvesAReturnWhoseDetailsDidNotLoad() {
        SocialOpinionsListActivity backs = openTrackList(3);
        rowView(list(backs), 0).findViewById(R.id.btn_operation1).performClick();
        Intent intent = shadowOf(backs).getNextStartedActivityForResult().intent;
        // Changing the return record's id after the list captured the intent makes the detail
        // lookup miss. The screen opens with the 申退信息不存在！ toast and no prefilled fields.
        record("infoBacks", "strPubId", "i6").addProperty("strId", "b9");
        OnBackActivity review = start(OnBackActivity.class, intent);
        assertEquals("申退信息不存在！", toast());

        // With no details loaded, the handling type has to be chosen by hand before a system can
        // be picked.
        review.findViewById(R.id.tv_type).performClick();
        choose("承办系统");
        review.findViewById(R.id.tv_system).performClick();
        Intent chooser = shadowOf(review).getNextStartedActivityForResult().intent;
        shadowOf(review).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("strChooseUnitId", "市教育局,"));
        review.findViewById(R.id.btn_goto).performClick();
        waitFor(review::isFinishing);

        assertEquals("申退审核成功！", toast());
        assertEquals("4", field(record("infoDists", "strId", "d3"), "strStage"));
    }

    @Test
    public void reviewsAPendingOpinionFromTheFirstGridItem() {
        // Only i2 is dated today, so the pending list opened from grid item 0 shows exactly one
        // row.
        datedToday("i2");
        grid().performItemClick(rowView(grid(), 0), 0, 0);
        Intent intent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertTrue(intent.getBooleanExtra("isSocialOpinions", false));
        MeetingSpeakListActivity pending = start(MeetingSpeakListActivity.class, intent);
        ListView rows = (ListView) pending.findViewById(R.id.zrcListview);
        assertEquals(1, rows(rows).size());

        rowView(rows, 0).findViewById(R.id.tv_type).performClick();
        Intent review = shadowOf(pending).getNextStartedActivityForResult().intent;
        MeetingSpeakCheckActivity check = start(MeetingSpeakCheckActivity.class, review);
        assertEquals("待审信息审核", text(check.getWindow().getDecorView(), R.id.tv_head_title));
        check.findViewById(R.id.btn_goto).performClick();
        // Submitting without a review result is rejected with a toast.
        assertEquals("请选择审核结果", toast());

        check.findViewById(R.id.tv_type).performClick();
        choose("采用");
        ((EditText) check.findViewById(R.id.et_content)).setText("予以采用。");
        check.findViewById(R.id.btn_goto).performClick();
        waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        JsonObject info = record("infos", "strId", "i2");
        // Choosing 采用 stores 已采用 as the usage text and saves the entered comment with it.
        assertEquals("已采用", field(info, "strUseNum"));
        assertEquals("予以采用。", field(info, "strComment"));

        // Returning RESULT_OK to the pending list reloads it, and the reviewed i2 no longer
        // appears.
        shadowOf(pending).receiveResult(review, Activity.RESULT_OK, null);
        settle();
        assertEquals(0, rows(rows).size());
    }
}
