/*
 * Covers the proposal lists opened from three home grid items, selected by zxtaType 101, 102 and
 * 103: the member's own proposals, the draft box and co-sponsorship confirmation. Each test opens
 * ZxtaListActivity through open, which waits for the expected row count. It then drives a row, or
 * a button on a row, into the detail, submit, reply or feedback page. It checks both the proposal
 * stored by the stub server and the list after the result comes back. The server is started and a
 * member logged in before each test, and stopped after it.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ZxtaListBean;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的提案、提案草稿箱、联名提案确认（政协提案首页宫格 101、102、103）及列表上的委员反馈、查看原因
 */
@RunWith(RobolectricTestRunner.class)
public class ZxtaListActivityTest {
    private StubServer server;
    private LoginBean login;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.start();
        login = ZxtaTestSupport.loginMember();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    @Test
    public void listsMyProposalsSearchesAndOpensTheDetail() {
        ZxtaListActivity activity = open(101, "我的提案", 4);
        // Row 0 carries the first seeded proposal's title, so the list keeps the server's order.
        assertEquals("关于优化城市公交线网的建议", row(activity, 0).getStrOriginCase());

        ((EditText) activity.findViewById(R.id.et_search)).setText("电梯");
        // Typing into the search box narrows the four proposals to the single one matching "电梯".
        ZxtaTestSupport.waitFor(() -> list(activity).getAdapter().getCount() == 1);
        list(activity).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZxtaDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p4", intent.getStringExtra("strId"));
        // The detail page receives both the id and the flow state of the clicked proposal.
        assertEquals("已办结", intent.getStringExtra("strFlowState"));
    }

    @Test
    public void editsADraftAndSubmitsIt() {
        ZxtaListActivity list = open(102, "提案草稿箱", 1);
        list(list).performItemClick(null, 0, 0);
        ZxtaSubmitActivity submit = ZxtaTestSupport.startNext(list, ZxtaSubmitActivity.class);
        final EditText title = (EditText) submit.findViewById(R.id.et_title);
        // The form is filled after it opens, so the test waits for the draft's title to appear
        // before editing.
        ZxtaTestSupport.waitFor(() -> title.getText().toString().equals("关于发展夜间经济的建议"));
        ((EditText) submit.findViewById(R.id.et_way)).setText("延长商圈营业时间。");
        submit.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> submit.isFinishing());
        // Submitting turns draft p5 into a reported proposal in the store.
        assertEquals("已上报", server.store().find("proposals", "strId", "p5").get("strFlowState").getAsString());

