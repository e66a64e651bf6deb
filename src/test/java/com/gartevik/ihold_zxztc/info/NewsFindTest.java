/*
 * Robolectric tests of the news screen, whose columns are pager tabs and whose tags are set from a
 * dialog, and of the "find" screen, run against a fresh stub server each time. The tests log in,
 * wait for each tab's rows, and check the Intents fired by row clicks. Lists load 20 rows per
 * page; scrollsToTheEnd selects the last row of each page, so record counts added with addCopies
 * decide how many pages exist. Tab-switch tests hold the server store's lock so the reply arrives
 * only after the switch. The last tests cover a find screen with no columns and a request sent
 * without a login.
 */
package com.gartevik.ihold_zxztc.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.find.FindActivity;
import com.gartevik.ihold_zxztc.activity.home.NewsActivity;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static com.gartevik.ihold_zxztc.info.InfoTestSupport.addCopies;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.count;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.findText;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.next;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.page;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.row;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.start;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 新闻资讯（首页“更多”进入，按栏目分页签、设置新闻标签）和“发现”页签
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFindTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InfoTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /** Scrolls a tab's list of total rows, in pages of 20, to its third page. */
    private static void scrollsToTheEnd(View tab, int total) {
        // The steps expect 20 rows, then 40, then total. total must be above 40 and at most 60,
        // e.g. 43 for 3 seeded news plus 40 copies.
        final ZrcListView list = (ZrcListView) tab.findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 20);
        // Selecting row 19, the last row of page one, asks for page 2.
        list.setSelection(19);
        waitFor(() -> count(list) == 40);
        // Row 39 is the last row of page 2; selecting it asks for page 3.
        list.setSelection(39);
        waitFor(() -> count(list) == total);
    }

    /** 按栏目看新闻，点一条打开网页；已加载的栏目切回来时不重新加载 */
    @Test
    public void newsByColumnOpenTheirPage() {
        ServerHelper.login("zhangwei", "123456");
        // A null bundle opens the screen with no extras.
        NewsActivity activity = start(NewsActivity.class, null);
        final ZrcListView first = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        waitFor(() -> count(first) == 3);
        first.performItemClick(null, 0, 0);
        Intent web = next(activity, WebViewActivity.class);
        // News rows open the web page with a fixed title and the record's relative strUrl.
        assertEquals("新闻资讯", web.getStringExtra("headTitle"));
        assertEquals("upload/news/n1.html", web.getStringExtra("strUrl"));

        // A copy of n1 joins the first column while that tab is already loaded; a reload of that
        // tab would show 4 rows.
        JsonObject added = server.store().find("news", "strId", "n1").deepCopy();
        added.addProperty("strId", "n9");
        server.store().add("news", added);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        final ZrcListView second = (ZrcListView) page(activity, 1).findViewById(R.id.zrcListview);
        // The second column loads when it is first shown, with its 1 row.
        waitFor(() -> count(second) == 1);
        pager.setCurrentItem(0);
        waitFor(() -> count(second) == 1);
        // Switching back leaves the first column at 3 rows, so it was not reloaded and the new row
        // didn't show.
        assertEquals(3, count(first));
    }

    /** “设置”：勾选新闻标签保存，列表刷新后带所选标签的新闻在前 */
    @Test
    public void preferredTagsComeFirst() {
        ServerHelper.login("zhangwei", "123456");
        NewsActivity activity = start(NewsActivity.class, null);
        final ZrcListView first = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        waitFor(() -> count(first) == 3);
        // Before any tags are chosen, the first row is the standing-committee news item.
        assertTrue(row(first, 0).contains("常委会议"));

        activity.findViewById(R.id.btn_goto).performClick();
        // A loading dialog can be the latest one, so the wait is for the tag dialog, which is an
        // AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // This taps the tag whose label is exactly "经济".
        findText(dialog.getWindow().getDecorView(), "经济").performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "新闻标签设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the list reloads with the economy news first.
        waitFor(() -> row(first, 0).contains("民营经济"));
        // The server stores the chosen tags as a list with a trailing comma, here "经济,".
        assertEquals("经济,", server.store().find("newsTagHobbies", "strUserId", "u1").get("strTagHobby").getAsString());
    }

    /** 翻到第二页后保存标签，列表从第一页重新加载，不重复追加 */
    @Test
    public void savingTagsAfterPagingReloadsFromPageOne() {
        // 22 copies plus 3 seeded news give 25 rows across two pages.
        addCopies(server, "news", "n3", 22);
        ServerHelper.login("zhangwei", "123456");
        NewsActivity activity = start(NewsActivity.class, null);
        final ZrcListView first = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        waitFor(() -> count(first) == 20);
        first.setSelection(19);
        waitFor(() -> count(first) == 25);

        activity.findViewById(R.id.btn_goto).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "新闻标签设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // 20 rows, not 25 or 45, shows the save reloaded page one in place of what was shown.
        waitFor(() -> count(first) == 20);
    }

    /** 新闻多于两页时，第二页之后仍能接着加载 */
    @Test
    public void newsPastTheSecondPage() {
        // 40 copies plus the 3 seeded give 43 rows, a third page of 3.
        addCopies(server, "news", "n3", 40);
        ServerHelper.login("zhangwei", "123456");
        scrollsToTheEnd(page(start(NewsActivity.class, null), 0), 43);
    }

    /** 第一栏目刷新还没应答时切到第二栏目，两个栏目各显示自己的新闻 */
    @Test
    public void newsTabsKeepTheirOwnRowsWhenSwitchedBeforeTheReply() {
        ServerHelper.login("zhangwei", "123456");
        NewsActivity activity = start(NewsActivity.class, null);
        final ZrcListView first = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        final ZrcListView second = (ZrcListView) page(activity, 1).findViewById(R.id.zrcListview);
        waitFor(() -> count(first) == 3);
        JsonObject added = server.store().find("news", "strId", "n1").deepCopy();
        added.addProperty("strId", "n9");
        // The copy of n1 sits in the first column, so its refresh should return 4 rows.
        server.store().add("news", added);
        synchronized (server.store()) {//服务端在切换页签之后才应答
            first.refresh();
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        }
        waitFor(() -> count(first) == 4 && count(second) == 1);
        // The second column still shows its own row after the first column's late reply.
        assertTrue(row(second, 0).contains("公共交通"));
    }

    /** “发现”页签：按栏目看条目，点一条以栏目名为标题打开网页 */
    @Test
    public void findItemsByColumn() {
        ServerHelper.login("zhangwei", "123456");
        FindActivity activity = start(FindActivity.class, null);
        final ZrcListView first = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        waitFor(() -> count(first) == 2);
        assertTrue(row(first, 0).contains("人民政协理论学习读本"));
        // Position 1 is the second row, item f2.
        first.performItemClick(null, 1, 1);
        Intent web = next(activity, WebViewActivity.class);
        // Find rows use the column name as the web page title.
        assertEquals("学习园地", web.getStringExtra("headTitle"));
        assertEquals("upload/find/f2.html", web.getStringExtra("strUrl"));
        assertEquals("发现", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
    }

    /** “发现”：第一栏目加载更多还没应答时切到第二栏目，两个栏目各显示自己的条目 */
    @Test
    public void findTabsKeepTheirOwnRowsWhenSwitchedBeforeTheReply() {
        // 20 copies plus 2 seeded items give 22 rows: a page of 20, then 2 more.
        addCopies(server, "finds", "f2", 20);
        ServerHelper.login("zhangwei", "123456");
        FindActivity activity = start(FindActivity.class, null);
        final ZrcListView first = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        final ZrcListView second = (ZrcListView) page(activity, 1).findViewById(R.id.zrcListview);
        waitFor(() -> count(first) == 20);
        synchronized (server.store()) {//服务端在切换页签之后才应答
            first.setSelection(19);
            // curPage is read off the activity itself, so reaching 2 shows the page-2 request has
            // begun before the tab switch.
            waitFor(() -> ReflectionHelpers.<Integer>getField(activity, "curPage") == 2);
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        }
        // The late page-2 reply must add its 2 rows to the first column, not to the tab now shown.
        waitFor(() -> count(first) == 22 && count(second) == 1);
        assertTrue(row(second, 0).contains("委员提案撰写指南"));
    }

    /** “发现”：条目多于两页时，第二页之后仍能接着加载 */
    @Test
    public void findItemsPastTheSecondPage() {
        // 40 copies plus the 2 seeded items give 42 rows, a third page of 2.
        addCopies(server, "finds", "f2", 40);
        ServerHelper.login("zhangwei", "123456");
        scrollsToTheEnd(page(start(FindActivity.class, null), 0), 42);
    }

    /** “发现”没有栏目时不建页签，加载框也关掉 */
    @Test
    public void findWithoutColumnsClosesTheLoadingDialog() {
        // Every find column is removed before the screen opens.
        for (JsonObject column : server.store().list("findColumns")) {
            server.store().remove("findColumns", column);
        }
        ServerHelper.login("zhangwei", "123456");
        start(FindActivity.class, null);
        // The latest dialog is the screen's loading dialog; it must be dismissed even though no
        // tabs were built.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 登录失效时服务端拒绝，页面显示它的提示 */
    @Test
    public void refusedWithoutLogin() {
        // No login is done here, so the first request is refused and the screen shows the server's
        // text.
        start(FindActivity.class, null);
        waitFor(() -> "登录已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
