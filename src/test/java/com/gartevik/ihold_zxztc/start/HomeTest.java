/*
 * Robolectric tests that drive the home screen against a stub server and check what it shows and
 * what it opens. Each test seeds server records with clear and record, logs a user in with login,
 * and takes the home screen with home. It then clicks views and checks the intents the shadow
 * activities captured, looking up expected screens in SCREENS by menu type code. Preferences under
 * GISharedPreUtil ("strTypes", "intUserRole", "Checked") are state shared with the app, so some
 * tests set them before login and others read them afterwards. Refreshes and role switches finish
 * later, so those checks go through waitFor.
 */
package com.gartevik.ihold_zxztc.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.communication.ChatMeetingListActivity;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.home.AssessmentActivity;
import com.gartevik.ihold_zxztc.activity.home.BrewListActivity;
import com.gartevik.ihold_zxztc.activity.home.CluesListActivity;
import com.gartevik.ihold_zxztc.activity.home.HFMeetSpeakListActivity;
import com.gartevik.ihold_zxztc.activity.home.HistoryDataActivity;
import com.gartevik.ihold_zxztc.activity.home.HistoryDataManagementActivity;
import com.gartevik.ihold_zxztc.activity.home.HomeActivity;
import com.gartevik.ihold_zxztc.activity.home.MeetingSpeakListActivity;
import com.gartevik.ihold_zxztc.activity.home.MessageListActivity;
import com.gartevik.ihold_zxztc.activity.home.MessageMangerListActivity;
import com.gartevik.ihold_zxztc.activity.home.MoreFunctionsActivity;
import com.gartevik.ihold_zxztc.activity.home.MsgNoticeActivity;
import com.gartevik.ihold_zxztc.activity.home.NewsActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinionsManagerActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinnionsActivity;
import com.gartevik.ihold_zxztc.activity.home.TakePicturesListActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.ActMtManagerActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesListActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.PlenaryMeetingActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalHandleListActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ProposalManagementActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaMainActivity;
import com.gartevik.ihold_zxztc.bean.InfoListBean;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.zrc.widget.ZrcListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.gartevik.ihold_zxztc.ServerHelper.fetch;
import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页：服务器给的轮播、工作消息、待办角标、履职雷达和新闻；各角色的功能菜单打开各自的页面；
 * 更多页打开其余功能、调整顺序后首页重排；两个身份的用户在首页切换身份
 */
public class HomeTest extends StartFlow {

    /** 功能编号打开的页面（HomeActivity.MyGridListener） */
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<>();

    static {
        // Several codes share a screen (03 and 05, 15 and 22, 16 and 30, 17 and 18, 24 and 25). A
        // tile whose strType has no entry makes SCREENS.get return null, and assertOpens then
        // stops on screen.getName() with a NullPointerException instead of an assertion message.
        SCREENS.put("01", ZxtaMainActivity.class);
        SCREENS.put("02", SocialOpinnionsActivity.class);
        SCREENS.put("03", MeetingActivitiesListActivity.class);
        SCREENS.put("04", HFMeetSpeakListActivity.class);
        SCREENS.put("05", MeetingActivitiesListActivity.class);
        SCREENS.put("07", TakePicturesListActivity.class);
        SCREENS.put("08", AssessmentActivity.class);
        SCREENS.put("09", CluesListActivity.class);
        SCREENS.put("11", HistoryDataActivity.class);
        SCREENS.put("13", BrewListActivity.class);
        SCREENS.put("14", ChatMeetingListActivity.class);
        SCREENS.put("15", ProposalManagementActivity.class);
        SCREENS.put("16", CommunicationActivity.class);
        SCREENS.put("17", ActMtManagerActivity.class);
        SCREENS.put("18", ActMtManagerActivity.class);
        SCREENS.put("19", SocialOpinionsManagerActivity.class);
        SCREENS.put("20", MeetingSpeakListActivity.class);
        SCREENS.put("22", ProposalManagementActivity.class);
        SCREENS.put("24", ProposalHandleListActivity.class);
        SCREENS.put("25", ProposalHandleListActivity.class);
        SCREENS.put("30", CommunicationActivity.class);
        SCREENS.put("31", PlenaryMeetingActivity.class);
        SCREENS.put("32", SlscActivity.class);
        SCREENS.put("33", HistoryDataManagementActivity.class);
        SCREENS.put("34", MessageListActivity.class);
        SCREENS.put("35", MessageMangerListActivity.class);
        // Code "100" is the 更多 tile, so looping assertOpens over a whole home grid also checks
        // that 更多 starts MoreFunctionsActivity.
        SCREENS.put("100", MoreFunctionsActivity.class);
    }

