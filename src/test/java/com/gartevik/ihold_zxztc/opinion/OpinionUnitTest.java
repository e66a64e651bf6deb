/*
 * Tests the handling unit's queue for social opinions, together with the office side that feeds it
 * and tracks it. Each test starts from the queue opened by openQueue and switches tabs with tab.
 * It then finds a row by its distribution id and presses a labelled button on that row. Follow-on
 * screens are started from the intent that the queue fired, and receiveResult with RESULT_OK then
 * makes the queue reload. Stored records are checked directly for the stage, level, delay and
 * return state that each action writes. officeList logs in as the office to see its tracking list.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinionsListActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinionsManagerActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.HandleActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalHandleListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDelayApplyActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaHandlingActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaReturnActivity;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;
import com.gartevik.ihold_zxztc.bean.SocialOpinionsListBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社情民意办理（承办单位市交通运输局，首页“社情民意办理”）：签收、办理答复、申请延期、申退，
 * 以及提案办把采用的信息交办给承办系统后它出现在承办单位的待签收里；办理后工作人员的跟踪列表随之变化
 */
@RunWith(RobolectricTestRunner.class)
public class OpinionUnitTest extends ScreenTest {

    /**
     * The queue that the current test acts on. It is set before each test and opened again after a
     * login change.
     */
    private ProposalHandleListActivity queue;

    @Before
    public void openTile() throws Exception {
        loginAs("jiaotongju");
        queue = openQueue();
    }

    /** Opens the unit's queue with the extras HomeActivity gives its tile "25". */
    private ProposalHandleListActivity openQueue() {
        // Looks up the home menu entry whose type is 25 in the current login's menu. get() throws
        // if the login has no such entry, so the test fails at once.
        LoginBean.HomeMenuBean tile = login.getObjList().stream().filter(m -> "25".equals(m.getStrType())).findFirst().get();
        Bundle extras = tile(tile.getStrName());
        extras.putBoolean("isSocialOpinions", true);
        return start(ProposalHandleListActivity.class, extras);
    }

