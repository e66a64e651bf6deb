/*
 * Drives the public proposal search from the proposal home page. A grid item or the header button
 * must start PublicZxtaListActivity. Its list loads five public proposals from the stub server,
 * narrows to one when "电梯" is typed in the search box, and opens the detail page for proposal p4.
 * The last test checks that a row view reused for another item clears the finish date. setUp
 * starts the stub server and logs in through ZxtaTestSupport.loginMember, and the server is
 * stopped after each test.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ZxtaListBean;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 公示提案查询（政协提案首页宫格 104 及标题栏查询按钮）
 */
@RunWith(RobolectricTestRunner.class)
public class PublicZxtaListActivityTest {
    private LoginBean login;

    @Before
    public void setUp() throws Exception {
        ServerHelper.start();
        login = ZxtaTestSupport.loginMember();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    @Test
    public void searchesThePublicProposalsAndOpensOne() {
        ZxtaMainActivity main = ZxtaTestSupport.start(ZxtaMainActivity.class, ZxtaTestSupport.homeBundle(login, "政协提案"));
        GridView grid = (GridView) main.findViewById(R.id.gv_zxtamain);
        // Position 3 is the fourth grid item; position and id are both 3.
        grid.performItemClick(null, 3, 3);
        PublicZxtaListActivity activity = ZxtaTestSupport.startNext(main, PublicZxtaListActivity.class);
        final ZrcListView list = (ZrcListView) activity.findViewById(R.id.zrcListview);
        // The list fills asynchronously, so the test waits for all five rows before typing.
        ZxtaTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);

        ((EditText) activity.findViewById(R.id.et_search)).setText("电梯");
        // Setting the text alone must trigger the filtering; no search button is pressed.
        ZxtaTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("承办单位:市住房和城乡建设局", ((TextView) row.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals("2024-05-20", ((TextView) row.findViewById(R.id.tv_finish_date)).getText().toString());

        list.performItemClick(null, 0, 0);
        // The clicked row at position 0 must be p4, the only match left after the search.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZxtaDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p4", intent.getStringExtra("strId"));
    }

    /** 标题栏的查询按钮同样打开公示提案查询 */
    @Test
    public void headerButtonOfTheProposalHomeOpensIt() {
        ZxtaMainActivity main = ZxtaTestSupport.start(ZxtaMainActivity.class, ZxtaTestSupport.homeBundle(login, "政协提案"));
        main.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.startNext(main, PublicZxtaListActivity.class);
    }

    /** 复用的行不保留上一条提案的办结日期 */
    @Test
    public void aRecycledRowDropsTheFinishDate() {
        ZxtaMainActivity main = ZxtaTestSupport.start(ZxtaMainActivity.class, ZxtaTestSupport.homeBundle(login, "政协提案"));
        ((GridView) main.findViewById(R.id.gv_zxtamain)).performItemClick(null, 3, 3);
        PublicZxtaListActivity activity = ZxtaTestSupport.startNext(main, PublicZxtaListActivity.class);
        final ZrcListView list = (ZrcListView) activity.findViewById(R.id.zrcListview);
        ZxtaTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        // Index of p4 in the loaded list; it stays -1 if p4 is not among the five rows.
        int finished = -1;
        for (int i = 0; i < 5; i++) {
            if (((ZxtaListBean.ZxtaBean) list.getAdapter().getItem(i)).getStrId().equals("p4"))
                finished = i;
        }
        View row = list.getAdapter().getView(finished, null, list);
        // Passing the p4 row back as the convertView for position 0 reuses that view, so the
        // assertion requires the adapter to overwrite the finish date it held.
        row = list.getAdapter().getView(0, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_finish_date)).getText().toString());
    }
}
