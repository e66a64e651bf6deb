/*
 * Robolectric tests of the contacts screen and group creation, driven from the chat tab as a user
 * would navigate them. Each test starts the stub server and logs in. Screens.nextStarted captures
 * the intent each click starts, and Screens.open builds the target activity from it, so every step
 * follows the real navigation. The tests check that a contact or group row opens the right chat
 * and info page, that a search finds a group and pages past 20 results, and that the "+" menu
 * creates a group stored with the right owner and members.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.widget.ClearEditText;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 沟通联系人（沟通页签的搜索框打开）：分组的联系人和“群聊”，点一人或一群打开会话；搜索联系人；
 * 沟通页签“+”菜单创建群组
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.start();
        ServerHelper.login("zhangwei", "123456");
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /** 沟通页签上点搜索框打开的联系人界面 */
    private CommunicationActivity openContacts() {
        ConversationListActivity chatTab = Robolectric.buildActivity(ConversationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationListActivity.class)).setup().get();
        chatTab.findViewById(R.id.et_search).performClick();
        // The contacts screen is built from the intent the search-box click started, not from a
        // hand-made one.
        return Screens.open(CommunicationActivity.class, Screens.nextStarted());
    }

    @Test
    public void tappingAContactOrAGroupOpensItsChat() {
        CommunicationActivity contacts = openContacts();
        assertEquals("沟通", ((TextView) contacts.findViewById(R.id.tv_head_title)).getText().toString());
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.exListview);
        // The adapter is set only after the contacts reply arrives, so the test waits for it
        // before counting groups.
        Screens.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // 按界别分组（其他：王芳、李明、市交通运输局；教育界：赵敏），最后是我所在的群
        assertEquals(3, adapter.getGroupCount());
        assertEquals("群聊", group(adapter, 2));

        // Child 0 of group 1 is the only contact in the second sector; clicking it opens a
        // one-to-one chat.
        adapter.getChildView(1, 0, false, null, list).performClick();
        ChatActivity chat = Screens.open(ChatActivity.class, Screens.nextStarted());
        assertEquals("赵敏", ((TextView) chat.findViewById(R.id.tv_head_title)).getText().toString());
        // In a one-to-one chat, btn_goto opens the member profile with the contact's user id.
        chat.findViewById(R.id.btn_goto).performClick();
        Intent person = Screens.nextStarted();
        assertEquals(MemberBaseInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("u5", person.getStringExtra("strUserId"));

        // Group 2 holds the group chats. Child 0 opens a chat whose header shows the group name,
        // and its btn_goto opens group info, which reuses the strUserId extra for the group id.
        adapter.getChildView(2, 0, false, null, list).performClick();
        chat = Screens.open(ChatActivity.class, Screens.nextStarted());
        assertEquals("经济界委员群", ((TextView) chat.findViewById(R.id.tv_head_title)).getText().toString());
        chat.findViewById(R.id.btn_goto).performClick();
        Intent info = Screens.nextStarted();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("g1", info.getStringExtra("strUserId"));
    }

    @Test
    public void searchingFindsAGroupToChatIn() {
        CommunicationActivity contacts = openContacts();
        Screens.waitFor(() -> ((ExpandableListView) contacts.findViewById(R.id.exListview)).getExpandableListAdapter() != null);
        ((ClearEditText) contacts.findViewById(R.id.et_search)).setText("经济");
        // 停止输入后才搜索
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ZrcListView results = (ZrcListView) contacts.findViewById(R.id.zrcListview);
        Screens.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        ListAdapter adapter = results.getAdapter();
        // Only the group matches the keyword, and the results list becomes visible in place of the
        // grouped list.
        assertEquals(1, adapter.getCount());
        assertEquals(View.VISIBLE, results.getVisibility());

        adapter.getView(0, null, results).performClick();
        ChatActivity chat = Screens.open(ChatActivity.class, Screens.nextStarted());
        assertEquals("经济界委员群", ((TextView) chat.findViewById(R.id.tv_head_title)).getText().toString());
        // The chat is opened through a conversation URI whose path marks it as a group
        // conversation.
        assertNotNull(chat.getIntent().getData());
        assertEquals("/conversation/group", chat.getIntent().getData().getPath());
    }

    /** 搜到的人多于一页时，滚到最后一行加载第二页：第二页的人接在后面，第一页不重复 */
    @Test
    public void searchingPastTheFirstPage() {
        // Twenty-four copies of u5, each with a unique id, a unique login name and a numbered
        // display name that matches the search keyword.
        for (int i = 0; i < 24; i++) {
            JsonObject user = server.store().find("users", "strUserId", "u5").deepCopy();
            user.addProperty("strUserId", "ux" + i);
            user.addProperty("strLoginName", "ux" + i);
            user.addProperty("strName", "测试委员" + i);
            server.store().add("users", user);
        }
        CommunicationActivity contacts = openContacts();
        Screens.waitFor(() -> ((ExpandableListView) contacts.findViewById(R.id.exListview)).getExpandableListAdapter() != null);
        ((ClearEditText) contacts.findViewById(R.id.et_search)).setText("测试委员");
        // 停止输入后才搜索
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ZrcListView results = (ZrcListView) contacts.findViewById(R.id.zrcListview);
        // The first page holds 20 results.
        Screens.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 20);
        // Selecting the last row loads the next page, which appends the remaining 4.
        results.setSelection(19);
        Screens.waitFor(() -> results.getAdapter().getCount() == 24);
        // Positions 20 and 23 hold copies 20 and 23, so the second page follows the first in
        // insertion order with nothing repeated.
        assertEquals("测试委员20", name(results.getAdapter(), 20));
        assertEquals("测试委员23", name(results.getAdapter(), 23));
    }

    @Test
    public void plusMenuCreatesANamedGroupOfThePickedPeople() {
        ConversationListActivity chatTab = Robolectric.buildActivity(ConversationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationListActivity.class)).setup().get();
        // btn_goto on the chat tab shows the "+" popup, which Robolectric keeps as the latest
        // popup window.
        chatTab.findViewById(R.id.btn_goto).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_create_group).performClick();
        CommunicationActivity create = Screens.open(CommunicationActivity.class, Screens.nextStarted());
        assertEquals("创建群组", ((TextView) create.findViewById(R.id.tv_head_title)).getText().toString());
        ExpandableListView list = (ExpandableListView) create.findViewById(R.id.exListview);
        Screens.waitFor(() -> list.getExpandableListAdapter() != null);
        // 王芳、李明、市交通运输局、赵敏中选王芳和赵敏
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // In create mode the contacts come as one group of four; children 0 and 3 are ticked.
        adapter.getChildView(0, 0, false, null, list).performClick();
        adapter.getChildView(0, 3, false, null, list).performClick();
        // Confirming without a group name is refused with a toast, and the screen stays open.
        create.findViewById(R.id.btn_goto).performClick();
        Screens.waitForToast("请输入群名称");

        ((EditText) create.findViewById(R.id.et_group_name)).setText("读书会");
        create.findViewById(R.id.btn_goto).performClick();
        // With a name set, the screen finishes once the server accepts the group.
        Screens.waitFor(create::isFinishing);
        JsonObject group = server.store().list("imGroups", g -> g.get("strGroupName").getAsString().equals("读书会")).get(0);
        // The owner is the logged-in user u1, and memberIds lists the owner followed by the two
        // picks, u2 and u5.
        assertEquals("u1", group.get("strOwnerId").getAsString());
        assertEquals("[\"u1\",\"u2\",\"u5\"]", group.get("memberIds").toString());
        Screens.waitForToast("创建成功！");
        // 融云里的群名随即更新
        assertEquals("读书会", RongIM.getInstance().getConversationName(
                new Conversation(Conversation.ConversationType.GROUP, group.get("strGroupId").getAsString(), "")));
    }

    /**
     * Search result rows are backed by person-or-unit beans; this returns the display name at the
     * given position.
     */
    private static String name(ListAdapter adapter, int position) {
        return ((com.gartevik.ihold_zxztc.bean.SearchPersonUnitListBean.SearchPersonUnitList) adapter.getItem(position)).getStrName();
    }

    /**
     * Each group in the contacts adapter is a bean whose name is the header text.
     */
    private static String group(ExpandableListAdapter adapter, int position) {
        return ((com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean.ZxtaJointMemBean) adapter.getGroup(position)).getStrName();
    }
}
