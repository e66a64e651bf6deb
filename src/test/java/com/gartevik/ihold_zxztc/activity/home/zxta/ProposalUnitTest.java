/*
 * Plays the handling-unit role, which is also a handling system, against the stub server. The
 * tests cover signing, asking to return, answering a pre-assignment, replying, applying for a
 * delay, and passing a proposal on to subordinate units. The handle list keeps one page view per
 * tab, and tab() selects a page, drains the main looper, and reaches that page's list through the
 * activity's myViews field. Each test seeds proposals and dists, acts through a list and the
 * screen it opens, and then checks the dist's stage and flags in the store. Along the way a dist
 * moves from stage 1 to 2 when signed and to 3 when the reply is submitted.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 承办单位（市交通运输局，intUserRole 3，也是承办系统）：办理列表、签收、申退、预办理、办理、申请延期，
 * 以及作为承办系统把交给它的提案再交给承办单位
 */
@RunWith(RobolectricTestRunner.class)
public class ProposalUnitTest extends ProposalTestBase {

    @Before
    public void setUp() throws Exception {
        // Every test here runs under the unit account, so only dists for this unit appear in its
        // lists.
        login("jiaotongju");
    }

    /** 切到第 tab 个页签，返回它的列表 */
    static ListView tab(ProposalHandleListActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Selecting a page posts work to the main looper; idling runs it so the page's list exists
        // and has asked for its data before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        // myViews is a private list indexed like the tabs, so the value of tab selects the
        // matching page view.
        List<View> views = ReflectionHelpers.getField(activity, "myViews");
        return (ListView) views.get(tab).findViewById(R.id.zrcListview);
    }

    @Test
    public void signingMovesTheProposalToBeingHandled() {
        proposal("t1", "办理中", "");
        // Only t11 belongs to the logged-in unit, so the to-sign tab shows one row even though t1
        // has two dists.
        dist("t11", "t1", "市交通运输局", 1);
        dist("t12", "t1", "市教育局", 1);
        ProposalHandleListActivity activity = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
        ListView toSign = tab(activity, 0);
        awaitRows(toSign, 1);

        toSign.performItemClick(null, 0, 0);
        Intent detail = nextStarted(activity, ZxtaDetailActivity.class);
        assertEquals("t1", detail.getStringExtra("strId"));
        assertEquals("t11", detail.getStringExtra("strCaseId"));
        // A detail opened from the to-sign tab passes the dist id as strCaseId and operationType
        // 1.
        assertEquals(1, detail.getIntExtra("operationType", -1));

        click(row(toSign, 0), "签收");
        clickDialog("确定");
        waitForToast("您已成功签收这份提案，请在规定时间内进行办理。");
        // Signing moves the dist from stage 1 to 2, so it leaves tab 0 and must show up on tab 1.
        waitFor(() -> toSign.getCount() == 0);
        assertEquals(2, record("dists", "t11").get("intStage").getAsInt());
        awaitRows(tab(activity, 1), 1);
    }

    /** 待签收的列表还没回来就切到办理中：两个页签各显示自己的提案 */
    @Test
    public void eachTabShowsItsOwnProposalsWhenSwitchedBeforeTheReply() {
        proposal("t1", "办理中", "");
        proposal("t2", "办理中", "");
        dist("t11", "t1", "市交通运输局", 1);
        dist("t21", "t2", "市交通运输局", 2);
        ProposalHandleListActivity activity;
        ListView doing;
        // While the store's monitor is held, the server's replies wait, so both tabs have asked
        // before either answer arrives. Each reply must still land in the list that asked for it.
        synchronized (server.store()) {//服务端在切换页签之后才应答
            activity = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
            doing = tab(activity, 1);
        }
        List<View> views = ReflectionHelpers.getField(activity, "myViews");
        ListView toSign = (ListView) views.get(0).findViewById(R.id.zrcListview);
        awaitRows(toSign, 1);
        awaitRows(doing, 1);
        // t11, at stage 1, belongs on tab 0, and t21, at stage 2, belongs on tab 1.
        assertEquals("t11", ((ProposalDealListBean.ProposalDeal) toSign.getAdapter().getItem(0)).getStrId());
        assertEquals("t21", ((ProposalDealListBean.ProposalDeal) doing.getAdapter().getItem(0)).getStrId());
    }

