/*
 * Takes the proposal-office staff role through the handling chain against a stub server. The steps
 * are the management dashboard, the filing queue, receiving with a topic, audit, pre-filing,
 * assignment to units, pre-assignment feedback, sign reminders, urging, delay audit and return
 * audit. Each test seeds proposals and dists (per-unit assignments) through the base-class helpers
 * and opens one screen with the extras its caller would pass. It then drives that screen's widgets
 * and reads the store back to check what the server recorded. Some tests chain screens by taking
 * the intent a list started and launching the next activity with its extras. Flow preferences set
 * before a screen starts decide which variant of that screen appears.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.AuditProposalActivity;
import com.gartevik.ihold_zxztc.activity.home.ChooseUnitActivity;
import com.gartevik.ihold_zxztc.activity.home.DelayAuditActivity;
import com.gartevik.ihold_zxztc.activity.home.OnBackActivity;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.bean.UpUnitListBean;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案办（工作人员王芳，intUserRole 1）：管理首页、各待办、交办、跟踪和审核
 */
@RunWith(RobolectricTestRunner.class)
public class ProposalOfficeTest extends ProposalTestBase {

    @Before
    public void setUp() throws Exception {
        // Every test here runs under the office account, and the seeded records and expected
        // buttons depend on that role.
        login("wangfang");
    }

    @Test
    public void dashboardCountsTheQueuesAndOpensOne() {
        // Two proposals queued at strOnlyType "51" are what give the first tile a count of 2.
        proposal("t1", "已上报", "51");
        proposal("t2", "已上报", "51");
        // 首页 "15" 打开提案管理时的参数
        ProposalManagementActivity activity = start(ProposalManagementActivity.class, homeExtras("提案管理"));
        ExpandableListView exListView = (ExpandableListView) activity.findViewById(R.id.exListview);
        // A non-null list adapter means the dashboard reply has arrived, so the grid tiles can be
        // read after it.
        waitFor(() -> exListView.getExpandableListAdapter() != null);
        GridView grid = (GridView) activity.findViewById(R.id.gv_zxtamain);
        ProposalManagementListBean.ProposalManagement tile = (ProposalManagementListBean.ProposalManagement) grid.getItemAtPosition(0);
        assertEquals("待立案", tile.getStrName());
        assertEquals(2, tile.getIntNumber());
        assertEquals(2, exListView.getExpandableListAdapter().getGroupCount());

        // Tapping tile 0 opens the queue list with that tile's type. The default of true in
        // getBooleanExtra makes the check fail if isUnit is missing, not only if it is true.
        grid.performItemClick(null, 0, 0);
        Intent intent = nextStarted(activity, ProposalDealListActivity.class);
        assertEquals("51", intent.getStringExtra("strOnlyType"));
        assertEquals(false, intent.getBooleanExtra("isUnit", true));
    }

    @Test
    public void toDoQueueMarksAProposalNotFiledAndOpensFiling() {
        proposal("t1", "已上报", "51");
        proposal("t2", "已上报", "51");
        ProposalDealListActivity activity = start(ProposalDealListActivity.class,
                extras("headTitle", "待立案", "intState", 0, "strOnlyType", "51", "isUnit", false));
        ListView listView = (ListView) activity.findViewById(R.id.zrcListview);
        // Rows come from the server in seeding order, so row 0 is t1.
        awaitRows(listView, 2);

        // The file button must pass the row's own proposal id to the classification screen.
        click(row(listView, 0), "立案");
        assertEquals("t1", nextStarted(activity, ProposalClassificationActivity.class).getStringExtra("strId"));

        // The not-file action needs the dialog confirmation. After it, the list reloads without
        // t1, leaving one row, and the store records the new flow state.
        click(row(listView, 0), "不予立案");
        clickDialog("确定");
        waitForToast("操作成功");
        awaitRows(listView, 1);
        assertEquals("不予立案", field("proposals", "t1", "strFlowState"));
    }

    @Test
    public void receivingWithAClassificationMovesItToAudit() {
        // With strFlowType "1" the classification screen acts as the receiving step, which the
        // title check confirms.
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "strFlowType", "1");
        proposal("t1", "已上报", "51");
        ProposalClassificationActivity activity = start(ProposalClassificationActivity.class, extras("strId", "t1"));
        assertEquals("提案接收", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        activity.findViewById(R.id.tv_type).performClick();
        chooseItem("社会建设");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("提案接收成功！");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Receiving moves the type from "51" to "52" and stores the chosen topic name.
        assertEquals("52", field("proposals", "t1", "strOnlyType"));
        assertEquals("社会建设", field("proposals", "t1", "strTopicName"));
    }

