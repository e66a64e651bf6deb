/*
 * Drives CommunicationActivity in its three modes against the stub server: the address-book tab,
 * the member list and member search, each chosen by a boolean extra. open logs in, starts the app,
 * then copies the role, the IsCBXT flag and the session list from the LoginBean into the intent
 * extras. members waits until the expandable member list has an adapter, and callers treat that as
 * the sign the member data has loaded. The tests switch grouping, walk the unit tree, run a search
 * after advancing the main looper, confirm a call in a dialog, and check the intent that opens
 * MemberBaseInfoActivity.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 通讯录：主界面的通讯录页签（strUseMobileBook 为 "0"）、首页“委员”（16）和“委员查询”（30）打开的
 * CommunicationActivity：委员分组、单位树、统战部、搜索，拨打电话
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server instance and tearDown stops it.
        ServerHelper.start();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /** 登录后按调用方给的参数打开通讯录（flag：isMobileBook、isCommissioner 或 isMemSearch） */
    private CommunicationActivity open(String user, String flag, String headTitle) {
        // Every caller uses the same password, so the user name alone decides which role and which
        // lists the screen shows.
        LoginBean login = ServerHelper.login(user, "123456");
        Screens.startApp();
        Bundle bundle = new Bundle();
        // A null headTitle puts no title extra in the bundle, as in the isCommissioner tests.
        if (headTitle != null) {
            bundle.putString("headTitle", headTitle);
        }
        bundle.putInt("intUserRole", login.getIntUserRole());
        bundle.putInt("intIsCBXT", login.getIntIsCBXT());
        // Only the flag named by the caller is put, set to true, so each call opens the screen in
        // exactly one mode.
        bundle.putBoolean(flag, true);
        // putSerializable needs the session list returned by getObjCode_list to be Serializable.
        bundle.putSerializable("sessionBeans", login.getObjCode_list());
        return Screens.open(CommunicationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunicationActivity.class).putExtras(bundle));
    }

    private static ExpandableListView members(CommunicationActivity book) {
        ExpandableListView list = (ExpandableListView) book.findViewById(R.id.exListview);
        // Callers read group and child counts right after this returns, so returning before the
        // adapter exists would make them fail.
        Screens.waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static String groupName(ExpandableListAdapter adapter, int position) {
        // The cast expects groups of type ZxtaJointMemBean, so any other group type throws
        // ClassCastException.
        return ((ZxtaJointMemListBean.ZxtaJointMemBean) adapter.getGroup(position)).getStrName();
    }

    @Test
    public void mobileBookTabListsMembersFlatOrBySector() {
        CommunicationActivity book = open("zhangwei", "isMobileBook", "通讯录");
        assertEquals("通讯录", ((TextView) book.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals(View.GONE, book.findViewById(R.id.ll_title).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.btn_back).getVisibility());
        ExpandableListView list = members(book);
        // In flat mode the list has a single group that holds both members and starts expanded.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(list.isGroupExpanded(0));

        // 右上角选“界别”
        book.findViewById(R.id.btn_goto).performClick();
        // The grouping choices appear as a list in a dialog. Picking position 1 regroups the
        // members by sector, turning one group into two.
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        Screens.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("经济界", groupName(list.getExpandableListAdapter(), 0));
        assertEquals("教育界", groupName(list.getExpandableListAdapter(), 1));

        // Clicking the first member of the second sector opens the detail screen with strUserId
        // u5.
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).performClick();
        Intent person = Screens.nextStarted();
        assertEquals(MemberBaseInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("u5", person.getStringExtra("strUserId"));
    }

    @Test
    public void callingAMemberAsksFirstThenDials() {
        // CALL_PHONE is granted up front, and the test expects the dial step to end in an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CommunicationActivity book = open("zhangwei", "isCommissioner", null);
        // 统战部页签只给登录类型 "11" 的用户
        assertEquals(View.GONE, book.findViewById(R.id.tv_contact_szx).getVisibility());
        ExpandableListView list = members(book);
        // Child 1 of group 0 is the member whose mobile number is shown here and dialled below.
        View row = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("13800000005", ((TextView) row.findViewById(R.id.tv_mobile)).getText().toString());
        row.findViewById(R.id.tv_tel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.clickText(dialog.getWindow().getDecorView(), "呼叫");
        // Idle the main looper so that work posted by the dialog's call button runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());
    }

    @Test
    public void unitTabShowsTheUnitTreeAndComesBackAfterASearch() {
        // This user is different from the one in the calling test; the united-front test shows
        // this user also gets that tab.
        CommunicationActivity book = open("wangfang", "isCommissioner", null);
        members(book);
        book.findViewById(R.id.tv_contact_jg).performClick();
        ListView tree = (ListView) book.findViewById(R.id.lv_recent_contact);
        Screens.waitFor(() -> tree.getAdapter() != null && tree.getVisibility() == View.VISIBLE);
        // 市政协（展开）、政协办公室、市交通运输局（展开）及其人员
        assertEquals(4, tree.getAdapter().getCount());
        // Tapping the office row at position 1 expands it and adds three rows, taking the count
        // from 4 to 7.
        tree.performItemClick(tree.getAdapter().getView(1, null, tree), 1, 1);
        assertEquals(7, tree.getAdapter().getCount());

        ClearEditText search = (ClearEditText) book.findViewById(R.id.et_search);
        search.setText("办公室");
        // The looper is advanced 600 ms so the search started by typing runs; the query then has
        // three matches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ZrcListView results = (ZrcListView) book.findViewById(R.id.zrcListview);
        Screens.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
        // Clearing the query must bring back the unit tree, hide the search results and keep the
        // member list hidden.
        search.setText("");
        assertEquals(View.VISIBLE, tree.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.exListview).getVisibility());
    }

    @Test
    public void unitedFrontTabListsItsContacts() {
        CommunicationActivity book = open("wangfang", "isCommissioner", null);
        members(book);
        TextView szx = (TextView) book.findViewById(R.id.tv_contact_szx);
        assertEquals(View.VISIBLE, szx.getVisibility());
        szx.performClick();
        ListView list = (ListView) book.findViewById(R.id.lv_recent_contact);
        // The united-front contacts are listed in the same lv_recent_contact view that the unit
        // tree uses, with two entries.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("陈静", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

    }

    @Test
    public void memberSearchFindsMembersByName() {
        CommunicationActivity search = open("wangfang", "isMemSearch", "委员查询");
        assertEquals("委员查询", ((TextView) search.findViewById(R.id.tv_head_title)).getText().toString());
        members(search);
        ((ClearEditText) search.findViewById(R.id.et_search)).setText("赵");
        // Same 600 ms advance as in the unit search, so the name search runs before the results
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ZrcListView results = (ZrcListView) search.findViewById(R.id.zrcListview);
        Screens.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        // The single match opens the detail screen for u5, the same member reached through sector
        // grouping.
        results.getAdapter().getView(0, null, results).performClick();
        Intent person = Screens.nextStarted();
        assertEquals(MemberBaseInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("u5", person.getStringExtra("strUserId"));
    }
}
