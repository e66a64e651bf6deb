/*
 * Robolectric tests for the plenary-meeting screens: the role-dependent guide menu, notices, the
 * address book, the agenda and schedules, and seat arrangements. Each test logs in a user and
 * starts a screen with a Bundle of the extras it reads, such as headTitle and strType, using the
 * MeetingTestSupport helpers. It then waits for rows or page loads that arrive from the fake
 * server. Some tests first add copies of a record to server.store() so the list needs more than
 * one page. Where a screen launches another, the test asserts on the captured Intent instead of
 * following it.
 */
package com.gartevik.ihold_zxztc.meeting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.PlenaryMeetingActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.QhAddressBookActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.QhDealWebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.QhNoticeListActivity;
import com.gartevik.ihold_zxztc.activity.home.qhxx.SeatArrangeListActivity;
import com.gartevik.ihold_zxztc.fragment.MySchedule_Fragment;
import com.gartevik.ihold_zxztc.fragment.QhMtNotice_Fragment;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 全会：指南菜单、须知简报编组名单、通讯录、议程、会议日程、我的日程、座位安排
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingPlenaryTest extends MeetingTestSupport {

    /**
     * Logs the user in before starting the screen, as every test here does, so the plenary area
     * opens under that user's role.
     */
    private PlenaryMeetingActivity openPlenary(String user) {
        login(user);
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "全会专区");
        return start(PlenaryMeetingActivity.class, bundle);
    }

    @Test
    public void guideMenuFollowsTheRoleAndOpensTheNotices() throws Exception {
        PlenaryMeetingActivity plenary = openPlenary("zhangwei");
        // The guide menu is the list that findList locates inside the pager view.
        ZrcListView menu = (ZrcListView) findList(plenary.findViewById(R.id.pager));
        waitForRows(menu, 5);
        assertEquals("会议议程", text(row(menu, 1), R.id.tv_name));
        clickItem(menu, 0);
        Intent intent = shadowOf(plenary).getNextStartedActivity();
        assertEquals(QhNoticeListActivity.class.getName(), intent.getComponent().getClassName());
        // The first menu entry opens the notice list with the same strType that openNotices
        // passes, so both paths show the same list.
        assertEquals("-1", intent.getStringExtra("strType"));

        // A second user's pager has only two pages and a four-row menu, against five rows for the
        // first user, which shows that the menu depends on who is logged in.
        PlenaryMeetingActivity staff = openPlenary("wangfang");
        assertEquals(2, ((android.support.v4.view.ViewPager) staff.findViewById(R.id.pager)).getAdapter().getCount());
        waitForRows(findList(staff.findViewById(R.id.pager)), 4);
    }

    /** 张伟打开“会议须知”（全部类型的通知） */
    private QhNoticeListActivity openNotices() throws Exception {
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "会议须知");
        bundle.putString("strType", "-1");
        return start(QhNoticeListActivity.class, bundle);
    }

    @Test
    public void listsNoticesOfATypeAndOpensOne() throws Exception {
        QhNoticeListActivity notices = openNotices();
        ZrcListView listView = (ZrcListView) notices.findViewById(R.id.zrcListview);
        waitForRows(listView, 2);
        assertEquals("大会期间会风会纪要求", text(row(listView, 0), R.id.tv_title));
        clickItem(listView, 0);
        // Notices are opened for a result, so the intent is read from the for-result queue rather
        // than from getNextStartedActivity.
        Intent intent = shadowOf(notices).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("upload/qh/notice1.html", intent.getStringExtra("strUrl"));
    }

    /** 通知多于一页时，滚到最后一行加载第二页：第二页的通知接在后面，第一页不重复 */
    @Test
    public void listsNoticesPastTheFirstPage() throws Exception {
        // Adds 24 copies of the first notice to the two that are seeded, for 26 in all. With 20
        // rows to a page, page one holds the two originals and 通知0 to 通知17, and page two holds
        // 通知18 to 通知23.
        for (int i = 0; i < 24; i++) {
            JsonObject notice = server.store().list("agendaNotices").get(0).deepCopy();
            notice.addProperty("strName", "通知" + i);
            server.store().add("agendaNotices", notice);
        }
        QhNoticeListActivity notices = openNotices();
        ZrcListView listView = (ZrcListView) notices.findViewById(R.id.zrcListview);
        waitForRows(listView, 20);
        // Selecting row 19, the last row of page one, is the scroll that asks for the next page;
        // the wait that follows expects exactly 20 + 6 = 26 rows.
        listView.setSelection(19);
        waitForRows(listView, 26);
        assertEquals("通知18", text(row(listView, 20), R.id.tv_title));
        assertEquals("通知23", text(row(listView, 25), R.id.tv_title));
    }

    @Test
    public void addressBookListsATypeAndCalls() throws Exception {
        // The permission is granted before the screen opens because the test expects the 呼叫 button
        // to produce an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "全会通讯录");
        QhAddressBookActivity book = start(QhAddressBookActivity.class, bundle);
        ZrcListView listView = (ZrcListView) book.findViewById(R.id.zrcListview);
        waitForRows(listView, 2);
        // The search box shows the entry type whose contacts are listed.
        assertEquals("大会秘书处", text(book.findViewById(android.R.id.content), R.id.et_search));
        row(listView, 0).findViewById(R.id.tv_mobile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "呼叫").performClick();
        Intent call = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000011", call.getDataString());
    }

    @Test
    public void agendaShowsThePageOfTheChosenDate() throws Exception {
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "会议议程");
        bundle.putString("strQhType", "5");
        QhDealWebViewActivity agenda = start(QhDealWebViewActivity.class, bundle);
        // The empty view must show first, which proves the screen queried the current date before
        // the test picks another one.
        waitUntil(() -> agenda.findViewById(R.id.tv_empty).getVisibility() == android.view.View.VISIBLE);//今天没有议程

        agenda.findViewById(R.id.tv_date_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2025, 0, 10);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebView webView = (WebView) agenda.findViewById(R.id.webview);
        // String.valueOf turns a not-yet-loaded null URL into the text "null", so the condition
        // can be polled before any page has loaded.
        waitUntil(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).endsWith("upload/qh/agenda_0110.html"));
    }

    @Test
    public void meetingScheduleOpensOnItsFirstDateAndMyScheduleIsMine() throws Exception {
        PlenaryMeetingActivity plenary = openPlenary("zhangwei");
        ((android.support.v4.view.ViewPager) plenary.findViewById(R.id.pager)).setCurrentItem(1);
        MySchedule_Fragment schedule = fragment(plenary, MySchedule_Fragment.class);
        WebView scheduleView = (WebView) schedule.getView().findViewById(R.id.webview);
        waitUntil(() -> String.valueOf(shadowOf(scheduleView).getLastLoadedUrl()).endsWith("upload/qh/schedule_0110.html"));
        assertEquals("2025-01-10", text(schedule.getView(), R.id.tv_date));

        ((android.support.v4.view.ViewPager) plenary.findViewById(R.id.pager)).setCurrentItem(2);
        QhMtNotice_Fragment mine = fragment(plenary, QhMtNotice_Fragment.class);
        WebView mineView = (WebView) mine.getView().findViewById(R.id.webview);
        waitUntil(() -> String.valueOf(shadowOf(mineView).getLastLoadedUrl()).endsWith("upload/qh/my_schedule_u1.html"));
    }

    @Test
    public void listsMySeats() throws Exception {
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "座位安排");
        SeatArrangeListActivity seats = start(SeatArrangeListActivity.class, bundle);
        ZrcListView listView = (ZrcListView) seats.findViewById(R.id.zrcListview);
        waitForRows(listView, 1);
        assertEquals("第一次全体会议", text(row(listView, 0), R.id.tv_type));
        // The text must match exactly, including the two spaces and the icon-font character after
        // the seat.
        findText(row(listView, 0), "一楼8排12座  \uE605").performClick();
        Intent intent = shadowOf(seats).getNextStartedActivity();
        assertEquals("座位安排", intent.getStringExtra("headTitle"));
        // The seat page URL is built from the row's meeting id, m101.
        assertEquals("upload/qh/seat_m101.html", intent.getStringExtra("strUrl"));
    }

    /** 座位安排多于一页时，滚到最后一行再加载下一页 */
    @Test
    public void listsMySeatsPastTheFirstPage() throws Exception {
        // Each of the 24 copies gets its own meeting id, m200 to m223, so no two copies are the
        // same meeting. With the single seeded seat that makes 25 rows: 20 on page one and 5 after
        // the scroll.
        for (int i = 0; i < 24; i++) {
            JsonObject seat = server.store().list("seatArranges").get(0).deepCopy();
            seat.addProperty("strMeetingId", "m" + (200 + i));
            server.store().add("seatArranges", seat);
        }
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "座位安排");
        SeatArrangeListActivity seats = start(SeatArrangeListActivity.class, bundle);
        ZrcListView listView = (ZrcListView) seats.findViewById(R.id.zrcListview);
        waitForRows(listView, 20);
        listView.setSelection(19);
        waitForRows(listView, 25);
    }
}
