/*
 * Robolectric tests of the reminder, member-message and SMS screens. Each test runs against a
 * fresh stub server, which is started before the test and stopped after it. Each test logs a user
 * in, opens a screen, waits for the Volley replies and checks rows, Intents and toasts. Lists load
 * in pages of 20: selecting the last row loaded asks for the next page, so copies added with
 * addCopies push a list past one page. The tab-switch tests hold the server store's lock around
 * the request and the switch, so the reply can only arrive afterwards. They then check that a late
 * reply lands in the tab that asked for it. loadMoreFailsThenRetries makes a load-more fail by
 * removing the user record, then restores it and retries.
 */
package com.gartevik.ihold_zxztc.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.home.HasReadMsgNoticeListActivity;
import com.gartevik.ihold_zxztc.activity.home.MessageDetailActivity;
import com.gartevik.ihold_zxztc.activity.home.MessageListActivity;
import com.gartevik.ihold_zxztc.activity.home.MessageMangerListActivity;
import com.gartevik.ihold_zxztc.activity.home.MsgNoticeActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;


import static com.gartevik.ihold_zxztc.info.InfoTestSupport.addCopies;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.count;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.next;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.page;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.row;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.start;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.startNext;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息提醒（首页工作消息进入，分类页签、已读消息）、委员留言（首页 34）、短信管理（首页 35）、留言详情
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * This is a new server for each test; the tests use it to seed, change and check records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InfoTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stopping the server here keeps one test's server and data from leaking into the next
        // test.
        ServerHelper.stop();
    }

    /** 首页点工作消息：按分类看未读提醒，点一条打开会议详情，详情标为已读返回后列表刷新 */
    @Test
    public void remindersByCategoryOpenTheirDetail() {
        // A login is needed first, because without one the server refuses the screen's requests
        // (see refusedWithoutLogin).
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息通知");
        MsgNoticeActivity activity = start(MsgNoticeActivity.class, bundle);
        // Page 0 of the pager is the "all" reminders tab.
        final ZrcListView all = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        // The seed data gives this user 3 unread reminders.
        waitFor(() -> count(all) == 3);
        assertTrue(row(all, 0).contains("请参加政协第十四届委员会第三次会议"));

        all.performItemClick(null, 0, 0);
        Intent detail = next(activity, Meet_Active_DetailActivity.class);
        // The detail Intent carries the row's sign and strId, and flags that it came from the
        // reminder list.
        assertEquals(7001, detail.getIntExtra("sign", 0));
        assertEquals("m1", detail.getStringExtra("strId"));
        assertTrue(detail.getBooleanExtra("isFromMsgNotice", false));
        final Meet_Active_DetailActivity meeting = Robolectric.buildActivity(Meet_Active_DetailActivity.class, detail).setup().get();
        // The meeting detail reports RESULT_OK once it has marked the reminder read, so the test
        // waits for that result rather than for a fixed delay.
        waitFor(() -> shadowOf(meeting).getResultCode() == Activity.RESULT_OK);
        // Opening meeting m1 marks reminder mn2 as read on the server.
        assertEquals("1", server.store().find("msgNotices", "strId", "mn2").get("strReadState").getAsString());
        // Robolectric doesn't pass the result back to the list on its own. Delivering it by hand
        // triggers the refresh that drops the read row, taking the list from 3 rows to 2.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> count(all) == 2);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 is the motion-activity tab, which holds one unread reminder pointing at motion
        // p1.
        final ZrcListView motions = (ZrcListView) page(activity, 1).findViewById(R.id.zrcListview);
        waitFor(() -> count(motions) == 1);
        motions.performItemClick(null, 0, 0);
        assertEquals("p1", next(activity, ZxtaDetailActivity.class).getStringExtra("strId"));
    }

    /** 消息提醒：“全部”刷新还没返回就切到“提案动态”，两个页签仍各显示自己的提醒 */
    @Test
    public void reminderTabsKeepTheirOwnRemindersWhenSwitchedBeforeTheReply() {
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息通知");
        MsgNoticeActivity activity = start(MsgNoticeActivity.class, bundle);
        final ZrcListView all = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        final ZrcListView motions = (ZrcListView) page(activity, 1).findViewById(R.id.zrcListview);
        waitFor(() -> count(all) == 3);
        // This marks mn2 read directly in the store, so the refresh of "all" should return 2 rows.
        server.store().find("msgNotices", "strId", "mn2").addProperty("strReadState", "1");
        synchronized (server.store()) {//服务端在切换页签之后才应答
            all.refresh();
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        }
        // If the late reply went to the current tab, the motions list would get the "all" rows;
        // each list must keep its own count.
        waitFor(() -> count(all) == 2 && count(motions) == 1);
    }

    /** 消息提醒：加载更多失败后，用户再滚到底重新加载没取到的那一页 */
    @Test
    public void reminderLoadMoreIsRetriedAfterAFailure() {
        // 22 copies plus the 3 seeded reminders give 25 rows: a first page of 20 and a second page
        // of 5.
        addCopies(server, "msgNotices", "mn1", 22);
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息通知");
        MsgNoticeActivity activity = start(MsgNoticeActivity.class, bundle);
        final ZrcListView all = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        waitFor(() -> count(all) == 20);
        // u1's record is pulled while page 2 is requested.
        loadMoreFailsThenRetries(all, "u1");
        // 25 rows means page 2 was asked for again after the failure, not skipped or fetched
        // twice.
        waitFor(() -> count(all) == 25);
    }

    /** “查看已读”：已读的提醒，点一条打开提案详情 */
    @Test
    public void readRemindersOpenTheirDetail() {
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息通知");
        MsgNoticeActivity notices = start(MsgNoticeActivity.class, bundle);
        // btn_goto on the reminder screen launches the read-reminder list.
        notices.findViewById(R.id.btn_goto).performClick();
        HasReadMsgNoticeListActivity activity = startNext(notices, HasReadMsgNoticeListActivity.class);
        assertEquals("已读消息", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        final ZrcListView list = (ZrcListView) activity.findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 1);
        assertTrue(row(list, 0).contains("《关于加强中小学课后服务的建议》"));
        list.performItemClick(null, 0, 0);
        Intent detail = next(activity, ZxtaDetailActivity.class);
        assertEquals("p2", detail.getStringExtra("strId"));
        // Unlike an unread reminder, a read one opens its detail without the isFromMsgNotice
        // extra.
        assertFalse(detail.hasExtra("isFromMsgNotice"));
    }

    /** “查看已读”：已读的提醒多于一页时，滚到底加载下一页 */
    @Test
    public void readRemindersLoadTheNextPage() {
        // 24 copies plus the one seeded read reminder give 25 rows: 20 rows, then 5 more.
        addCopies(server, "msgNotices", "mn4", 24);
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "已读消息");
        HasReadMsgNoticeListActivity activity = start(HasReadMsgNoticeListActivity.class, bundle);
        final ZrcListView list = (ZrcListView) activity.findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 20);
        // Selecting row 19, the last row of page one, triggers the load of page 2.
        list.setSelection(19);
        waitFor(() -> count(list) == 25);
    }

    /** 首页 34：收到的留言，按关键字搜索，点一条打开留言详情 */
    @Test
    public void receivedMessagesAreSearched() {
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息提醒");
        MessageListActivity activity = start(MessageListActivity.class, bundle);
        final ZrcListView list = (ZrcListView) activity.findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 2);

        ((EditText) activity.findViewById(R.id.et_search)).setText("材料");
        waitFor(() -> count(list) == 1);
        assertTrue(row(list, 0).contains("常委会议材料已发至邮箱"));
        list.performItemClick(null, 0, 0);
        Intent detail = next(activity, MessageDetailActivity.class);
        assertEquals("ms2", detail.getStringExtra("strId"));
        // A received message opens its detail without isSender, so the flag reads false.
        assertFalse(detail.getBooleanExtra("isSender", false));
    }

    /** 首页 35：我发送的、我收到的短信两个页签，发送的打开详情时带 isSender */
    @Test
    public void sentAndReceivedTabs() {
        // This user sent 3 messages and received 1 in the seed data.
        ServerHelper.login("wangfang", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息管理");
        MessageMangerListActivity activity = start(MessageMangerListActivity.class, bundle);
        final ZrcListView sent = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        waitFor(() -> count(sent) == 3);
        sent.performItemClick(null, 0, 0);
        // A row from the sent tab opens its detail with isSender true.
        assertTrue(next(activity, MessageDetailActivity.class).getBooleanExtra("isSender", false));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        final ZrcListView received = (ZrcListView) page(activity, 1).findViewById(R.id.zrcListview);
        waitFor(() -> count(received) == 1);
        assertTrue(row(received, 0).contains("年度履职报告已提交"));
    }

    /** 短信管理：发送的短信还没返回就切到“我收到的短信”，两个页签仍各显示自己的短信 */
    @Test
    public void smsTabsKeepTheirOwnMessagesWhenSwitchedBeforeTheReply() {
        ServerHelper.login("wangfang", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息管理");
        MessageMangerListActivity activity;
        // Opening the screen happens inside the lock, so the sent tab's first request stays
        // unanswered until after the switch.
        synchronized (server.store()) {//服务端在切换页签之后才应答
            activity = start(MessageMangerListActivity.class, bundle);
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        }
        final ZrcListView sent = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        final ZrcListView received = (ZrcListView) page(activity, 1).findViewById(R.id.zrcListview);
        // The reply to the sent tab's request arrives after the received tab became current, yet
        // it must still fill the sent list with 3 rows.
        waitFor(() -> count(sent) == 3 && count(received) == 1);
    }

    /** 短信管理：加载更多失败后，用户再滚到底重新加载没取到的那一页 */
    @Test
    public void smsLoadMoreIsRetriedAfterAFailure() {
        // 22 copies of ms1 plus the 3 seeded sent messages give 25 rows, so there is a second page
        // to fail.
        addCopies(server, "memberMessages", "ms1", 22);
        ServerHelper.login("wangfang", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息管理");
        MessageMangerListActivity activity = start(MessageMangerListActivity.class, bundle);
        final ZrcListView sent = (ZrcListView) page(activity, 0).findViewById(R.id.zrcListview);
        waitFor(() -> count(sent) == 20);
        loadMoreFailsThenRetries(sent, "u2");
        waitFor(() -> count(sent) == 25);
    }

    /** 留言详情：发送方看到接收人和电话，接收方看不到；不是自己的留言显示服务端的错误 */
    @Test
    public void messageDetailShowsReceiverOnlyToTheSender() {
        ServerHelper.login("wangfang", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "消息管理");
        bundle.putString("strId", "ms1");
        // isSender true opens the detail in the sender's view.
        bundle.putBoolean("isSender", true);
        final MessageDetailActivity sender = start(MessageDetailActivity.class, bundle);
        final TextView reply = (TextView) sender.findViewById(R.id.tv_reply);
        // Waiting for the reply text to be filled shows the detail reply has been applied before
        // the other fields are checked.
        waitFor(() -> reply.getText().length() > 0);
        assertEquals("收到，按时提交", reply.getText().toString());
        assertEquals("张伟", ((TextView) sender.findViewById(R.id.tv_receiver)).getText().toString());
        // Only the sender sees the receiver's phone block.
        assertEquals(View.VISIBLE, sender.findViewById(R.id.ll_phone).getVisibility());
        assertEquals("消息管理详情", ((TextView) sender.findViewById(R.id.tv_head_title)).getText().toString());

        // The same bundle is reused with another login, and isSender is removed, so the same
        // message opens in the receiver's view.
        ServerHelper.login("zhangwei", "123456");
        bundle.remove("isSender");
        final MessageDetailActivity receiver = start(MessageDetailActivity.class, bundle);
        final TextView senderName = (TextView) receiver.findViewById(R.id.tv_sender);
        waitFor(() -> senderName.getText().length() > 0);
        assertEquals("王芳", senderName.getText().toString());
        assertEquals(View.GONE, receiver.findViewById(R.id.ll_receiver).getVisibility());

        // ms3 is not one of this user's messages; the server's error text is shown as a toast as
        // it stands.
        bundle.putString("strId", "ms3");
        start(MessageDetailActivity.class, bundle);
        waitFor(() -> "留言不存在！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 用户 userId 的记录暂时不在时滚到底，加载更多失败；记录回来后手指上划一下再滚到底 */
    private void loadMoreFailsThenRetries(ZrcListView list, String userId) {
        // The record object is kept so the same one can be put back after the failure.
        JsonObject user = server.store().find("users", "strUserId", userId);
        server.store().remove("users", user);
        // Selecting the last row asks for the next page; with the user gone the server rejects the
        // request with the login-expired text.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> "登录已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        server.store().add("users", user);
        // These three events form one drag: down at the list's center, then move 200 px up and
        // release there. For a 480×800 list, that runs from (240, 400) to (240, 200).
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y - 200, 0));
        // The page that failed is asked for again from the bottom of the list.
        list.setSelection(list.getCount() - 1);
    }
}
