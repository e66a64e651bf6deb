/*
 * Opens GroupInfoActivity the way a user reaches it: it starts a group chat through RongIM, opens
 * ChatActivity from the intent that was started, clicks its top-right button and opens the info
 * screen from the next intent. The StubServer returned by ServerHelper.start exposes a store, and
 * the tests read its imGroups records to confirm that each rename, notice change, dissolution,
 * quit, add or remove reached the server. Results are handed back by hand with receiveResult to
 * check how the chat and the info screen react to what their child screens return. openInfo fills
 * chat and infoIntent, and later steps need both to deliver the info screen's result to the chat.
 */
package com.gartevik.ihold_zxztc.activity.communication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 群组信息（群聊会话右上角打开）：成员、群名称、群公告；群主改名、改公告、添加和移除成员、解散群组，
 * 成员退出群组
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {
    /**
     * Kept from setUp so tests can read and change the stub's stored groups directly.
     */
    private StubServer server;
    /**
     * Set by openInfo; it receives the info screen's result in the rename and dissolve tests.
     */
    private ChatActivity chat;
    /**
     * The intent that opened the info screen, which receiveResult needs to match the result to its
     * request.
     */
    private Intent infoIntent;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.start();
        // Every test runs as the same user, who owns g1 and is an ordinary member of g2, as the
        // dissolve and quit tests show.
        ServerHelper.login("zhangwei", "123456");
        Screens.startApp();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /** 打开群聊（融云按会话 URI 打开 ChatActivity），点右上角进入群组信息 */
    private GroupInfoActivity openInfo(String groupId, String title) {
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), groupId, title);
        // The chat screen is built from the intent RongIM actually started, so the group id and
        // title come from that call.
        chat = Screens.open(ChatActivity.class, Screens.nextStarted());
        chat.findViewById(R.id.btn_goto).performClick();
        infoIntent = Screens.nextStarted();
        return Screens.open(GroupInfoActivity.class, infoIntent);
    }

    private GroupInfoActivity openLoadedInfo(String groupId, String title) {
        GroupInfoActivity info = openInfo(groupId, title);
        // A grid adapter is taken as the sign that the group details have loaded; openInfo alone
        // is used where loading is expected to fail.
        Screens.waitFor(() -> grid(info).getAdapter() != null);
        return info;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.gv_group_member);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject group(String id) {
        // Returns null once the group record has been removed, which the dissolve test relies on.
        return server.store().find("imGroups", "strGroupId", id);
    }

    /** 点成员格（position 处的成员、添加或移除按钮） */
    private static void tapCell(GroupInfoActivity info, int position) {
        GridView grid = grid(info);
        // The click goes through the grid's item listener with the adapter's own cell view. For
        // g1, positions 0 to 2 are members, 3 is add and 4 is remove.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void ownerSeesMembersNameNoticeAndTheDissolveButton() {
        GroupInfoActivity info = openLoadedInfo("g1", "经济界委员群");
        assertEquals("经济界委员群", text(info, R.id.tv_head_title));
        assertEquals("经济界委员群", text(info, R.id.tv_group_name));
        assertEquals("本周五下午召开界别小组会，请准时参加。", text(info, R.id.tv_group_msg));
        assertEquals("解散群组", text(info, R.id.btn_dissolution_group));
        // 群主在前的三名成员，加上添加、移除两格
        assertEquals(5, grid(info).getAdapter().getCount());
        assertEquals("张伟", text(grid(info).getAdapter().getView(0, null, grid(info)), R.id.tv_name));
    }

    /**
     * Overload for a cell view taken from the grid adapter rather than an activity.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerRenamesTheGroupWithinTenCharactersAndEditsTheNotice() {
        GroupInfoActivity info = openLoadedInfo("g1", "经济界委员群");
        info.findViewById(R.id.tv_group_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("经济界别委员交流联络群");
        dialog.findViewById(R.id.btn_sure).performClick();
        // The first name has 11 characters, one over the limit of 10, so it is refused with a
        // toast and the dialog stays open.
        Screens.waitForToast("群名称最多设置10个字，请调整后再创建");
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("经济界别群");
        dialog.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(() -> text(info, R.id.tv_group_name).equals("经济界别群"));
        // The five-character name is accepted and saved in the store, not only shown on screen.
        assertEquals("经济界别群", group("g1").get("strGroupName").getAsString());
        assertEquals("经济界别群", text(info, R.id.tv_head_title));

        info.findViewById(R.id.tv_group_msg).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("下周一上午视察公交枢纽");
        dialog.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(() -> text(info, R.id.tv_group_msg).equals("下周一上午视察公交枢纽"));
        // Editing the notice must leave the stored group name unchanged.
        assertEquals("经济界别群", group("g1").get("strGroupName").getAsString());

        // 返回键把新群名带回会话标题
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The info screen's result is handed to the chat by hand, and the chat must take the new
        // name as its title.
        shadowOf(chat).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("经济界别群", text(chat, R.id.tv_head_title));
    }

    @Test
    public void ownerDissolvesTheGroupAndItsChatCloses() {
        GroupInfoActivity info = openLoadedInfo("g1", "经济界委员群");
        info.findViewById(R.id.btn_dissolution_group).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.clickText(confirm.getWindow().getDecorView(), "确认");
        // Confirming finishes the info screen, and the g1 record is gone from the store.
        Screens.waitFor(info::isFinishing);
        assertNull(group("g1"));
        Screens.waitForToast("群组已解散！");

        shadowOf(chat).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // Given the info screen's result after a dissolution, the chat screen closes as well.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aMemberQuitsTheGroup() {
        GroupInfoActivity info = openLoadedInfo("g2", "提案工作群");
        assertEquals("退出群组", text(info, R.id.btn_dissolution_group));
        // 成员没有添加、移除两格
        assertEquals(3, grid(info).getAdapter().getCount());
        info.findViewById(R.id.btn_dissolution_group).performClick();
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        Screens.waitFor(info::isFinishing);
        // The user's id u1 must leave memberIds, so three members become two.
        assertFalse(group("g2").getAsJsonArray("memberIds").toString().contains("u1"));
        assertEquals(2, group("g2").getAsJsonArray("memberIds").size());
    }

    @Test
    public void ownerAddsMembersPickedFromThoseNotInTheGroup() {
        GroupInfoActivity info = openLoadedInfo("g1", "经济界委员群");
        // Position 3 is the add cell, placed after g1's three members.
        tapCell(info, 3);
        Intent pickIntent = Screens.nextStarted();
        CommunicationActivity pick = Screens.open(CommunicationActivity.class, pickIntent);
        assertEquals("邀请新成员", text(pick, R.id.tv_head_title));
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) pick.findViewById(R.id.exListview);
        Screens.waitFor(() -> list.getExpandableListAdapter() != null);
        // 不在群里的李明、市交通运输局
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // Checking child 0 and confirming adds u3, which is appended as the fourth id at index 3.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        pick.findViewById(R.id.btn_goto).performClick();
        Screens.waitFor(pick::isFinishing);
        JsonArray members = group("g1").getAsJsonArray("memberIds");
        assertEquals(4, members.size());
        assertEquals("u3", members.get(3).getAsString());

        shadowOf(info).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Once the picker's result is delivered, the grid reloads from 5 to 6 cells: four members
        // plus add and remove.
        Screens.waitFor(() -> grid(info).getAdapter().getCount() == 6);
    }

    @Test
    public void ownerRemovesTheCheckedMembersAndMustCheckOne() {
        GroupInfoActivity info = openLoadedInfo("g1", "经济界委员群");
        // Position 4 is the remove cell.
        tapCell(info, 4);
        RemoveGroupMemberActivity remove = Screens.open(RemoveGroupMemberActivity.class, Screens.nextStarted());
        assertEquals("移除成员", text(remove, R.id.tv_head_title));
        Button sure = (Button) remove.findViewById(R.id.btn_goto);
        sure.performClick();
        Screens.waitForToast("请选择移除成员！");

        ListView list = (ListView) remove.findViewById(R.id.listview);
        // 三名成员，不含添加、移除两格
        assertEquals(3, list.getAdapter().getCount());
        // Checking row 1 and confirming finishes with RESULT_OK and leaves only u1 and u2 in the
        // stored group.
        list.getAdapter().getView(1, null, list).performClick();
        sure.performClick();
        Screens.waitFor(remove::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
        assertEquals("[\"u1\",\"u2\"]", group("g1").getAsJsonArray("memberIds").toString());
    }

    @Test
    public void aGroupDissolvedMeanwhileShowsTheServersError() {
        // Removing the record before the screen opens makes the server answer the detail request
        // with an error, which the screen shows as a toast.
        server.store().remove("imGroups", group("g1"));
        GroupInfoActivity info = openInfo("g1", "经济界委员群");
        Screens.waitForToast("群组不存在或已解散！");
        // After the failed load the dissolve or quit button is not shown.
        assertFalse(info.findViewById(R.id.btn_dissolution_group).isShown());
    }

    @Test
    public void tapsOnNameAndNoticeOfAGroupDissolvedMeanwhileDoNothing() {
        server.store().remove("imGroups", group("g1"));
        GroupInfoActivity info = openInfo("g1", "经济界委员群");
        Screens.waitForToast("群组不存在或已解散！");
        Dialog shown = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.tv_group_name).performClick();
        info.findViewById(R.id.tv_group_msg).performClick();
        // The latest dialog is still the same object, so neither tap opened an edit dialog for the
        // group that failed to load.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