    /**
     * This is the Robolectric application context, used only to read and write the same
     * GISharedPreUtil preferences the app under test uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The expected counts come only from the records seeded here. Clearing the collections first
     * keeps records left by other tests from changing them. The assertions rely on zhangwei being
     * user u1.
     */
    @Test
    public void dashboardShowsTheServersNewsWorkMessagesBadgesAndDutyRadar() {
        clear("news", "msgNotices", "meetings", "activities", "attendances", "proposals", "infos");
        record("news", "strId", "n1", "strTitle", "政协召开常委会议", "strPubDate", "2026-11-25", "strPubUnit", "办公室", "strUrl", "upload/news/n1.html");
        record("news", "strId", "n2", "strTitle", "委员走进社区", "strPubDate", "2026-11-10", "strPubUnit", "社法委", "strUrl", "upload/news/n2.html");
        // mn1 is unread (strReadState "0") and mn2 is read. The scroll list is expected to hold
        // only mn1, which means read notices are left out.
        record("msgNotices", "strId", "mn1", "strUserId", "u1", "intUserRole", 0, "strMsgContent", "请参加常委会议", "strSendDate", "2026-11-25 15:00", "strReadState", "0");
        record("msgNotices", "strId", "mn2", "strUserId", "u1", "intUserRole", 0, "strMsgContent", "已读的提醒", "strSendDate", "2026-11-26 15:00", "strReadState", "1");
        record("meetings", "strId", "m1", "strName", "常委会议");
        // This single attendance (m1, 未报名, intModify 1) is the only seeded item that can raise the
        // badge, and the tile at grid position 2 is expected to show 1.
        record("attendances", "strId", "at1", "strMeetId", "m1", "strUserId", "u1", "strState", "未报名", "intModify", 1);
        // Only p1 belongs to u1, so the radar text must say 提交提案1件 even though three proposals
        // exist.
        record("proposals", "strId", "p1", "strSourceId", "u1");
        record("proposals", "strId", "p2", "strSourceId", "u5");
        record("proposals", "strId", "p3", "strSourceId", "u5");
        HomeActivity home = home(login("zhangwei"));

        ZrcListView news = (ZrcListView) home.findViewById(R.id.zrcListview);
        // The list carries the ll_container header, so its adapter is a HeaderViewListAdapter
        // whose own count includes the header. Unwrapping it counts only the two news rows.
        assertEquals(2, ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("政协召开常委会议", newsItem(news, 0).getStrTitle());
        View header = home.findViewById(R.id.ll_container);
        // The banner gets one ViewPager page per news record, so 2 here.
        assertEquals(2, find(header.findViewById(R.id.convenientBanner), ViewPager.class).getAdapter().getCount());
        assertNotNull(findText(header.findViewById(R.id.convenientBanner), "政协召开常委会议"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_msg).getVisibility());
        ListView messages = (ListView) header.findViewById(R.id.scroll_listview);
        assertEquals(1, messages.getCount());
        assertNotNull(findText(messages.getAdapter().getView(0, null, messages), "请参加常委会议"));
        GridView grid = (GridView) header.findViewById(R.id.gv_home);
        assertEquals(1, ((LoginBean.HomeMenuBean) grid.getItemAtPosition(2)).getIntCount());
        assertNotNull(findText(grid.getAdapter().getView(2, null, grid), "1"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_radar_info).getVisibility());
        assertTrue(((TextView) header.findViewById(R.id.tv_details)).getText().toString().contains("提交提案1件"));

        // 下拉刷新取回服务器新加的新闻
        record("news", "strId", "n3", "strTitle", "新的要闻", "strPubDate", "2026-12-01", "strUrl", "upload/news/n3.html");
        news.refresh();
        // refresh loads in the background, so the count is polled until the third record arrives
        // before the order is checked.
        waitFor(() -> ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getCount() == 3);
        assertEquals("新的要闻", newsItem(news, 0).getStrTitle());
    }

    @Test
    public void dashboardRowsOpenTheNewsAndTheReminders() throws Exception {
        HomeActivity home = home(login("zhangwei"));
        ZrcListView news = (ZrcListView) home.findViewById(R.id.zrcListview);

        // 列表第 0 行是表头，第 1 行是第一条新闻
        news.performItemClick(null, 1, 1);
        // The news click should start WebViewActivity with headTitle 新闻资讯 and the clicked item's
        // strUrl. Position 1 in the list matches newsItem position 0.
        WebViewActivity pageScreen = next(home, WebViewActivity.class);
        Intent page = pageScreen.getIntent();
        assertEquals("新闻资讯", page.getStringExtra("headTitle"));
        assertEquals(newsItem(news, 0).getStrUrl(), page.getStringExtra("strUrl"));
        // 服务器按这条新闻的记录给出网页
        String html = new String(fetch(shadowOf((WebView) pageScreen.findViewById(R.id.webview)).getLastLoadedUrl()), StandardCharsets.UTF_8);
        // The page is passed as the assertion message, so a failure prints what the server
        // returned.
        assertTrue(html, html.contains(newsItem(news, 0).getStrTitle()) && html.contains(newsItem(news, 0).getStrPubDate()));
        ListView messages = (ListView) home.findViewById(R.id.scroll_listview);
        // This message list has no header, so position 0 is the first unread notice.
        messages.performItemClick(null, 0, 0);
        assertEquals("消息通知", next(home, MsgNoticeActivity.class).getIntent().getStringExtra("headTitle"));
        home.findViewById(R.id.tv_more).performClick();
        next(home, NewsActivity.class);
    }

    @Test
    public void bannerPageLeftFromTheLastLoadIsTappedAfterARefreshWithoutNews() {
        HomeActivity home = home(login("zhangwei"));
        ZrcListView news = (ZrcListView) home.findViewById(R.id.zrcListview);
        View page = find(home.findViewById(R.id.convenientBanner), ViewPager.class).getChildAt(0);

        clear("news");
        news.refresh();
        // The refresh must finish and empty the list before the click. Otherwise the page would
        // still map to a news item.
        waitFor(() -> ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getCount() == 0);
        page.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void eachHomeTileOfTheStoredRolesOpensItsScreen() {
        for (String user : new String[]{"zhangwei", "wangfang", "liming", "jiaotongju"}) {
            MainActivity main = login(user);
            HomeActivity home = home(main);
            GridView grid = (GridView) home.findViewById(R.id.gv_home);
            for (int i = 0; i < grid.getCount(); i++) {
                assertOpens(home, grid, i);
            }
        }
    }

    @Test
    public void moreOpensTheFunctionsBeyondTheHomeRow() {
        HomeActivity home = home(login("zhangwei"));
        MoreFunctionsActivity more = openMore(home);

        GridView grid = (GridView) more.findViewById(R.id.gv_home);
        assertEquals(14, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            assertOpens(more, grid, i);
        }
    }

    @Test
    public void orderSavedOnMoreRebuildsTheHomeGrid() {
        HomeActivity home = home(login("zhangwei"));
        MoreFunctionsActivity more = openMore(home);
        GridView grid = (GridView) more.findViewById(R.id.gv_home);
        assertEquals("提案线索", nameAt(grid, 7));

        more.findViewById(R.id.tv_change).performClick();
        assertEquals("保存", ((TextView) more.findViewById(R.id.tv_change)).getText().toString());
        drag(grid, 7, 0);
        more.findViewById(R.id.tv_change).performClick();
        assertEquals("编辑", ((TextView) more.findViewById(R.id.tv_change)).getText().toString());
        assertEquals("[09, 01, 02, 03, 05, 04, 11, 13, 07, 14, 31, 32, 34, 08]", GISharedPreUtil.getString(context, "strTypes"));
        more.findViewById(R.id.btn_back).performClick();
        assertTrue(more.isFinishing());
        // Robolectric does not hand the finished screen's result back by itself, so receiveResult
        // passes more's result code to home to trigger its rebuild.
        shadowOf(home).receiveResult(more.getIntent(), shadowOf(more).getResultCode(), null);

        GridView homeGrid = (GridView) home.findViewById(R.id.gv_home);
        // Home shows the first seven saved codes plus 更多. Worked through: index 0 is 09 提案线索,
        // index 1 is 01 政协提案, index 6 is 11 文史资料, and index 7 is the 更多 tile.
        assertEquals(8, homeGrid.getCount());
        assertEquals("提案线索", nameAt(homeGrid, 0));
        assertEquals("政协提案", nameAt(homeGrid, 1));
        assertEquals("文史资料", nameAt(homeGrid, 6));
        assertEquals("更多", nameAt(homeGrid, 7));

        // 下拉刷新后首页仍是保存的顺序
        Object saved = homeGrid.getAdapter();
        ((ZrcListView) home.findViewById(R.id.zrcListview)).refresh();
        // A refresh installs a new adapter. Waiting until the instance differs from the saved one
        // shows the grid was rebuilt, so the order check afterwards is read from fresh data.
        waitFor(() -> homeGrid.getAdapter() != saved);
        assertEquals("提案线索", nameAt(homeGrid, 0));
    }

    @Test
    public void orderSavedForAShorterMenuShowsItWithoutMore() {
        // 上次保存的顺序只有 3 项与这次的菜单相同
        GISharedPreUtil.setValue(context, "strTypes", "[02, 01, 99, 03]");
        HomeActivity home = home(login("zhangwei"));

        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        // Code 99 is not in the menu and is dropped, so 02, 01 and 03 remain in the saved order.
        // With only three tiles no 更多 tile is added: 社情民意 is at 0 and 会议 at 2.
        assertEquals(3, grid.getCount());
        assertEquals("社情民意", nameAt(grid, 0));
        assertEquals("会议", nameAt(grid, 2));
    }

    @Test
    public void userWithTwoIdentitiesSwitchesToStaffInThePopup() {
        MainActivity main = login("zhaomin");
        HomeActivity home = home(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_lzgl).getVisibility());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("赵敏欢迎您登录使用", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());

        popup.findViewById(R.id.cb_remind).performClick();
        popup.findViewById(R.id.btn_change_worker).performClick();
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        // The switch reloads the menu in the background, so the name and the count are polled
        // together. The old member grid could match neither of them.
        waitFor(() -> "提案管理".equals(nameAt(grid, 0)) && grid.getCount() == 9);
        assertEquals(1, GISharedPreUtil.getInt(context, "intUserRole"));
        assertTrue(GISharedPreUtil.getBoolean(context, "Checked"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_camera).getVisibility());
        // 主界面收到 menu_change：工作人员没有履职标签
        assertEquals(View.GONE, main.findViewById(R.id.rb_lzgl).getVisibility());
    }

    @Test
    public void switchingRoleOnTheMyTabGivesHomeTheStaffMenu() {
        MainActivity main = login("zhaomin");
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.rb_my).performClick();
        // The My tab runs inside MainActivity's LocalActivityManager, so the role button is found
        // in its current activity rather than in main.
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_change_role).performClick();

