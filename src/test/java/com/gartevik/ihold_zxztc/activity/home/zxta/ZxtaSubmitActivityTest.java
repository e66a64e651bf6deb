/*
 * Tests the proposal submit form, opened with the same extras the home page passes. fill sets the
 * title, reason and suggestion fields, chooseHandlerWay opens the handling-way picker, and
 * submitExpecting presses submit and waits for a given toast. Submitting checks the required
 * fields in order, then checks for similar proposals before the server stores one. The draft
 * button stores even a title-only proposal. Tests look up what the stub server stored by title.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案提交：填写、选择办理方式与联名人，提交（先查相似提案）或存为草稿
 */
@RunWith(RobolectricTestRunner.class)
public class ZxtaSubmitActivityTest {
    private StubServer server;
    /**
     * Created in setUp, so every test begins with an empty form.
     */
    private ZxtaSubmitActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.start();
        ZxtaTestSupport.loginMember();
        // 与政协提案首页"我要提案"打开时的参数相同
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "提案提交");
        bundle.putSerializable("handlerList", new ArrayList<>(Arrays.asList("书面答复", "座谈协商")));
        activity = ZxtaTestSupport.start(ZxtaSubmitActivity.class, bundle);
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    @Test
    public void submitsANewProposalWithItsCoSponsor() {
        fill("关于增设社区食堂的建议", "老年人就餐不便。", "在社区建设长者食堂。");
        // Index 1 is "座谈协商", the second entry of handlerList.
        chooseHandlerWay(1);
        activity.findViewById(R.id.tv_jointMem).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseMemberActivity.class.getName(), chooser.getComponent().getClassName());
        // Answers the member chooser as if member u5 was picked, passing both the display value
        // and the comma-terminated id list.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("strChooseValue", "u5").putExtra("strChooseValueId", "u5,"));

        activity.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> activity.isFinishing());
        // The form finishes with RESULT_OK so that the page that opened it can reload.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject saved = proposal("关于增设社区食堂的建议");
        assertEquals("已上报", saved.get("strFlowState").getAsString());
        assertEquals("51", saved.get("strOnlyType").getAsString());
        assertEquals("座谈协商", saved.get("strHandlerWay").getAsString());
        JsonObject joint = saved.getAsJsonArray("joints").get(0).getAsJsonObject();
        assertEquals("赵敏", joint.get("strName").getAsString());
        // The chosen co-sponsor is stored as the first joint entry with strAttend "2".
        assertEquals("2", joint.get("strAttend").getAsString());
    }

    /** 题目、办理方式、提案理由、办理建议依次必填，未填时不提交 */
    @Test
    public void requiredFieldsAreCheckedInOrder() {
        // Remembered so the final check proves that none of the failed submits stored a proposal.
        int count = server.store().list("proposals").size();
        submitExpecting("请输入提案题目");
        // Filling only the title moves the first failing check on to the handling way.
        fill("关于增设社区食堂的建议", "", "");
        submitExpecting("请选择办理方式");
        chooseHandlerWay(0);
        submitExpecting("请输入提案理由");
        fill("关于增设社区食堂的建议", "老年人就餐不便。", "");
        submitExpecting("请输入办理建议");
        assertEquals(count, server.store().list("proposals").size());
    }

    /** 与已有提案过于相似时不能提交；相似但未超过限度时可确认后提交 */
    @Test
    public void similarProposalsAreShownBeforeSubmitting() {
        chooseHandlerWay(0);
        // Title and reason copy an existing proposal closely enough that submitting is refused,
        // and the dialog lists the matching title.
        fill("关于优化城市公交线网的建议", "我市公交线路重复率高、换乘不便，部分新建小区公交覆盖不足，市民出行时间长。", "合并重复线路。");
        activity.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> ZxtaTestSupport.dialogText("不能提交") != null);
        assertNotNull(ZxtaTestSupport.dialogText("关于优化城市公交线网的建议"));

        // The changed wording stays similar but under the limit, so a "继续提交" button appears and
        // pressing it submits.
        fill("关于优化城市公交线路的建议", "部分新建小区公交覆盖不足。", "增开接驳线路。");
        activity.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> ZxtaTestSupport.dialogText("继续提交") != null);
        ZxtaTestSupport.dialogText("继续提交").performClick();
        ZxtaTestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("已上报", proposal("关于优化城市公交线路的建议").get("strFlowState").getAsString());
    }

    @Test
    public void savesADraftWithOnlyATitle() {
        fill("关于发展社区托育的建议", "", "");
        // Saving a draft needs only the title; the empty reason and suggestion are not checked.
        activity.findViewById(R.id.btn_draft).performClick();
        ZxtaTestSupport.waitFor(() -> "草稿保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The form closes after the draft is saved.
        assertEquals(true, activity.isFinishing());
        assertEquals("草稿", proposal("关于发展社区托育的建议").get("strFlowState").getAsString());
    }

    /**
     * Empty strings clear a field, so each call replaces all three.
     */
    private void fill(String title, String reason, String way) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_reason)).setText(reason);
        ((EditText) activity.findViewById(R.id.et_way)).setText(way);
    }

    private void chooseHandlerWay(int position) {
        activity.findViewById(R.id.ll_handler_way).performClick();
        ZxtaTestSupport.chooseInDialog(position);
    }

    private void submitExpecting(final String toast) {
        activity.findViewById(R.id.btn_goto).performClick();
        // The toast text must match exactly.
        ZxtaTestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject proposal(String title) {
        return server.store().find("proposals", "strTitle", title);
    }
}