    /** Shows the tab (0 待签收, 1 办理中, 2 已办结) and returns its list. */
    private ListView tab(int tab) {
        ((ViewPager) queue.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // settle lets the newly shown page load its rows before the list is taken from it.
        settle();
        // The pages are read from the screen's private myViews field in tab order, so index tab
        // gives that tab's page.
        List<View> views = ReflectionHelpers.getField(queue, "myViews");
        return (ListView) views.get(tab).findViewById(R.id.zrcListview);
    }

    /** The position of the row of a distribution. */
    private static int rowOf(ListView list, String distId) {
        // Scans the adapter's items in order and returns the first whose id equals distId. If
        // nothing matches, it throws AssertionError naming the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (distId.equals(((ProposalDealListBean.ProposalDeal) list.getAdapter().getItem(i)).getStrId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + distId);
    }

    /** Presses a row's button (the adapter gives the row buttons their position as id). */
    private void pressOnRow(ListView list, String distId, String button) {
        // find looks up a TextView with the button's text inside the row. The assertion makes a
        // missing button fail here and not as a null pointer.
        TextView view = find(rowView(list, rowOf(list, distId)), TextView.class, button);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** The list of the office's tracking (PubListByTypeServlet strType 3) in a state, as the office gets it. */
    private List<SocialOpinionsListBean.SocialOpinionsBean> officeList(String intState) {
        // Replaces the shared login with the office account, so every request made after this call
        // runs as the office.
        login = ServerHelper.login("wangfang", "123456");
        HashMap<String, String> params = new HashMap<>();
        // strType 3 with intUserRole 1 asks for the office tracking list, and intState picks the
        // state. The tests pass 3 after a delay request and 4 after a return request.
        params.put("strType", "3");
        params.put("intState", intState);
        params.put("intUserRole", "1");
        return ServerHelper.request("PubListByTypeServlet", params, SocialOpinionsListBean.class).getObjList();
    }

    @Test
    public void signingMovesTheOpinionToBeingHandled() {
        ListView toSign = tab(0);
        assertEquals(1, rows(toSign).size());
        assertEquals("关于提升社区养老服务质量的建议", text(rowView(toSign, 0), R.id.tv_title));

        // Signing d2 empties the to-sign tab and sets its stage to 2. It also moves d2 to the
        // handling tab, which then holds three rows.
        pressOnRow(toSign, "d2", "签收");
        press("确定");
        assertEquals("您已成功签收这份提案，请在规定时间内进行办理。", toast());
        assertEquals(0, rows(toSign).size());
        assertEquals("2", field(record("infoDists", "strId", "d2"), "strStage"));
        assertEquals(3, rows(tab(1)).size());
    }

    @Test
    public void replyingFinishesTheHandling() {
        ListView handling = tab(1);
        // The 办理 button opens the reply screen and carries the opinion flag along.
        pressOnRow(handling, "d1", "办理");
        Intent intent = next(queue);
        assertTrue(intent.getBooleanExtra("isSocialOpinions", false));
        ZxtaHandlingActivity reply = start(ZxtaHandlingActivity.class, intent);
        reply.findViewById(R.id.tv_level).performClick();
        choose("A类：所提问题已经解决或基本解决");
        // Submitting with a level chosen but no reply text is refused with a toast.
        reply.findViewById(R.id.btn_goto).performClick();
        assertEquals("请输入答复内容", toast());

        ((EditText) reply.findViewById(R.id.et_content)).setText("已在学校周边增设临时停车泊位。");
        reply.findViewById(R.id.btn_goto).performClick();
        waitFor(reply::isFinishing);
        assertEquals("办理成功！", toast());
        JsonObject dist = record("infoDists", "strId", "d1");
        // The reply sets d1 to stage 3 and stores only the leading part of the chosen option, A类,
        // as the level.
        assertEquals("3", field(dist, "strStage"));
        assertEquals("A类", field(dist, "strReSolveLevel"));
        shadowOf(queue).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        // After the reload the handling tab no longer holds d1, and the finished tab shows its
        // title first.
        assertEquals(1, rows(handling).size());
        assertEquals("关于缓解学校周边交通拥堵的建议", text(rowView(tab(2), 0), R.id.tv_title));
    }

    @Test
    public void applyingForADelayWaitsForTheOffice() {
        ListView handling = tab(1);
        // d1 already waits for a delay review, so only d3 offers 申请延期
        assertNull(find(rowView(handling, rowOf(handling, "d1")), TextView.class, "申请延期"));
        pressOnRow(handling, "d3", "申请延期");
        Intent intent = next(queue);
        // The intent carries the reply due date that the chosen delay date is compared with.
        assertEquals("2025-10-10", intent.getStringExtra("strReportDate"));
        ZxtaDelayApplyActivity apply = start(ZxtaDelayApplyActivity.class, intent);
        ((EditText) apply.findViewById(R.id.et_content)).setText("涉及管网改造资金安排，需延期办理。");

        // DatePicker months count from zero, so month 9 is October. That date falls before the due
        // date, so the request is refused.
        pickDate(apply, 2025, 9, 1);
        apply.findViewById(R.id.btn_goto).performClick();
        assertEquals("延期时间应晚于应答复日期", toast());
        // Month 11 with day 31 is the last day of December, which is stored below as the delay
        // limit.
        pickDate(apply, 2025, 11, 31);
        apply.findViewById(R.id.btn_goto).performClick();
        waitFor(apply::isFinishing);
        assertEquals("延期申请成功！", toast());

        JsonObject delay = record("infoDelays", "strDistId", "d3");
        assertEquals("2025-12-31", field(delay, "strDelayLimitDate"));
        // strState 0 marks the delay as waiting for the office. After the reload d3 no longer
        // offers a delay button, and the office's state 3 list holds two entries.
        assertEquals("0", field(delay, "strState"));
        shadowOf(queue).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertNull(find(rowView(handling, rowOf(handling, "d3")), TextView.class, "申请延期"));
        assertEquals(2, officeList("3").size());
    }

    /**
     * Opens the screen's date dialog, sets the picker, confirms with the positive button and
     * settles. The month is zero-based, as in DatePicker.updateDate.
     */
    private void pickDate(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.tv_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month, day);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void askingToReturnWaitsForTheOfficeAndKeepsItFromBeingSigned() {
        ListView toSign = tab(0);
        pressOnRow(toSign, "d2", "申退");
        Intent intent = next(queue);
        // 申退 opens the return screen flagged as a publication handler.
        assertTrue(intent.getBooleanExtra("isPublicationHandler", false));
        ZxtaReturnActivity back = start(ZxtaReturnActivity.class, intent);
        back.findViewById(R.id.ll_unit).performClick();
        // The unit chooser is answered by hand with a comma-ended unit list. The stored suggestion
        // keeps the unit name without the comma.
        Intent chooser = shadowOf(back).getNextStartedActivityForResult().intent;
        shadowOf(back).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("strChooseUnitId", "市卫生健康委员会,"));
        ((EditText) back.findViewById(R.id.et_content)).setText("社区养老服务不属于本单位职责。");
        back.findViewById(R.id.btn_goto).performClick();
        waitFor(back::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        JsonObject request = record("infoBacks", "strDistId", "d2");
        assertEquals("市卫生健康委员会", field(request, "strSuggestUnitName"));
        assertEquals("0", field(request, "strState"));

        // Signing while a return request is open is refused. A toast explains why, and d2 stays at
        // stage 1.
        pressOnRow(toSign, "d2", "签收");
        press("确定");
        assertEquals("该信息正在申退，不能签收！", toast());
        assertEquals("1", field(record("infoDists", "strId", "d2"), "strStage"));
        // The office's state 4 list must contain the return request under the request's own id,
        // not under the distribution id.
        assertTrue(officeList("4").stream().anyMatch(row -> field(request, "strId").equals(row.getStrId())));
    }

    @Test
    public void officeAssignsAnOpinionThatThenWaitsInTheUnitsQueue() {
        // The test acts as the office first and switches back to the unit login before it opens
        // the queue again.
        login = ServerHelper.login("wangfang", "123456");
        SocialOpinionsManagerActivity dashboard = start(SocialOpinionsManagerActivity.class, tile("社情民意管理"));
        waitFor(() -> dashboard.findViewById(R.id.gv_zxtamain) != null);
        GridView grid = (GridView) dashboard.findViewById(R.id.gv_zxtamain);
        // The second grid cell opens the list of opinions that wait to be assigned.
        grid.performItemClick(rowView(grid, 1), 1, 0);
        SocialOpinionsListActivity toAssign = start(SocialOpinionsListActivity.class, shadowOf(dashboard).getNextStartedActivityForResult().intent);
        ListView list = (ListView) toAssign.findViewById(R.id.zrcListview);
        // The first row's operation button opens the assign screen.
        rowView(list, 0).findViewById(R.id.btn_operation1).performClick();
        HandleActivity assign = start(HandleActivity.class, next(toAssign));
        assign.findViewById(R.id.tv_type).performClick();
        choose("承办系统");
        assign.findViewById(R.id.btn_goto).performClick();
        // Choosing the handling system type without picking a system is refused with a toast.
        assertEquals("请选择承办系统", toast());
        assign.findViewById(R.id.tv_system).performClick();
        Intent chooser = shadowOf(assign).getNextStartedActivityForResult().intent;
        shadowOf(assign).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("strChooseUnitId", "市交通运输局,"));
        assign.findViewById(R.id.btn_goto).performClick();
        waitFor(assign::isFinishing);
        assertEquals("交办成功！", toast());
        // The new distribution is found through its opinion id i5. It points to the unit's id and
        // starts at stage 1, waiting to be signed.
        JsonObject dist = server.store().list("infoDists", d -> field(d, "strPubId").equals("i5")).get(0);
        assertEquals("unit-traffic", field(dist, "strUnitId"));
        assertEquals("1", field(dist, "strStage"));

        login = ServerHelper.login("jiaotongju", "123456");
        // Reopening the queue under the unit login shows two rows to sign, and one of them is the
        // opinion just assigned.
        queue = openQueue();
        List<Object> toSign = rows(tab(0));
        assertEquals(2, toSign.size());
        assertTrue(toSign.stream().anyMatch(row -> "关于优化公交线网的建议".equals(((ProposalDealListBean.ProposalDeal) row).getStrMasTitle())));
    }
}
