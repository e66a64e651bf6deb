/*
 * Robolectric tests that open the proposal detail screen with the extras the proposal lists send,
 * against a stub server, and check each pager tab's list, the title-bar button and the activities
 * it launches. Before each test the server starts and a member logs in, and after each test the
 * server stops. Tab contents come from server replies, so every check on a tab first waits for the
 * text it expects. The button's wiring is checked at once through the activity's Robolectric
 * shadow.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.ProposalDealListBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案详情：页签内容、相似提案，以及标题栏按钮（由打开者的 gotoValue 或委员的提案状态决定）
 */
@RunWith(RobolectricTestRunner.class)
public class ZxtaDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The handle lets a test add records to the server's store before the activity asks for
        // them.
        server = ServerHelper.start();
        ZxtaTestSupport.loginMember();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failing ones included, so no test leaves a running
        // server behind.
        ServerHelper.stop();
    }

    @Test
    public void showsTheTabsOfAProposal() {
        // 一个已答复的会办单位
        server.store().add("dists", new Gson().fromJson("{strId:'dz1',strCaseMotionId:'p1',strUnitName:'市公安局',"
                + "strHandlerTypeName:'会办',intStage:3,strReplyContent:'已增设执勤点。',dtOverDate:'2024-05-01'}", JsonObject.class));
        // 与"我的提案"列表点击一行时的参数相同
        ZxtaDetailActivity activity = ZxtaTestSupport.start(ZxtaDetailActivity.class, listBundle("p1", "办理中"));
        // Waiting on the title shows that the first page has been filled before any other text on
        // it is checked.
        ZxtaTestSupport.waitFor(() -> tabText(activity, 0).contains("关于优化城市公交线网的建议"));
        assertTrue(tabText(activity, 0).contains("赵敏"));
        // The extras carry no gotoValue and the flow state is "办理中", so the detail offers no
        // title-bar action.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_goto).getVisibility());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Each page is selected before it is read, so its list exists and its request has been
        // sent.
        pager.setCurrentItem(2);
        ZxtaTestSupport.waitFor(() -> tabText(activity, 2).contains("同意联名"));
        pager.setCurrentItem(3);
        ZxtaTestSupport.waitFor(() -> tabText(activity, 3).contains("[会办] 市公安局 已办结 "));
        assertTrue(tabText(activity, 3).contains("查看答复内容"));
        pager.setCurrentItem(4);
        ZxtaTestSupport.waitFor(() -> tabText(activity, 4).contains("关于优化城市公交站点设置的建议"));
        // The last tab lists similar proposals, each with its similarity score.
        assertTrue(tabText(activity, 4).contains("相似度：57.5"));
    }

    /** 再打开另一提案的详情后，回到第一个详情，重建的页签仍是它自己的内容 */
    @Test
    public void aSecondDetailLeavesTheFirstOnesTabs() {
        ZxtaDetailActivity first = ZxtaTestSupport.start(ZxtaDetailActivity.class, listBundle("p1", "办理中"));
        ZxtaTestSupport.waitFor(() -> tabText(first, 0).contains("关于优化城市公交线网的建议"));
        // The first detail is still alive when the second one opens, so this is where one
        // activity's data could overwrite the other's pages.
        ZxtaDetailActivity second = ZxtaTestSupport.start(ZxtaDetailActivity.class, listBundle("p2", "办理中"));
        ZxtaTestSupport.waitFor(() -> tabText(second, 0).contains("关于加强中小学课后服务的建议"));

        ViewPager pager = (ViewPager) first.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        pager.setCurrentItem(0);
        // Waiting for any text first keeps the test from reading the rebuilt page while its list
        // is still empty. The contains check then fails if the second proposal's content shows up
        // there instead.
        ZxtaTestSupport.waitFor(() -> tabText(first, 0).length() > 0);
        assertTrue(tabText(first, 0).contains("关于优化城市公交线网的建议"));
    }

    /** 页签 position 的列表中的文字 */
    private static String tabText(ZxtaDetailActivity activity, int position) {
        // The page is null when the pager has not created that position yet. Returning an empty
        // string keeps the wait conditions false instead of throwing.
        View page = ZxtaTestSupport.page(activity, R.id.pager, position);
        return page == null ? "" : ZxtaTestSupport.rowsText((ListView) page.findViewById(R.id.listview));
    }

    /** 待反馈的提案可在详情中反馈，反馈后详情返回 RESULT_OK 让列表刷新 */
    @Test
    public void memberFeedbackFromTheDetail() {
        // A flow state of "待反馈" turns the title-bar button into member feedback.
        ZxtaDetailActivity activity = ZxtaTestSupport.start(ZxtaDetailActivity.class, listBundle("p2", "待反馈"));
        TextView button = (TextView) activity.findViewById(R.id.btn_goto);
        assertEquals("委员反馈", button.getText().toString());
        button.performClick();
        // The feedback screen is started for a result and receives the proposal id as strId.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ZxtaMemReturnActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p2", intent.getStringExtra("strId"));
        // Feeding RESULT_OK back acts as a completed feedback. The detail must pass RESULT_OK on
        // and finish.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(true, activity.isFinishing());
    }

    /** 承办单位办理中列表的"操作"：办理 / 申请延期，申请延期带上应答复日期 */
    @Test
    public void operationMenuOfAHandlingUnit() {
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "提案详情");
        bundle.putString("strId", "p1");
        bundle.putString("strHandlerTypeName", "主办");
        // gotoValue "操作" together with isWorker true makes the title-bar button open an operation
        // menu instead of a single action.
        bundle.putString("gotoValue", "操作");
        bundle.putBoolean("isWorker", true);
        // The deal object supplies the id and report date that the delay application later
        // receives.
        bundle.putSerializable("proposalDeal", new Gson().fromJson("{\"strId\":\"d1\",\"strReportDate\":\"2024-06-30\"}",
                ProposalDealListBean.ProposalDeal.class));
        bundle.putString("strCaseId", "d1");
        bundle.putInt("operationType", 2);
        ZxtaDetailActivity activity = ZxtaTestSupport.start(ZxtaDetailActivity.class, bundle);
        activity.findViewById(R.id.btn_goto).performClick();
        // The menu is the list inside the latest dialog, and position 1 must be the delay
        // application.
        ListView items = ZxtaTestSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("申请延期", items.getAdapter().getItem(1));
        ZxtaTestSupport.chooseInDialog(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZxtaDelayApplyActivity.class.getName(), intent.getComponent().getClassName());
        // The id passed on is the deal's "d1", not the proposal's "p1", so a mix-up between the
        // two fails here.
        assertEquals("d1", intent.getStringExtra("strId"));
        assertEquals("2024-06-30", intent.getStringExtra("strReportDate"));
    }

    @Test
    public void anUnknownProposalShowsTheServerError() {
        // No proposal with id "p404" is added, so the server answers with an error.
        ZxtaTestSupport.start(ZxtaDetailActivity.class, listBundle("p404", "办理中"));
        // The test expects the server's error message to appear as a toast.
        ZxtaTestSupport.waitFor(() -> "该提案不存在！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the extras of a proposal opened from its list. strId and strCaseId both carry the
     * proposal id and the attendance value is empty. Only the id and the flow state change between
     * tests, and the flow state decides which title-bar action, if any, appears.
     */
    private static Bundle listBundle(String strId, String strFlowState) {
        Bundle bundle = new Bundle();
        bundle.putString("strId", strId);
        bundle.putString("headTitle", "我的提案");
        bundle.putInt("zxtaType", 101);
        bundle.putInt("intUserRole", 0);
        bundle.putString("strCaseId", strId);
        bundle.putString("strAttend", "");
        bundle.putString("strFlowState", strFlowState);
        return bundle;
    }
}
