/*
 * Checks the home search screen against a stub server seeded in setUp with six matching proposals
 * and one matching meeting. Typing a keyword fills an ExpandableListView grouped by record type; a
 * child click opens the matching detail activity, and a group's 更多 button opens SearchMoreActivity
 * with the whole list for that type. Keywords are kept in shared preferences under searchHistory
 * as a comma-terminated string, which the tests seed, read back and compare after searching,
 * deleting and clearing.
 */
package com.gartevik.ihold_zxztc.info;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.home.SearchActivity;
import com.gartevik.ihold_zxztc.activity.home.SearchMoreActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.gartevik.ihold_zxztc.info.InfoTestSupport.count;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.findText;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.next;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.row;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.start;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.texts;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 首页搜索框：按关键字搜索提案、会议等，结果按类型分组，点击打开详情，“更多”看一类的全部结果；搜索记录
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Stub server of the current test; setUp seeds it and stores records into it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InfoTestSupport.startServer();
        // Every test runs logged in as the same user, since login happens here.
        ServerHelper.login("zhangwei", "123456");
        // Six proposals, one more than a result group shows, so the 更多 list has something extra to
        // show.
        for (int i = 1; i <= 6; i++) {
            JsonObject proposal = new JsonObject();
            proposal.addProperty("strId", "sp" + i);
            proposal.addProperty("strTitle", "关于稳定菜篮子供应的建议之" + i);
            proposal.addProperty("strSource", "张伟");
            // The month follows i, so sp6 carries the latest date and sp1 the earliest; the tests
            // expect sp6 first and sp1 last.
            proposal.addProperty("dtPubDate", "2026-0" + i + "-01");
            proposal.addProperty("strFlowState", "办理中");
            server.store().add("proposals", proposal);
        }
        // One meeting whose name also contains the keyword, giving a second result group.
        JsonObject meeting = new JsonObject();
        meeting.addProperty("strId", "sm1");
        meeting.addProperty("strName", "菜篮子工程专题协商会");
        meeting.addProperty("strType", "专题协商");
        meeting.addProperty("strStartDate", "2026-07-01 09:00");
        meeting.addProperty("strParentId", "");
        server.store().add("meetings", meeting);
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /** 输入关键字：结果按类型分组，点一条打开详情；提案多于 5 条时“更多”列出全部，点击同样打开详情 */
    @Test
    public void searchesGroupsAndShowsMore() {
        // Starts with no extras; setting the text alone triggers the search, with no button press.
        SearchActivity activity = start(SearchActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_search)).setText("菜篮子");
        final ExpandableListView results = (ExpandableListView) activity.findViewById(R.id.exListview);
        // The adapter is set only after results arrive, hence the null check before counting
        // groups.
        waitFor(() -> results.getExpandableListAdapter() != null && results.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = results.getExpandableListAdapter();
        // Group 0 is proposals: 5 of the 6 shown.
        assertEquals(5, adapter.getChildrenCount(0));
        // The newest proposal, sp6, is the first child.
        assertTrue(texts(adapter.getChildView(0, 0, false, null, results)).contains("关于稳定菜篮子供应的建议之6"));
        // The search keyword was appended to history with its trailing comma.
        assertEquals("菜篮子,", GISharedPreUtil.getString(RuntimeEnvironment.getApplication(), "searchHistory"));

        // Child 0 of group 1 is the meeting; its packed position is converted to a flat list
        // position before clicking.
        results.performItemClick(null, results.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent meeting = next(activity, Meet_Active_DetailActivity.class);
        assertEquals("sm1", meeting.getStringExtra("strId"));
        // 7001 is the sign value the meeting list uses, so the detail opens as a meeting rather
        // than an activity.
        assertEquals(7001, meeting.getIntExtra("sign", 0));

        // Builds group 0's header view fresh to reach its 更多 button.
        View group = adapter.getGroupView(0, true, null, results);
        findText(group, "更多").performClick();
        Intent more = next(activity, SearchMoreActivity.class);
        // Starts the more-list from the intent the search screen fired.
        SearchMoreActivity moreActivity = Robolectric.buildActivity(SearchMoreActivity.class, more).setup().get();
        ZrcListView list = (ZrcListView) moreActivity.findViewById(R.id.zrcListview);
        // All 6 proposals, asserted without waiting, so the rows are present once setup() returns.
        assertEquals(6, count(list));
        // Position 5, the last row, is the oldest proposal, sp1.
        list.performItemClick(null, 5, 5);
        assertEquals("sp1", next(moreActivity, ZxtaDetailActivity.class).getStringExtra("strId"));
    }

    /** 搜索记录：点一条再次搜索，删除一条后记录中只剩其余的 */
    @Test
    public void historySearchesAgainAndDeletes() {
        // Seeds two keywords, stored oldest first and each followed by a comma.
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "searchHistory", "公交,菜篮子,");
        SearchActivity activity = start(SearchActivity.class, null);
        ZrcListView history = (ZrcListView) activity.findViewById(R.id.zrcListview);
        // One history row per stored keyword.
        assertEquals(2, count(history));
        assertTrue(row(history, 1).contains("菜篮子"));
        // Tapping row 1 re-runs the search for 菜篮子.
        history.performItemClick(null, 1, 1);
        final ExpandableListView results = (ExpandableListView) activity.findViewById(R.id.exListview);
        waitFor(() -> results.getExpandableListAdapter() != null);
        // Two groups, the same as a typed search for that keyword.
        assertEquals(2, results.getExpandableListAdapter().getGroupCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        // 删除按钮的 id 被设成了行号
        history.getAdapter().getView(0, null, history).findViewById(0).performClick();
        // Deleting row 0 removed 公交, leaving only the other keyword.
        assertEquals("菜篮子,", GISharedPreUtil.getString(RuntimeEnvironment.getApplication(), "searchHistory"));
    }

    /** 清空搜索记录后再搜索，记录中只有新的关键字 */
    @Test
    public void clearedHistoryStaysClearedAfterASearch() {
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "searchHistory", "公交,菜篮子,");
        SearchActivity activity = start(SearchActivity.class, null);
        // Clears history before any search.
        activity.findViewById(R.id.tv_clear_history).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("菜篮子");
        final ExpandableListView results = (ExpandableListView) activity.findViewById(R.id.exListview);
        waitFor(() -> results.getExpandableListAdapter() != null && results.getExpandableListAdapter().getGroupCount() == 2);
        // Only the new keyword is stored; the cleared entries did not come back.
        assertEquals("菜篮子,", GISharedPreUtil.getString(RuntimeEnvironment.getApplication(), "searchHistory"));
    }
}