    @Test
    public void askingToReturnAProposalWaitsForTheOffice() {
        proposal("t1", "办理中", "");
        dist("t11", "t1", "市交通运输局", 1);
        ProposalHandleListActivity list = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
        ListView toSign = tab(list, 0);
        awaitRows(toSign, 1);
        click(row(toSign, 0), "申退");
        Intent intent = nextStarted(list, ZxtaReturnActivity.class);
        // The return request is keyed by the dist id, passed as strPubId.
        assertEquals("t11", intent.getStringExtra("strPubId"));

        ZxtaReturnActivity activity = start(ZxtaReturnActivity.class, intent.getExtras());
        activity.findViewById(R.id.ll_unit).performClick();
        unitChosen(activity, 1, "市住房和城乡建设局,");
        ((EditText) activity.findViewById(R.id.et_content)).setText("不属于本单位职责");
        activity.findViewById(R.id.btn_goto).performClick();
        // This screen reports success by finishing with RESULT_OK rather than by a toast, so the
        // test waits for isFinishing.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject back = server.store().find("motionBacks", "strDistId", "t11");
        assertEquals("市住房和城乡建设局", back.get("strSuggestUnitName").getAsString());
        // strBackState "1" is the pending state that the office's return-audit test seeds.
        assertEquals("1", field("dists", "t11", "strBackState"));
    }