    @Test
    public void auditShowsTheHistoryAndPassesToPreFiling() {
        proposal("t1", "已上报", "51");
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "strFlowType", "1");
        // The receiving step runs first so that the audit screen has a history entry to show.
        ProposalClassificationActivity receive = start(ProposalClassificationActivity.class, extras("strId", "t1"));
        receive.findViewById(R.id.tv_type).performClick();
        chooseItem("经济建设");
        receive.findViewById(R.id.btn_goto).performClick();
        waitForToast("提案接收成功！");

        AuditProposalActivity activity = start(AuditProposalActivity.class, extras("strOnlyType", "52", "strId", "t1"));
        ListView history = (ListView) activity.findViewById(R.id.listview);
        // The history list loads asynchronously and must hold exactly the receiving entry.
        awaitRows(history, 1);
        assertTrue(findText(row(history, 0), "接收") != null);
        ((RadioButton) activity.findViewById(R.id.rb_pass)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_idea)).setText("符合立案要求");
        // Passing the audit with an opinion moves the type from "52" to "53".
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("审核成功！");
        assertEquals("53", field("proposals", "t1", "strOnlyType"));
    }

    @Test
    public void preFilingFilesTheProposal() {
        // t1 has no case number yet while t2 already holds "0012", so filing t1 must assign
        // "0013", one above it and padded to four digits.
        proposal("t1", "已上报", "53").addProperty("strCaseNo", "");
        proposal("t2", "办理中", "").addProperty("strCaseNo", "0012");
        ProposalPassActivity activity = start(ProposalPassActivity.class, extras("strId", "t1"));
        ((RadioButton) activity.findViewById(R.id.rb_pass)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rb_yes)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_idea)).setText("同意立案");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("提案立案成功！");
        // Filing with both pass and yes selected moves the type to "54" and records the filed
        // state together with strKeyName "1".
        assertEquals("54", field("proposals", "t1", "strOnlyType"));
        assertEquals("已立案", field("proposals", "t1", "strFlowState"));
        assertEquals("1", field("proposals", "t1", "strKeyName"));
        assertEquals("0013", field("proposals", "t1", "strCaseNo"));
    }

    @Test
    public void assignmentGivesTheProposalToTheChosenUnit() {
        proposal("t1", "已立案", "54");
        HandleActivity activity = start(HandleActivity.class, extras("strId", "t1"));
        activity.findViewById(R.id.tv_type).performClick();
        chooseItem("承办单位");
        activity.findViewById(R.id.tv_do_type).performClick();
        chooseItem("主办");
        activity.findViewById(R.id.tv_host).performClick();
        // The host field opens the unit picker for a result, and for a host the picker must run in
        // single-choice mode.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(ChooseUnitActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("isSingle", false));
        // The picker result is supplied directly. Names come comma-terminated, as the picker
        // returns them, while the stored dist holds the bare name.
        unitChosen(activity, 1, "市交通运输局,");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("交办成功！");

        // Assignment creates a stage-1 dist for the proposal and marks the proposal as being
        // handled, with the chosen unit as its main unit.
        JsonObject dist = server.store().find("dists", "strCaseMotionId", "t1");
        assertEquals("市交通运输局", dist.get("strUnitName").getAsString());
        assertEquals(1, dist.get("intStage").getAsInt());
        assertEquals("办理中", field("proposals", "t1", "strFlowState"));
        assertEquals("市交通运输局", field("proposals", "t1", "strMainUnit"));
    }

    @Test
    public void unitPickerReturnsTheTappedUnit() {
        ChooseUnitActivity activity = start(ChooseUnitActivity.class,
                extras("isSingle", true, "isSystem", false, "strChooseUnitId", "市教育局,", "headTitle", "主办单位"));
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        // The unit list arrives from the server, so rows are read only once the adapter is set.
        waitFor(() -> listView.getAdapter() != null);
        int traffic = -1;
        for (int i = 0; i < listView.getCount(); i++) {
            UpUnitListBean.UpUnitBean unit = (UpUnitListBean.UpUnitBean) listView.getItemAtPosition(i);
            // Only the preselected unit may start ticked; this loop checks every row's state
            // against that rule.
            assertEquals(unit.getStrName().equals("市教育局"), unit.isChecked());
            if (unit.getStrName().equals("市交通运输局")) {
                traffic = i;
            }
        }
        // In single mode, tapping another unit replaces the preselection, so the result holds only
        // the tapped name.
        row(listView, traffic).performClick();
        activity.findViewById(R.id.btn_goto).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("市交通运输局,", shadowOf(activity).getResultIntent().getStringExtra("strChooseUnitId"));
    }

    @Test
    public void untickingAUnitKeepsTheUnitWhoseNameEndsWithIt() {
        // This unit's name is the tail of the preselected "市教育局", so ticking and unticking it must
        // leave the preselected entry untouched.
        JsonObject unit = new JsonObject();
        unit.addProperty("strName", "教育局");
        unit.addProperty("isUnit", true);
        server.store().add("handleUnits", unit);
        ChooseUnitActivity activity = start(ChooseUnitActivity.class,
                extras("isSingle", false, "isSystem", false, "strChooseUnitId", "市教育局,", "headTitle", "承办单位"));
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter() != null);
        int edu = -1;
        for (int i = 0; i < listView.getCount(); i++) {
            if (((UpUnitListBean.UpUnitBean) listView.getItemAtPosition(i)).getStrName().equals("教育局")) {
                edu = i;
            }
        }
        row(listView, edu).performClick();
        // The second tap unticks the unit again, so the result must equal the preselection.
        row(listView, edu).performClick();
        activity.findViewById(R.id.btn_goto).performClick();
        assertEquals("市教育局,", shadowOf(activity).getResultIntent().getStringExtra("strChooseUnitId"));
    }

    @Test
    public void preHandlingFeedbackOfTheUnitsIsReadBeforeAssigning() {
        // Both preferences must be set before HandleActivity starts, because they select the
        // pre-assignment flow in which the feedback bar is shown.
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "strFlowCaseDistType", "2");
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "strFlowShowCbdwPre", "0");
        proposal("t1", "已立案", "54");
        // Stage-0 dists marked isPre are pre-assignments. t11 carries a refusal with a reason and
        // a suggested unit, while t12 has no answer.
        JsonObject refused = dist("t11", "t1", "市交通运输局", 0);
        refused.addProperty("isPre", true);
        refused.addProperty("strAgreeState", "0");
        refused.addProperty("strMemFeedBackState", "不同意办理");
        refused.addProperty("strBackIdea", "建议由公安交警部门办理");
        refused.addProperty("strSuggestUnitName", "市公安局");
        dist("t12", "t1", "市教育局", 0).addProperty("isPre", true);
        HandleActivity handle = start(HandleActivity.class, extras("strId", "t1"));
        // The feedback bar is visible only because pre-assignments exist for this proposal.
        assertEquals(View.VISIBLE, handle.findViewById(R.id.ll_feedback).getVisibility());
        handle.findViewById(R.id.ll_feedback).performClick();
        Intent intent = nextStarted(handle, PreFeedBackActivity.class);

        PreFeedBackActivity activity = start(PreFeedBackActivity.class, intent.getExtras());
        ListView listView = (ListView) activity.findViewById(R.id.zrcListview);
        awaitRows(listView, 2);
        // The second row is t12, which must show that no feedback has been given.
        assertTrue(findText(row(listView, 1), "未反馈") != null);
        // Opening the refusal's detail passes its feedback state and suggested unit as extras.
        listView.performItemClick(null, 0, 0);
        Intent detail = nextStarted(activity, ProFeedBackDetailActivity.class);
        assertEquals("不同意办理", detail.getStringExtra("strState"));
        assertEquals("市公安局", detail.getStringExtra("strSuggestUnit"));
    }

    @Test
    public void trackingRemindsTheUnitToSign() {
        proposal("t1", "办理中", "");
        // A stage-1 dist has not been signed yet, which is what the sign-reminder list shows.
        dist("t11", "t1", "市交通运输局", 1);
        ProposalTrackListActivity activity = start(ProposalTrackListActivity.class,
                extras("intUserRole", 1, "strOnlyType", "55", "intState", 0, "headTitle", "提醒签收"));
        ListView listView = (ListView) activity.findViewById(R.id.zrcListview);
        awaitRows(listView, 1);
        click(row(listView, 0), "提醒签收");
        clickDialog("确定");
        waitForToast("提醒成功！");
        // The reminder is stored against the dist id, not the proposal id, and carries the
        // reminder type.
        JsonObject remind = server.store().find("motionReminds", "strDistId", "t11");
        assertEquals("提醒签收", remind.get("strType").getAsString());
    }

    @Test
    public void urgingTheUnitAndTheDetailGetTheHandlingRecord() {
        proposal("t1", "办理中", "");
        // Stage 2 means signed and being handled, which puts the dist on the urging list.
        dist("t11", "t1", "市交通运输局", 2);
        ProposalDoingListActivity activity = start(ProposalDoingListActivity.class,
                extras("intState", 0, "intUserRole", 1, "headTitle", "催办", "strOnlyType", "56"));
        ListView listView = (ListView) activity.findViewById(R.id.zrcListview);
        awaitRows(listView, 1);
        click(row(listView, 0), "催办");
        clickDialog("确定");
        waitForToast("提醒成功！");
        assertEquals("催办", server.store().find("motionReminds", "strDistId", "t11").get("strType").getAsString());

        // Clicking the row opens the detail with both the proposal id and the dist id, the latter
        // passed as strRemindId.
        listView.performItemClick(null, 0, 0);
        Intent detail = nextStarted(activity, ZxtaDetailActivity.class);
        assertEquals("t1", detail.getStringExtra("strId"));
        assertEquals("t11", detail.getStringExtra("strRemindId"));
    }

    @Test
    public void finishedListOpensTheDetail() {
        // The finished list under type "68" must include a proposal awaiting feedback.
        proposal("t1", "待反馈", "");
        ProposalFinishListActivity activity = start(ProposalFinishListActivity.class,
                extras("strOnlyType", "68", "intState", 0, "headTitle", "已办结"));
        ListView listView = (ListView) activity.findViewById(R.id.zrcListview);
        awaitRows(listView, 1);
        listView.performItemClick(null, 0, 0);
        assertEquals("t1", nextStarted(activity, ZxtaDetailActivity.class).getStringExtra("strId"));
    }

    @Test
    public void delayAuditAgreesToThePickedDate() {
        proposal("t1", "办理中", "");
        JsonObject dist = dist("t11", "t1", "市交通运输局", 2);
        // strDelayState "1" marks a pending delay request. The matching motionDelays record with
        // intState 0 is what the audit screen loads by dist id.
        dist.addProperty("strDelayState", "1");
        JsonObject delay = new JsonObject();
        delay.addProperty("strCaseDelayId", "t21");
        delay.addProperty("strDistId", "t11");
        delay.addProperty("strUnitName", "市交通运输局");
        delay.addProperty("strDelayLimitDate", "2024-07-12");
        delay.addProperty("strDelayIdea", "需协调多个部门");
        delay.addProperty("intState", 0);
        server.store().add("motionDelays", delay);

        DelayAuditActivity activity = start(DelayAuditActivity.class, extras("strRemindId", "t11", "strId", "t1"));
        TextView date = (TextView) activity.findViewById(R.id.tv_date);
        // The requested date is filled in asynchronously from the stored delay record.
        waitFor(() -> "2024-07-12".equals(date.getText().toString()));
        assertEquals("市交通运输局", ((TextView) activity.findViewById(R.id.tv_apply_unit)).getText().toString());
        date.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2024, 7, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs the callbacks the dialog posted to the main looper, so the text view is
        // updated before the check. DatePicker months are zero-based, so month 7 appears as the
        // eighth month.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-08-01", date.getText().toString());
        ((EditText) activity.findViewById(R.id.et_idea)).setText("同意延期");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("延期审核成功！");
        // Approval writes the picked date, not the requested one, as the dist's deadline and moves
        // strDelayState to "2".
        assertEquals("2024-08-01", field("dists", "t11", "strHandlerLimitDate"));
        assertEquals("2", field("dists", "t11", "strDelayState"));
    }

    @Test
    public void returnAuditGivesTheProposalToAnotherUnit() {
        proposal("t1", "办理中", "");
        JsonObject dist = dist("t11", "t1", "市交通运输局", 1);
        // strBackState "1" on a stage-1 dist, together with an open motionBacks record (intState
        // 0), sets up a pending return request that suggests another unit.
        dist.addProperty("strBackState", "1");
        JsonObject back = new JsonObject();
        back.addProperty("strId", "t31");
        back.addProperty("strDistId", "t11");
        back.addProperty("strCaseMotionId", "t1");
        back.addProperty("strUnitName", "市交通运输局");
        back.addProperty("strSuggestUnitName", "市住房和城乡建设局");
        back.addProperty("strBackIdea", "不属于本单位职责");
        back.addProperty("strBackDate", "2024-03-15");
        back.addProperty("intState", 0);
        server.store().add("motionBacks", back);

        // 申退审核列表的按钮打开审核页
        ProposalTrackListActivity list = start(ProposalTrackListActivity.class,
                extras("intUserRole", 1, "strOnlyType", "58", "intState", 0, "headTitle", "申退审核"));
        ListView listView = (ListView) list.findViewById(R.id.zrcListview);
        awaitRows(listView, 1);
        // The row button on the return-audit list must open OnBackActivity.
        click(row(listView, 0), "申退审核");
        Intent intent = nextStarted(list, OnBackActivity.class);

        OnBackActivity activity = start(OnBackActivity.class, intent.getExtras());
        TextView host = (TextView) activity.findViewById(R.id.tv_host);
        // The host field is prefilled asynchronously with the unit asking to return the proposal.
        waitFor(() -> "市交通运输局".equals(host.getText().toString()));
        host.performClick();
        unitChosen(activity, 1, "市住房和城乡建设局,");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("申退审核成功！");
        // The returning dist is flagged isBack "1", and a new stage-1 dist for the same proposal
        // goes to the chosen unit.
        assertEquals("1", field("dists", "t11", "isBack"));
        JsonObject next = server.store().find("dists", "strUnitName", "市住房和城乡建设局");
        assertEquals("t1", next.get("strCaseMotionId").getAsString());
        assertEquals(1, next.get("intStage").getAsInt());
    }
}
