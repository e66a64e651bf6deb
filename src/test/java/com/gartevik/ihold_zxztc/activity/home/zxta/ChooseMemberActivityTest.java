/*
 * Robolectric tests of picking co-signers on a two-tab screen, with units on tab 0 and members on
 * tab 1, plus a search list, all backed by the stub server. setUp logs in a member and opens the
 * screen with no earlier picks, and open() passes the same extras the proposal form does. page()
 * finds a tab's fragment by its FragmentPagerAdapter tag and returns its grouped list once the
 * view exists; child() builds a fresh row to click. Results are read from the activity's result
 * intent, where ids appear in pick order, each followed by a comma.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.bean.SearchPersonUnitListBean;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选择联名人：机构、委员两个页签勾选，搜索勾选，确定后返回所选ID
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseMemberActivityTest {
    private ChooseMemberActivity activity;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.start();
        ZxtaTestSupport.loginMember();
        // Empty strings mean nothing is picked yet.
        open("", "");
    }

    /** 打开选择页，参数与提案提交页点击联名人时相同，带着已选的名称和ID */
    private void open(String strChooseValue, String strChooseValueId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChoose", true);
        bundle.putString("strChooseValue", strChooseValue);
        bundle.putString("strChooseValueId", strChooseValueId);
        activity = ZxtaTestSupport.start(ChooseMemberActivity.class, bundle);
        // Tab 0 loads its list asynchronously, so tests start only after its adapter is set.
        ZxtaTestSupport.waitFor(() -> page(0) != null && page(0).getExpandableListAdapter() != null);
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    @Test
    public void choosesAMemberAndAUnit() {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        // With two tabs at weight 1, the second tab starts at half the row width; for example, a
        // 360px row puts it at left 180.
        assertEquals(tabs.getWidth() / 2, tabs.getChildAt(1).getLeft());//两个选项卡平分宽度
        // Confirming before any pick is refused with a toast and returns no result.
        activity.findViewById(R.id.btn_goto).performClick();
        ZxtaTestSupport.waitFor(() -> "请选择联名委员！".equals(ShadowToast.getTextOfLatestToast()));

        ExpandableListView units = page(0);
        assertEquals("民主党派", ((TextView) units.getExpandableListAdapter().getGroupView(0, false, null, units).findViewById(R.id.tv_name)).getText().toString());
        // Ticks the unit in row 1 of the first group, whose id is ju2.
        child(units, 0, 1).performClick();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The member tab's fragment is created when the pager moves to it, so the test waits for
        // its list.
        ZxtaTestSupport.waitFor(() -> page(1) != null && page(1).getExpandableListAdapter() != null);
        ExpandableListView members = page(1);
        assertEquals("赵敏", ((TextView) child(members, 0, 0).findViewById(R.id.tv_name)).getText().toString());
        child(members, 0, 0).performClick();

        activity.findViewById(R.id.btn_goto).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Unit id then member id, in pick order, each followed by a comma.
        assertEquals("ju2,u5,", shadowOf(activity).getResultIntent().getStringExtra("strChooseValueId"));
    }

    @Test
    public void searchesAndChoosesAUnit() {
        // 先在机构、委员页签勾选民盟市委会和赵敏
        child(page(0), 0, 0).performClick();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        ZxtaTestSupport.waitFor(() -> page(1) != null && page(1).getExpandableListAdapter() != null);
        child(page(1), 0, 0).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("九三");
        final ZrcListView results = (ZrcListView) activity.findViewById(R.id.zrcListview);
        ZxtaTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.getAdapter().getView(0, null, results).performClick();
        activity.findViewById(R.id.btn_goto).performClick();//退出搜索
        activity.findViewById(R.id.btn_goto).performClick();//确定
        // The tab picks ju1 and u5 come first, and the search pick ju2 is appended after them.
        assertEquals("ju1,u5,ju2,", shadowOf(activity).getResultIntent().getStringExtra("strChooseValueId"));
    }

    @Test
    public void untickingASearchPickKeepsThePickWhoseIdEndsWithIt() {
        // The extra unit's id ju5 ends with the member id u5, so this test catches any unticking
        // that matches by suffix instead of by whole id.
        JsonObject unit = new JsonObject();
        unit.addProperty("strUserId", "ju5");
        unit.addProperty("strName", "农工党市委会");
        unit.addProperty("strGroup", "民主党派");
        server.store().add("jointUnits", unit);
        final ZrcListView results = (ZrcListView) activity.findViewById(R.id.zrcListview);
        ((EditText) activity.findViewById(R.id.et_search)).setText("农工");
        ZxtaTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.getAdapter().getView(0, null, results).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("赵敏");
        // Waits until the list shows the new search's results, with u5 first, rather than the
        // previous search's.
        ZxtaTestSupport.waitFor(() -> "u5".equals(((SearchPersonUnitListBean.SearchPersonUnitList) results.getAdapter().getItem(0)).getStrUserId()));
        // The first click ticks u5 and the second unticks it, and ju5 must remain.
        results.getAdapter().getView(0, null, results).performClick();
        results.getAdapter().getView(0, null, results).performClick();//取消勾选赵敏
        activity.findViewById(R.id.btn_goto).performClick();//退出搜索
        activity.findViewById(R.id.btn_goto).performClick();//确定
        assertEquals("ju5,", shadowOf(activity).getResultIntent().getStringExtra("strChooseValueId"));
    }

    @Test
    public void reopeningWithEarlierPicksTicksOnlyThoseIds() {
        // ju12 begins with ju1 and ju5 ends with u5, so reopening must compare whole ids when
        // ticking rows.
        for (String id : new String[]{"ju12", "ju5"}) {
            JsonObject unit = new JsonObject();
            unit.addProperty("strUserId", id);
            unit.addProperty("strName", "单位" + id);
            unit.addProperty("strGroup", "民主党派");
            server.store().add("jointUnits", unit);
        }
        open("单位ju12,单位ju5,", "ju12,ju5,");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        ZxtaTestSupport.waitFor(() -> page(1) != null && page(1).getExpandableListAdapter() != null);
        // In the unit tab, child 0,0 is ju1 and child 0,2 is ju12; only the exact id gets ticked.
        assertEquals(View.GONE, child(page(0), 0, 0).findViewById(R.id.tv_check).getVisibility());//民盟市委会 ju1
        assertEquals(View.VISIBLE, child(page(0), 0, 2).findViewById(R.id.tv_check).getVisibility());//ju12
        assertEquals(View.GONE, child(page(1), 0, 0).findViewById(R.id.tv_check).getVisibility());//赵敏 u5
        ((EditText) activity.findViewById(R.id.et_search)).setText("赵敏");
        final ZrcListView results = (ZrcListView) activity.findViewById(R.id.zrcListview);
        ZxtaTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        // The search result bean follows the same whole-id rule, so u5 is not marked as checked.
        assertEquals(false, ((SearchPersonUnitListBean.SearchPersonUnitList) results.getAdapter().getItem(0)).isChecked());
    }

    @Test
    public void searchesPastTheFirstPage() {
        // Twenty-four units, all matching the keyword, which is more than the 20 per page.
        for (int i = 0; i < 24; i++) {
            JsonObject unit = new JsonObject();
            unit.addProperty("strUserId", "jt" + i);
            unit.addProperty("strName", "测试单位" + i);
            unit.addProperty("strGroup", "界别活动组");
            server.store().add("jointUnits", unit);
        }
        ((EditText) activity.findViewById(R.id.et_search)).setText("测试单位");
        final ZrcListView results = (ZrcListView) activity.findViewById(R.id.zrcListview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));//停止输入后才搜索
        // The first page holds 20 results.
        ServerHelper.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 20);
        // Selecting the last row fetches page two, for 24 rows in total, with row 23 being the
        // last unit inserted.
        results.setSelection(19);
        ZxtaTestSupport.waitFor(() -> results.getAdapter().getCount() == 24);
        assertEquals("jt23", ((SearchPersonUnitListBean.SearchPersonUnitList) results.getAdapter().getItem(23)).getStrUserId());
    }

    @Test
    public void searchesAfterTheScreenIsRestoredOnTheMemberTab() {
        // A controller is built from the same intent so the test owns the activity's lifecycle and
        // can recreate it.
        ActivityController<ChooseMemberActivity> controller = Robolectric.buildActivity(ChooseMemberActivity.class, activity.getIntent()).setup();
        activity = controller.get();
        ZxtaTestSupport.waitFor(() -> page(0) != null && page(0).getExpandableListAdapter() != null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        ZxtaTestSupport.waitFor(() -> page(1) != null && page(1).getExpandableListAdapter() != null);
        // Recreates the activity while the member tab is showing, which rebuilds it and restores
        // the pager fragments; search must still work afterwards and return only the search pick
        // ju2.
        activity = controller.recreate().get();
        ZxtaTestSupport.waitFor(() -> page(1) != null && page(1).getExpandableListAdapter() != null);
        ((EditText) activity.findViewById(R.id.et_search)).setText("九三");
        final ZrcListView results = (ZrcListView) activity.findViewById(R.id.zrcListview);
        ZxtaTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.getAdapter().getView(0, null, results).performClick();
        activity.findViewById(R.id.btn_goto).performClick();//退出搜索
        activity.findViewById(R.id.btn_goto).performClick();//确定
        assertEquals("ju2,", shadowOf(activity).getResultIntent().getStringExtra("strChooseValueId"));
    }

    @Test
    public void tickOnATabAfterASearchWithNoPickCounts() {
        ((EditText) activity.findViewById(R.id.et_search)).setText("赵");
        final ZrcListView results = (ZrcListView) activity.findViewById(R.id.zrcListview);
        ZxtaTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        // Searching without picking and then leaving search must not lose a later tab pick, so the
        // result is just u5.
        activity.findViewById(R.id.btn_goto).performClick();//不勾选，退出搜索
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        ZxtaTestSupport.waitFor(() -> page(1) != null && page(1).getExpandableListAdapter() != null);
        child(page(1), 0, 0).performClick();//赵敏
        activity.findViewById(R.id.btn_goto).performClick();//确定
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("u5,", shadowOf(activity).getResultIntent().getStringExtra("strChooseValueId"));
    }

    @Test
    public void resultsAfterASearchWithoutMatchesHideTheEmptyText() {
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        final ZrcListView results = (ZrcListView) activity.findViewById(R.id.zrcListview);
        // 搜索结果下的提示（页签里的列表也有 tv_empty）
        ViewGroup screen = (ViewGroup) results.getParent();
        // Each tab list has its own tv_empty, so findViewById could return one of those instead;
        // the search hint is taken as the sibling right after the results list.
        final View empty = screen.getChildAt(screen.indexOfChild(results) + 1);
        assertEquals(R.id.tv_empty, empty.getId());
        search.setText("无此单位");
        // A search with no match shows the hint, and the next matching search must hide it again
        // while showing results.
        ZxtaTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        search.setText("九三");
        ZxtaTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** 页签 position（0 机构，1 委员）的分组列表 */
    private ExpandableListView page(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>", and
        // null is returned until that fragment and its view exist.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return fragment == null || fragment.getView() == null ? null : (ExpandableListView) fragment.getView().findViewById(R.id.exListview);
    }

    private static View child(ExpandableListView list, int group, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The adapter builds a new child view with no convert view, and clicking it runs the row's
        // listener as a tap would.
        return adapter.getChildView(group, child, false, null, list);
    }
}