        GridView grid = (GridView) home(main).findViewById(R.id.gv_home);
        // Home was built before the switch, and waiting on its grid shows that the My tab's role
        // change reaches the home screen too.
        waitFor(() -> "提案管理".equals(nameAt(grid, 0)));
        assertEquals(1, GISharedPreUtil.getInt(context, "intUserRole"));
        assertEquals(View.GONE, main.findViewById(R.id.rb_lzgl).getVisibility());
    }

    /** 点第 position 项，打开它的功能编号对应的页面，页面标题为给它的 headTitle（功能名） */
    private static void assertOpens(Activity from, GridView grid, int position) {
        LoginBean.HomeMenuBean menu = (LoginBean.HomeMenuBean) grid.getItemAtPosition(position);
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The tile's name is the failure message, so a tile that starts nothing is named in the
        // report.
        assertNotNull(menu.getStrName(), intent);
        Class<? extends Activity> screen = SCREENS.get(menu.getStrType());
        // The component class name is compared, so a tile must start exactly the screen mapped to
        // its code, not a subclass.
        assertEquals(menu.getStrName(), screen.getName(), intent.getComponent().getClassName());
        Activity opened = build(screen, intent);
        TextView title = (TextView) opened.findViewById(R.id.tv_head_title);
        // Screens whose layout has no tv_head_title, or intents without headTitle, skip the title
        // check.
        if (title != null && intent.hasExtra("headTitle")) {
            assertEquals(intent.getStringExtra("headTitle"), title.getText().toString());
        }
    }

    /** 新闻列表的第 position 条 */
    private static InfoListBean.ObjInfo newsItem(ZrcListView news, int position) {
        // The position counts news rows only, without the header. It is one less than the ListView
        // position used by performItemClick.
        return (InfoListBean.ObjInfo) ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getItem(position);
    }

    /** 点首页的“更多”，打开更多页 */
    private static MoreFunctionsActivity openMore(HomeActivity home) {
        // The tile is chosen by its name 更多, so its place in the grid does not matter.
        clickItem((GridView) home.findViewById(R.id.gv_home), "更多");
        return next(home, MoreFunctionsActivity.class);
    }

    /** 长按第 from 项，拖到第 to 项上松手 */
    private static void drag(GridView grid, int from, int to) {
        // getChildAt indexes only the visible children, so the adapter positions are shifted by
        // the first visible position. Both items must be on screen.
        View source = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View target = grid.getChildAt(to - grid.getFirstVisiblePosition());
        long time = SystemClock.uptimeMillis();
        // Touches land 5 pixels inside each item's top-left corner, so the hit is within the item
        // and not on its edge.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, source.getLeft() + 5, source.getTop() + 5, 0));
        // Holding the main looper still for one second lets the long-press timeout pass, so the
        // grid enters drag mode before the move. The move event's time of time + 1000 matches this
        // hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
        // Runs the work the grid posts after the drop, so the reordered adapter is in place when
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
