/*
 * Tests the member's social opinion screen, opened from its home tile with sign 6001. It covers
 * the list of the member's own submissions, the submit flow, the publications grid, the notice
 * strip and a refused list request. Every test shares the screen opened in openTile. Submit
 * screens are started from the intent that the floating button fires. The store behind the test
 * server is read to check what a request saved or left alone.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinnionsActivity;
import com.gartevik.ihold_zxztc.activity.home.SqmySubmitActivity;
import com.gartevik.ihold_zxztc.bean.OpinionsListBean;
import com.gartevik.ihold_zxztc.bean.SocialListBean;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社情民意（委员）：首页“社情民意”进入，看征集通知、我提交的（所有年度，本版本为会风版）、公开刊物，提交新信息
 */
@RunWith(RobolectricTestRunner.class)
public class SocialOpinionsTest extends ScreenTest {

    private SocialOpinnionsActivity screen;

    @Before
    public void openTile() throws Exception {
        loginAs("zhangwei");
        Bundle bundle = tile("社情民意");
        bundle.putInt("sign", 6001);
        screen = start(SocialOpinnionsActivity.class, bundle);
    }

    /**
     * Looks the list up on each call, so every caller gets the view the screen holds at that
     * moment.
     */
    private ZrcListView myList() {
        return (ZrcListView) screen.findViewById(R.id.zrcListview);
    }

    @Test
    public void listsMyOpinionsWithTheirReviewState() {
        List<Object> rows = rows(myList());
        assertEquals(4, rows.size());
        assertEquals("关于推进老旧管网改造的建议", ((SocialListBean.SocialBean) rows.get(0)).getStrMasTitle());
        // The state label shows the audit outcome of each row: the first row was adopted and the
        // second was refused.
        assertEquals("已采用", text(rowView(myList(), 0), R.id.tv_state));
        assertEquals("不通过", text(rowView(myList(), 1), R.id.tv_state));
    }

    @Test
    public void submitsAnOpinionThatTheListThenShows() {
        screen.findViewById(R.id.fab_submit).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        SqmySubmitActivity submit = start(SqmySubmitActivity.class, intent);
        assertEquals("信息提交", text(submit.getWindow().getDecorView(), R.id.tv_head_title));

        ((EditText) submit.findViewById(R.id.et_title)).setText("关于增设社区快递柜的建议");
        ((EditText) submit.findViewById(R.id.et_content)).setText("建议在老旧小区增设智能快递柜。");
        submit.findViewById(R.id.btn_goto).performClick();
        // waitFor returns once the submit screen finishes after its save.
        waitFor(submit::isFinishing);

        assertEquals("提交成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        JsonObject saved = server.store().list("infos", i -> field(i, "strMasTitle").equals("关于增设社区快递柜的建议")).get(0);
        // The saved record belongs to user u1 and starts with an empty strUseNum, the field that
        // the audit fills in later.
        assertEquals("u1", field(saved, "strUserId"));
        assertEquals("", field(saved, "strUseNum"));
        // back on the tab, the list reloads (request 0, RESULT_OK)
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        // After the reload the new title is the first row.
        assertEquals("关于增设社区快递柜的建议", ((SocialListBean.SocialBean) rows(myList()).get(0)).getStrMasTitle());
    }

    @Test
    public void submitNeedsATitleBeforeAnyRequest() {
        screen.findViewById(R.id.fab_submit).performClick();
        SqmySubmitActivity submit = start(SqmySubmitActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        // Counting the stored infos first lets the test show that the refused submit wrote
        // nothing.
        int before = server.store().list("infos").size();

        ((EditText) submit.findViewById(R.id.et_content)).setText("只有内容");
        submit.findViewById(R.id.btn_goto).performClick();
        settle();

        assertEquals("请输入信息标题", toast());
        // The screen stays open and the count of stored infos is unchanged.
        assertTrue(!submit.isFinishing());
        assertEquals(before, server.store().list("infos").size());
    }

    @Test
    public void publicationsTabShowsTheJournalsAndOpensOne() {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // The second page holds the journals, and settle lets them load before the grid is read.
        pager.setCurrentItem(1);
        settle();
        GridView grid = (GridView) screen.findViewById(R.id.gv_gridview);
        List<Object> journals = rows(grid);
        assertEquals(2, journals.size());
        assertEquals("2025年第1期", ((OpinionsListBean.OpinionsBean) journals.get(0)).getStrIssue());

        // Clicking the first journal opens a web page whose URL ends in that journal's upload
        // path.
        grid.performItemClick(rowView(grid, 0), 0, 0);
        Intent opened = next(screen);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("公开刊物", opened.getStringExtra("headTitle"));
        assertTrue(opened.getStringExtra("strUrl").endsWith("/upload/publication/p1.html"));
    }

    @Test
    public void noticesOfSocialOpinionsRotateAndOpen() {
        LinearLayout notices = (LinearLayout) screen.findViewById(R.id.ll_container);
        // The notice strip holds one text view per notice, two here. Clicking the second one opens
        // notice n3.
        assertEquals(2, notices.getChildCount());
        assertEquals("关于报送社情民意信息的通知", ((TextView) notices.getChildAt(0)).getText().toString());

        notices.getChildAt(1).performClick();
        Intent opened = next(screen);
        assertEquals("征集通知", opened.getStringExtra("headTitle"));
        assertTrue(opened.getStringExtra("strUrl").endsWith("/upload/notice/n3.html"));
    }

    @Test
    public void aRefusedListShowsTheServersReason() {
        // the user is no longer on the server: the list request is refused with its reason
        server.store().list("users").get(0).addProperty("strUserId", "gone");
        myList().refresh();
        settle();
        assertEquals("登录已失效，请重新登录！", toast());
    }
}