    @Test
    public void preHandlingAnswerRefusesWithAReason() {
        // 预交办流程：预交办页签在前
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "strFlowCaseDistType", "2");
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "strFlowShowCbdwPre", "0");
        proposal("t1", "已立案", "54");
        dist("t11", "t1", "市交通运输局", 0).addProperty("isPre", true);
        ProposalHandleListActivity list = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
        ListView preList = tab(list, 0);
        // In the pre-assignment flow the pre-assignment tab is tab 0.
        awaitRows(preList, 1);
        // 本包（zxztc_hfszx）隐藏了行上的“预办理答复”按钮，按它的参数打开预办理页
        ZxtaReturnActivity activity = start(ZxtaReturnActivity.class,
                extras("isSocialOpinions", false, "strPubId", "t11", "strType", "0", "isBack", true));
        ((RadioButton) activity.findViewById(R.id.rb_refuse)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_content)).setText("建议由公安交警部门办理");
        // Refusing stores strAgreeState "0" and the reason as strBackIdea, the same fields the
        // office feedback test reads.
        activity.findViewById(R.id.btn_goto).performClick();
        waitFor(activity::isFinishing);
        assertEquals("0", field("dists", "t11", "strAgreeState"));
        assertEquals("建议由公安交警部门办理", field("dists", "t11", "strBackIdea"));
    }

    @Test
    public void replyingFinishesTheHandling() {
        proposal("t1", "办理中", "");
        dist("t11", "t1", "市交通运输局", 2);
        ProposalHandleListActivity list = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
        ListView handling = tab(list, 1);
        awaitRows(handling, 1);
        click(row(handling, 0), "办理");
        Intent intent = nextStarted(list, ZxtaHandlingActivity.class);
        assertEquals("t11", intent.getStringExtra("strId"));

        ZxtaHandlingActivity activity = start(ZxtaHandlingActivity.class, intent.getExtras());
        activity.findViewById(R.id.tv_level).performClick();
        chooseItem("A类：所提问题已经解决或基本解决");
        ((EditText) activity.findViewById(R.id.et_content)).setText("已增设公交专用道三条");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("办理成功！");
        // Submitting the reply moves the dist from stage 2 to 3 and puts the proposal in the
        // awaiting-feedback state.
        assertEquals(3, record("dists", "t11").get("intStage").getAsInt());
        // Only the class prefix before the colon of the chosen text is stored as strReSolveLevel.
        assertEquals("A类", field("dists", "t11", "strReSolveLevel"));
        assertEquals("待反馈", field("proposals", "t1", "strFlowState"));
    }

    @Test
    public void applyingForADelayWaitsForTheOffice() {
        proposal("t1", "办理中", "");
        dist("t11", "t1", "市交通运输局", 2);
        ProposalHandleListActivity list = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
        ListView handling = tab(list, 1);
        awaitRows(handling, 1);
        click(row(handling, 0), "申请延期");
        Intent intent = nextStarted(list, ZxtaDelayApplyActivity.class);
        // The apply screen receives the report date as an extra from the row that opened it.
        assertEquals("2024-06-12", intent.getStringExtra("strReportDate"));

        ZxtaDelayApplyActivity activity = start(ZxtaDelayApplyActivity.class, intent.getExtras());
        activity.findViewById(R.id.tv_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2024, 8, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // DatePicker months are zero-based, so month 8 is the ninth month; idling applies the
        // dialog's result to the date field.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_content)).setText("需与省交通厅协调");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("延期申请成功！");
        JsonObject delay = server.store().find("motionDelays", "strDistId", "t11");
        // The request stores the picked date, and strDelayState "1" leaves it pending for the
        // office's delay audit.
        assertEquals("2024-09-30", delay.get("strDelayLimitDate").getAsString());
        assertEquals("1", field("dists", "t11", "strDelayState"));
    }

    @Test
    public void systemAssignsItsProposalToItsUnits() {
        proposal("t1", "办理中", "");
        JsonObject system = dist("t11", "t1", "市交通运输局", 1);
        // intDistType 1 with this handler type name makes the dist a system assignment; intState
        // is seeded as the string "0" and must become "1" once the proposal is passed on.
        system.addProperty("intDistType", 1);
        system.addProperty("strHandlerTypeName", "承办系统");
        system.addProperty("intState", "0");
        // 首页 "22"：承办单位的提案管理
        Bundle bundle = homeExtras("提案交办");
        bundle.putBoolean("isUnit", true);
        // isUnit true opens the unit-side management screen instead of the office one.
        ProposalManagementActivity management = start(ProposalManagementActivity.class, bundle);
        // the grid comes in the header that the dashboard's reply adds
        waitFor(() -> management.findViewById(R.id.gv_zxtamain) != null);
        GridView grid = (GridView) management.findViewById(R.id.gv_zxtamain);
        grid.performItemClick(null, 0, 0);
        Intent intent = nextStarted(management, ProposalDealListActivity.class);
        // Tile 0 on the unit side must open the list under type "61".
        assertEquals("61", intent.getStringExtra("strOnlyType"));

        ProposalDealListActivity list = start(ProposalDealListActivity.class, intent.getExtras());
        ListView listView = (ListView) list.findViewById(R.id.zrcListview);
        awaitRows(listView, 1);
        assertNotNull(findText(row(listView, 0), "提交日期：2024-03-10"));
        click(row(listView, 0), "交办");
        intent = nextStarted(list, HandleActivity.class);
        // Assigning from the system's list passes the proposal id as strCaseMotionId.
        assertEquals("t1", intent.getStringExtra("strCaseMotionId"));

        HandleActivity activity = start(HandleActivity.class, intent.getExtras());
        activity.findViewById(R.id.tv_do_type).performClick();
        chooseItem("主办");
        activity.findViewById(R.id.tv_host).performClick();
        unitChosen(activity, 1, "市公路事业发展中心,");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("交办成功！");
        // The subordinate unit's new dist records the system unit as strSendUnit and starts at
        // stage 1, while the system's own dist has its intState set to "1".
        JsonObject unit = server.store().find("dists", "strUnitName", "市公路事业发展中心");
        assertEquals("市交通运输局", unit.get("strSendUnit").getAsString());
        assertEquals(1, unit.get("intStage").getAsInt());
        assertEquals("1", field("dists", "t11", "intState"));
    }
}
