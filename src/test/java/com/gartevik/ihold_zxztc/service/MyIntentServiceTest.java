/*
 * Checks that the start-up service gives the RongIM toolkit the names of people and groups, and
 * that it reloads them when a group notification arrives. The test runs under Robolectric against
 * a stub server with a logged-in user. It renames a group directly in the stub store. It then
 * hands messages to the receive listener the app registered on RongIM, reaching it through
 * reflection. Finally it waits until the service's cached group info carries the new name.
 */
package com.gartevik.ihold_zxztc.service;

import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.communication.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 应用启动时 MyApplication 启动的 MyIntentService：为融云提供人员和群组的名称，收到群组变动通知时
 * 重新加载（MotionJointMemServlet strType=1）
 */
@RunWith(RobolectricTestRunner.class)
public class MyIntentServiceTest {
    /**
     * Stub server started for each test; tests edit its store directly to play the part of other
     * users changing data.
     */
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

    /** 融云服务送达一条消息：交给应用设置的收消息监听 */
    private static boolean receive(Object content) throws Exception {
        // The Message's content is written by reflection, so any object can be sent, including
        // null.
        Message message = new Message();
        set(message, "content", content);
        // The listener is read from a static field on RongIM, so it is only there once the app has
        // started and registered it; before that, listener.get(null) yields null and the cast call
        // throws.
        Field listener = RongIM.class.getDeclaredField("onReceiveMessageListener");
        listener.setAccessible(true);
        // The listener's boolean answer is returned unchanged, so callers can assert whether the
        // message was handled.
        return ((RongIMClient.OnReceiveMessageListener) listener.get(null)).onReceived(message, 0);
    }

    /**
     * getDeclaredField looks only at the target's own class, so a field declared on a superclass
     * throws NoSuchFieldException here.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static String groupName(String groupId) {
        // The conversation carries its own placeholder title, so when the asserted name differs
        // from it, the name must have come from the app's provider.
        return RongIM.getInstance().getConversationName(new Conversation(Conversation.ConversationType.GROUP, groupId, "会话标题"));
    }

    @Test
    public void aGroupNotificationReloadsNamesForRong() throws Exception {
        MyIntentService service = Screens.startApp();
        // 别的成员把群改了名
        server.store().find("imGroups", "strGroupId", "g2").addProperty("strGroupName", "提案工作交流群");
        // Changing the store alone does not reach the service: it has no info for g2 until a
        // notification triggers a reload.
        assertNull(service.getGroupInfo("g2"));
        // 群组以外的消息不加载
        assertFalse(receive(null));

        // A Rename operation with a text is enough for the listener to treat the message as a
        // group change and answer true.
        GroupNotificationMessage rename = new GroupNotificationMessage();
        set(rename, "operation", "Rename");
        set(rename, "message", "群名称已修改");
        assertTrue(receive(rename));
        // The reload runs in the background, so the test polls until the group appears instead of
        // asserting at once.
        Screens.waitFor(() -> service.getGroupInfo("g2") != null);
        assertEquals("提案工作交流群", service.getGroupInfo("g2").getName());
        // The same reload also fills in user names, not only the renamed group.
        assertEquals("赵敏", service.getUserInfo("u5").getName());
        assertEquals("提案工作交流群", groupName("g2"));
    }
}