        // Returning RESULT_OK to the list makes it reload; p5 is no longer a draft, so the draft
        // box becomes empty.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ZxtaTestSupport.waitFor(() -> list(list).getAdapter().getCount() == 0);
    }

    @Test
    public void declinesCoSponsoring() {
        ZxtaListActivity list = open(103, "联名提案确认", 2);
        // The button text is searched inside a freshly built row view, whose listener starts the
        // reply page.
        TextView button = ZxtaTestSupport.findText(rowView(list, 0), "联名确认");
        button.performClick();
        ZxtaReportReplyActivity reply = ZxtaTestSupport.startNext(list, ZxtaReportReplyActivity.class);
        // Submitting with no opinion entered must only show a toast and keep the page open.
        reply.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> "请输入联名意见！".equals(ShadowToast.getTextOfLatestToast()));

        ((RadioButton) reply.findViewById(R.id.rb_no)).setChecked(true);
        ((EditText) reply.findViewById(R.id.et_idea)).setText("该问题我不熟悉。");
        reply.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> reply.isFinishing());
        // Declining stores strAttend "0" on the first joint entry of p6.
        JsonObject joint = server.store().find("proposals", "strId", "p6").getAsJsonArray("joints").get(0).getAsJsonObject();
        assertEquals("0", joint.get("strAttend").getAsString());

        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // After the result, the list reloads and row 0 must carry the declined state from the
        // server.
        ZxtaTestSupport.waitFor(() -> "0".equals(row(list, 0).getStrAttend()));
        assertEquals("不同意联名", ((TextView) rowView(list, 0).findViewById(R.id.tv_state)).getText().toString());
    }

    /** 已确认过的联名再次确认时，提示服务端拒绝的原因 */
    @Test
    public void aSecondAnswerIsRefused() {
        // The reply page is opened directly for p7, without the list; the expected toast is the
        // server's refusal.
        Bundle bundle = new Bundle();
        bundle.putString("strId", "p7");
        ZxtaReportReplyActivity reply = ZxtaTestSupport.start(ZxtaReportReplyActivity.class, bundle);
        ((EditText) reply.findViewById(R.id.et_idea)).setText("同意。");
        reply.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> "您已确认过该提案的联名！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void givesFeedbackOnAHandledProposal() {
        ZxtaListActivity list = open(101, "我的提案", 4);
        TextView button = ZxtaTestSupport.findText(rowView(list, 1), "委员反馈");
        button.performClick();
        ZxtaMemReturnActivity feedback = ZxtaTestSupport.startNext(list, ZxtaMemReturnActivity.class);
        // Sending without an overall rating must show a toast and send nothing.
        feedback.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> "请选择综合评价！".equals(ShadowToast.getTextOfLatestToast()));

        ((RadioButton) feedback.findViewById(R.id.rb_unsatisfied)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.et_result)).setText("问题尚未解决。");
        feedback.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> feedback.isFinishing());
        JsonObject p2 = server.store().find("proposals", "strId", "p2");
        // The flow state gains the chosen rating, and the feedback text is stored under
        // memOpinions.
        assertEquals("已反馈(不满意)", p2.get("strFlowState").getAsString());
        assertEquals("问题尚未解决。", p2.getAsJsonObject("memOpinions").get("strMemFeedBackResultIdea").getAsString());
    }

    @Test
    public void showsWhyAProposalWasNotFiled() {
        ZxtaListActivity list = open(101, "我的提案", 4);
        TextView button = ZxtaTestSupport.findText(rowView(list, 2), "查看原因");
        button.performClick();
        assertNotNull(ZxtaTestSupport.dialogText("该问题已列入市政府年度工作计划"));
    }

    /** 翻到第二页后从提交页返回，列表从第一页重新加载，不重复追加 */
    @Test
    public void reloadAfterPagingStartsAgainAtPageOne() {
        // Adds 24 copies of draft p5 with ids d0 to d23, giving 25 drafts in the store.
        for (int i = 0; i < 24; i++) {
            JsonObject draft = server.store().find("proposals", "strId", "p5").deepCopy();
            draft.addProperty("strId", "d" + i);
            server.store().add("proposals", draft);
        }
        // The first page shows 20 of the 25 drafts.
        ZxtaListActivity list = open(102, "提案草稿箱", 20);
        // Selecting the last loaded row makes the list fetch the next page, which brings the count
        // to 25.
        list(list).setSelection(19);
        ZxtaTestSupport.waitFor(() -> list(list).getAdapter().getCount() == 25);
        // Removing d0 leaves 24 drafts. A reload from page one must then show 20 rows; a count of
        // 24 or more would mean the old pages were kept or appended to.
        server.store().remove("proposals", server.store().find("proposals", "strId", "d0"));
        list(list).performItemClick(null, 0, 0);
        // Answers the submit page that the click on row 0 started, as if it had finished with
        // RESULT_OK.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ZxtaTestSupport.waitFor(() -> list(list).getAdapter().getCount() == 20);
    }

    /** 按宫格项打开列表，等到有 rows 行 */
    private ZxtaListActivity open(int zxtaType, String headTitle, final int rows) {
        Bundle bundle = ZxtaTestSupport.homeBundle(login, headTitle);
        bundle.putInt("zxtaType", zxtaType);
        final ZxtaListActivity activity = ZxtaTestSupport.start(ZxtaListActivity.class, bundle);
        // The adapter may still be null right after setup, so it is checked before the rows are
        // counted.
        ZxtaTestSupport.waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == rows);
        return activity;
    }

    private static ZrcListView list(Activity activity) {
        return (ZrcListView) activity.findViewById(R.id.zrcListview);
    }

    private static ZxtaListBean.ZxtaBean row(Activity activity, int position) {
        return (ZxtaListBean.ZxtaBean) list(activity).getAdapter().getItem(position);
    }

    /**
     * Builds a new row view with no convertView, so its buttons carry listeners for that position.
     */
    private static View rowView(Activity activity, int position) {
        ListAdapter adapter = list(activity).getAdapter();
        return adapter.getView(position, null, list(activity));
    }
}
