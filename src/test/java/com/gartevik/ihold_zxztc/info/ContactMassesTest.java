/*
 * Robolectric tests of the contact-the-public screens, each run against a stub server whose store
 * the test edits before logging in. The contact role on the user record decides the screen's
 * shape: role 3 shows two tabs grouped by member, role 4 a grouped list of the user's own
 * contacts, and role 5 a flat list. Add screens are started for a result. The tests build them
 * from the captured intent, drive their validation and submit, then feed the result back with
 * receiveResult to check that the list reloads. Helpers find the first pager fragment, wait for a
 * fragment's pending Volley requests to finish, and find the list inside a dialog.
 */
package com.gartevik.ihold_zxztc.info;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.AddContactPersonActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.AddContactRecordActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.ContactRecrodListActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.ZXContactListActivity;
import com.gavin.giframe.ui.GIFragment;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static com.gartevik.ihold_zxztc.info.InfoTestSupport.count;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.dialogText;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.next;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.page;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.row;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.start;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.texts;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页 32 联系群众：委员联系群众列表（联系角色 3）、我联系的群众（角色 4 分组、角色 5 平铺）、新增群众、
 * 联系记录和新增联系记录
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMassesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Only the server is started here; logging in is left to each test so it can change store
        // records first.
        server = InfoTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /**
     * The extras the home tile passes, which are only the header title.
     */
    private static Bundle tile() {
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "联系群众");
        return bundle;
    }

    /** 联系角色 3：常委联系、委员联系两个页签按委员分组，点群众看联系记录（不能新增），短信、电话先确认 */
    @Test
    public void membersContactsByTab() {
        // Marking u5 as a standing-committee member puts that member's contacts on the first tab.
        server.store().find("users", "strUserId", "u5").addProperty("strDuty", "常委");
        ServerHelper.login("wangfang", "123456");
        ZXContactListActivity activity = start(ZXContactListActivity.class, tile());
        final ExpandableListView standing = (ExpandableListView) page(activity, 0).findViewById(R.id.exListView);
        // Tab 0 has one group: that member, with one contact.
        waitFor(() -> standing.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(texts(standing.getExpandableListAdapter().getGroupView(0, false, null, standing)).contains("赵敏 1人"));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        final ExpandableListView members = (ExpandableListView) page(activity, 1).findViewById(R.id.exListView);
        waitFor(() -> members.getExpandableListAdapter().getGroupCount() == 1);
        View child = members.getExpandableListAdapter().getChildView(0, 0, false, null, members);
        assertTrue(texts(child).contains("刘大爷"));
        // Messaging and calling each ask for confirmation in a dialog first, and the dialog text
        // shows the contact's number.
        child.findViewById(R.id.tv_message).performClick();
        assertTrue(dialogText().contains("刘大爷：13900000011 取消 发短信"));
        child.findViewById(R.id.tv_tel).performClick();
        assertTrue(dialogText().contains("呼叫"));
        // A row tap opens the records list for the contact's id, with adding disabled.
        child.performClick();
        Intent records = next(activity, ContactRecrodListActivity.class);
        assertEquals("cp1", records.getStringExtra("strId"));
        assertFalse(records.getBooleanExtra("isShowAddBtn", true));
    }

    /** 常委联系的名单还没回来就切到委员联系：两个页签各显示自己的名单 */
    @Test
    public void eachTabShowsItsOwnContactsWhenSwitchedBeforeTheReply() {
        server.store().find("users", "strUserId", "u5").addProperty("strDuty", "常委");
        ServerHelper.login("wangfang", "123456");
        ZXContactListActivity activity;
        // Both tabs' first requests are outstanding together, and each reply must land in the list
        // of the tab that asked for it.
        synchronized (server.store()) {//服务端在切换页签之后才应答
            activity = start(ZXContactListActivity.class, tile());
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        }
        final ExpandableListView standing = (ExpandableListView) page(activity, 0).findViewById(R.id.exListView);
        final ExpandableListView members = (ExpandableListView) page(activity, 1).findViewById(R.id.exListView);
        // Both tabs must end with one group each, so a reply applied to whichever tab is current
        // would fail this check.
        waitFor(() -> standing.getExpandableListAdapter().getGroupCount() == 1
                && members.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(texts(standing.getExpandableListAdapter().getGroupView(0, false, null, standing)).contains("赵敏 1人"));
        assertTrue(texts(members.getExpandableListAdapter().getChildView(0, 0, false, null, members)).contains("刘大爷"));
    }

    /** 联系角色 4：自己联系的群众在第一组，点开看联系记录可新增；新增群众后列表刷新；按年度筛选 */
    @Test
    public void myGroupedContactsAddAPerson() {
        ServerHelper.login("zhangwei", "123456");
        SlscActivity activity = start(SlscActivity.class, tile());
        final ExpandableListView groups = (ExpandableListView) fragment(activity).getView().findViewById(R.id.exListView);
        // The first group holds the logged-in user's two contacts.
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // A contact from the user's own group opens its records screen with the add button shown.
        groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups).performClick();
        assertTrue(next(activity, ContactRecrodListActivity.class).getBooleanExtra("isShowAddBtn", false));

        fragment(activity).getView().findViewById(R.id.fab_submit).performClick();
        // The add screen is started for a result, and its intent is kept both to build the screen
        // and to report back later.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        AddContactPersonActivity add = Robolectric.buildActivity(AddContactPersonActivity.class, forResult.intent).setup().get();
        // An empty name is refused first.
        add.findViewById(R.id.btn_goto).performClick();
        waitFor(() -> "请输入群众名称".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_name)).setText("吴阿姨");
        ((EditText) add.findViewById(R.id.et_tel)).setText("1390000");
        add.findViewById(R.id.btn_goto).performClick();
        waitFor(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_tel)).setText("13900000019");
        ((EditText) add.findViewById(R.id.et_content)).setText("低保户，独居");
        add.findViewById(R.id.btn_goto).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The saved person belongs to the logged-in user u1.
        assertEquals("u1", server.store().find("contactPersons", "strPerName", "吴阿姨").get("strUserId").getAsString());

        // Delivering RESULT_OK to the list screen triggers a reload, which brings the first group
        // to three contacts.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 3);

        // The year picker is a dialog with a list, and item 1 filters the list down to one group
        // with one contact.
        activity.findViewById(R.id.btn_spinner).performClick();
        ListView years = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        years.performItemClick(null, 1, 1);
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1 && groups.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertTrue(texts(groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups)).contains("刘大爷"));
    }

    /** 联系角色 5：平铺的列表 */
    @Test
    public void myFlatContacts() {
        // Setting the stored role to 5 before login switches the screen to the flat list.
        server.store().find("users", "strUserId", "u1").addProperty("intContactRole", 5);
        ServerHelper.login("zhangwei", "123456");
        SlscActivity activity = start(SlscActivity.class, tile());
        final ZrcListView list = (ZrcListView) fragment(activity).getView().findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 2);
        assertTrue(row(list, 1).contains("陈女士 13900000012"));
    }

    /** 联系角色 5：翻到第二页后新增群众返回，列表从第一页重新加载，不重复追加 */
    @Test
    public void myFlatContactsReloadFromPageOneAfterAnAdd() throws Exception {
        server.store().find("users", "strUserId", "u1").addProperty("intContactRole", 5);
        // 2 seeded contacts plus 20 copies make 22, which is more than the 20 per page.
        for (int i = 0; i < 20; i++) {
            JsonObject person = server.store().find("contactPersons", "strId", "cp1").deepCopy();
            person.addProperty("strId", "cpx" + i);
            server.store().add("contactPersons", person);
        }
        ServerHelper.login("zhangwei", "123456");
        SlscActivity activity = start(SlscActivity.class, tile());
        final ZrcListView list = (ZrcListView) fragment(activity).getView().findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 20);
        // Page one is requested twice, once on creation and once when the tab becomes visible;
        // waiting for both replies keeps a late one from arriving after the scroll.
        waitForReplies(fragment(activity));
        // Selecting the last row loads page two, which appends the 2 remaining contacts.
        list.setSelection(19);
        waitFor(() -> count(list) == 22);

        fragment(activity).getView().findViewById(R.id.fab_submit).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        // After an add, the list reloads from page one and replaces its rows, giving 20 rather
        // than 22 plus another page.
        waitFor(() -> count(list) == 20);
    }

    /** 一位群众的联系记录（新的在前），点开看记录；新增联系记录：选联系方式、日期，填写后提交，列表刷新 */
    @Test
    public void recordsOfAPersonAndAddARecord() {
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        // The same extras a row tap passes, plus the page path used by the person-info button.
        bundle.putBoolean("isShowAddBtn", true);
        bundle.putString("strId", "cp1");
        bundle.putString("headTitle", "刘大爷");
        bundle.putString("strUrl", "upload/masses/person_cp1.html");
        ContactRecrodListActivity activity = start(ContactRecrodListActivity.class, bundle);
        final ZrcListView list = (ZrcListView) activity.findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 2);
        // Row 0 is the newest record, showing mode, date and review status.
        assertTrue(row(list, 0).contains("电话 2026-10-9 待审核"));
        list.performItemClick(null, 1, 1);
        Intent web = next(activity, WebViewActivity.class);
        assertEquals("联系记录", web.getStringExtra("headTitle"));
        // The record's page path is resolved against the server's app path.
        assertTrue(web.getStringExtra("strUrl").endsWith("/zxztc/upload/masses/record_cr1.html"));
        activity.findViewById(R.id.btn_goto).performClick();
        // btn_goto opens the person's info page, titled with the header name.
        assertEquals("刘大爷的基本信息", next(activity, WebViewActivity.class).getStringExtra("headTitle"));

        activity.findViewById(R.id.fab_submit).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        // The add screen receives the person's id.
        assertEquals("cp1", forResult.intent.getStringExtra("strId"));
        AddContactRecordActivity add = Robolectric.buildActivity(AddContactRecordActivity.class, forResult.intent).setup().get();
        // A missing date is the first validation failure.
        add.findViewById(R.id.btn_goto).performClick();
        waitFor(() -> "请选择联系时间".equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.tv_select_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.tv_contact_way).performClick();
        waitFor(() -> dialogText().contains("座谈"));
        // Item 2 of the contact-way list is the face-to-face discussion mode, which is then shown
        // back on the form.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
        assertEquals("座谈", ((TextView) add.findViewById(R.id.tv_contact_way)).getText().toString());
        ((EditText) add.findViewById(R.id.et_solve_problem)).setText("帮助办理医保报销");
        ((EditText) add.findViewById(R.id.et_reason)).setText("宣传医保政策");
        ((EditText) add.findViewById(R.id.et_solution)).setText("组织邻里互助");
        add.findViewById(R.id.btn_goto).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject record = server.store().find("contactRecords", "strMassesSolveProblem", "帮助办理医保报销");
        assertEquals("座谈", record.get("strMassesMode").getAsString());
        // The new record is stored with the chosen mode and a pending review status.
        assertEquals("待审核", record.get("strExamine").getAsString());

        // Reporting RESULT_OK reloads the list to three records.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(list) == 3);
    }

    /** 联系记录多于一页时，滚到最后一行加载第二页：第二页的记录接在后面，第一页不重复 */
    @Test
    public void recordsOfAPersonPastTheFirstPage() {
        // 2 seeded records plus 24 copies make 26, which spans two pages.
        for (int i = 0; i < 24; i++) {
            JsonObject record = server.store().find("contactRecords", "strId", "cr1").deepCopy();
            record.addProperty("strId", "crx" + i);
            record.addProperty("strMassesDate", "2025-1-" + (i + 1));
            server.store().add("contactRecords", record);
        }
        ServerHelper.login("zhangwei", "123456");
        Bundle bundle = new Bundle();
        bundle.putString("strId", "cp1");
        bundle.putString("headTitle", "刘大爷");
        ContactRecrodListActivity activity = start(ContactRecrodListActivity.class, bundle);
        final ZrcListView list = (ZrcListView) activity.findViewById(R.id.zrcListview);
        waitFor(() -> count(list) == 20);
        list.setSelection(19);
        waitFor(() -> count(list) == 26);
        // The seeded records are newer than every copy, so rows 0 and 1 are seeded and rows 2 to
        // 25 are copies i = 23 down to i = 0. Row 20 is therefore i = 5 and row 25 is i = 0. The
        // trailing space keeps the day-1 check from also matching the rows for days 10 to 19.
        assertTrue(row(list, 20).contains("2025-1-6 "));
        assertTrue(row(list, 25).contains("2025-1-1 "));
    }

    /** 联系群众页签（FragmentPagerAdapter 的第一页） */
    private static Fragment fragment(SlscActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // This is the FragmentPagerAdapter tag for position 0; the lookup returns null until the
        // pager creates that fragment.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
    }

    /** 页面创建时和页签可见时各请求一次第一页：等到这个页面的请求都已答复 */
    private static void waitForReplies(Fragment fragment) throws Exception {
        // mQueue is private to GIFragment, so reflection is used to read the fragment's Volley
        // queue.
        Field field = GIFragment.class.getDeclaredField("mQueue");
        field.setAccessible(true);
        final RequestQueue queue = (RequestQueue) field.get(fragment);
        waitFor(() -> {
            final int[] inFlight = {0};
            // cancelAll runs the filter once for each request the queue still holds. The filter
            // counts it and, since the old count is never below 0, always returns false, so
            // nothing is cancelled. Polling stops once a pass counts none.
            queue.cancelAll(request -> inFlight[0]++ < 0);
            return inFlight[0] == 0;
        });
    }

    /**
     * Searches the view tree depth first and returns the first ListView, or null if there is none;
     * it is used to reach the list inside a dialog.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
