/*
 * Exercises the history material screens from two roles. A member sees this year's items and
 * published journals. A staff login opens lists from the management grid and refuses an item in
 * the audit. Tests that depend on the current year first stamp a stored record with today's date
 * or year, so the year filters match whenever the suite runs. Screens reached by a click are
 * started by hand from the shadow's next started intent. Results are then fed back with
 * receiveResult so that the calling screen reloads.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.HistoryDataActivity;
import com.gartevik.ihold_zxztc.activity.home.HistoryDataAuditListActivity;
import com.gartevik.ihold_zxztc.activity.home.HistoryDataManagementActivity;
import com.gartevik.ihold_zxztc.activity.home.MeetingSpeakCheckActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinionsListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.PublicZxtaListActivity;
import com.gartevik.ihold_zxztc.bean.OpinionsListBean;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.bean.SocialListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 文史资料：委员看本年度我提交的和公开刊物（首页“文史资料”），工作人员的管理首页和审核（首页“文史资料管理”）
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDataTest extends ScreenTest {

    /**
     * Formats the current date as year-month-day. The publications test takes its first four
     * characters as the year.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void myTabListsThisYearsItemsWithoutASubmitButton() throws Exception {
        loginAs("zhangwei");
        // Dating record h2 today places it inside this year's filter, which makes it the single
        // row the list shows.
        record("infos", "strId", "h2").addProperty("dtPubDate", today());
        HistoryDataActivity screen = start(HistoryDataActivity.class, tile("文史资料"));

        List<Object> rows = rows((ListView) screen.findViewById(R.id.zrcListview));
        assertEquals(1, rows.size());
        assertEquals("老城区街巷名称的由来", ((SocialListBean.SocialBean) rows.get(0)).getStrMasTitle());
        // The submit button stays hidden on this tab for the member. The first child of the notice
        // strip carries the first notice title.
        assertEquals(View.GONE, screen.findViewById(R.id.fab_submit).getVisibility());
        assertEquals("关于征集文史资料的通知",
                ((TextView) ((LinearLayout) screen.findViewById(R.id.ll_container)).getChildAt(0)).getText().toString());
    }

    @Test
    public void publicTabShowsThisYearsJournals() throws Exception {
        loginAs("zhangwei");
        // substring(0, 4) of the yyyy-MM-dd string is the year, so journal p3 matches this year's
        // filter.
        record("publications", "strId", "p3").addProperty("strYear", today().substring(0, 4));
        HistoryDataActivity screen = start(HistoryDataActivity.class, tile("文史资料"));
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        settle();

        List<Object> journals = rows((GridView) screen.findViewById(R.id.gv_gridview));
        assertEquals(1, journals.size());
        assertEquals("2025年第1辑", ((OpinionsListBean.OpinionsBean) journals.get(0)).getStrIssue());
    }

    @Test
    public void dashboardCountsAndOpensEveryItem() throws Exception {
        loginAs("wangfang");
        HistoryDataManagementActivity screen = start(HistoryDataManagementActivity.class, tile("文史资料管理"));
        // waitFor polls until the grid view can be found, because the test reads it straight
        // after.
        waitFor(() -> screen.findViewById(R.id.gv_zxtamain) != null);
        GridView grid = (GridView) screen.findViewById(R.id.gv_zxtamain);
        List<Object> items = rows(grid);
        assertEquals(2, items.size());
        // The first cell counts 2. The second cell, clicked next, opens the full list marked by
        // strOnlyType -2, which holds three rows.
        assertEquals(2, ((ProposalManagementListBean.ProposalManagement) items.get(0)).getIntNumber());

        grid.performItemClick(rowView(grid, 1), 1, 0);
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("-2", intent.getStringExtra("strOnlyType"));
        SocialOpinionsListActivity all = start(SocialOpinionsListActivity.class, intent);
        assertEquals(3, rows((ListView) all.findViewById(R.id.zrcListview)).size());

        // The dashboard's go button leads to the public proposal query screen under its own head
        // title.
        screen.findViewById(R.id.btn_goto).performClick();
        Intent query = next(screen);
        assertEquals(PublicZxtaListActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("公示提案查询", query.getStringExtra("headTitle"));
    }

    @Test
    public void auditRefusesAnItemWithAComment() throws Exception {
        loginAs("wangfang");
        HistoryDataManagementActivity dashboard = start(HistoryDataManagementActivity.class, tile("文史资料管理"));
        waitFor(() -> dashboard.findViewById(R.id.gv_zxtamain) != null);
        GridView grid = (GridView) dashboard.findViewById(R.id.gv_zxtamain);
        grid.performItemClick(rowView(grid, 0), 0, 0);
        HistoryDataAuditListActivity audit = start(HistoryDataAuditListActivity.class, shadowOf(dashboard).getNextStartedActivityForResult().intent);
        // The pending list sits inside the first page of the pager, so it is found from that child
        // view and not from the activity.
        ListView pending = (ListView) ((ViewPager) audit.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.zrcListview);
        assertEquals(2, rows(pending).size());

        // The row's type label starts the check screen for a result, with a flag that marks the
        // item as history material.
        rowView(pending, 0).findViewById(R.id.tv_type).performClick();
        Intent review = shadowOf(audit).getNextStartedActivityForResult().intent;
        assertTrue(review.getBooleanExtra("isHistoryData", false));
        MeetingSpeakCheckActivity check = start(MeetingSpeakCheckActivity.class, review);
        check.findViewById(R.id.tv_type_icon).performClick();
        choose("不通过");
        ((EditText) check.findViewById(R.id.et_content)).setText("史料出处不详。");
        check.findViewById(R.id.btn_goto).performClick();
        // waitFor returns once the check screen finishes after its save.
        waitFor(check::isFinishing);

        // The refusal lands in strUseNum of record h3, the item behind the first pending row.
        assertEquals("不通过", field(record("infos", "strId", "h3"), "strUseNum"));
        // Passing RESULT_OK back to the audit screen makes it reload, and the refused item leaves
        // the pending list, so 2 rows become 1.
        shadowOf(audit).receiveResult(review, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, rows(pending).size());
    }
}
