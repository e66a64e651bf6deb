/*
 * 替身（stand-in）：代替融云 IM 界面库的 io.rong.imkit.RongIM。
 * 融云的 IM 服务不在这里：connect 直接回答 onSuccess（用户 id 要由服务给出，这里不知道，回答 null）；
 * 收消息监听保存下来，但没有服务就不会有消息送达。
 * startPrivateChat、startGroupChat 记下这个会话，并用 rong://<包名>/conversation/<类型>?targetId=&title=
 * 这个 URI 打开应用的会话界面（ChatActivity 按它解析）。
 * 会话列表（ConversationListFragment）显示本次记下的会话，名字先取 refresh*Cache 放进来的，
 * 再问应用设置的 UserInfoProvider、GroupInfoProvider，都没有时用打开会话时给的标题。
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;
    private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener;

    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupCache = new HashMap<String, Group>();
    /** 本次打开过的会话，最近的在前 */
    private final List<Conversation> conversations = new ArrayList<Conversation>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * 用户信息：应用按用户 id 给出名字和头像，不知道时返回 null
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /**
     * 群组信息：应用按群 id 给出名字和头像，不知道时返回 null
     */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            // Answers success at once with a null user id in this stub; RongIM connects to the
            // Rong Cloud server with the token and passes the user's id to onSuccess, or calls
            // onTokenIncorrect or onError.
            callback.onSuccess(null);
        }
    }

    /**
     * @param isCacheUserInfo 为 true 时把 provider 给出的信息缓存起来
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        // Stored but never called in this stub, since no messages arrive; RongIM calls it for each
        // received message.
        onReceiveMessageListener = listener;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public synchronized void refreshGroupInfoCache(Group group) {
        groupCache.put(group.getId(), group);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /**
     * 记下会话并打开应用的会话界面
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        synchronized (this) {
            for (int i = conversations.size() - 1; i >= 0; i--) {
                Conversation conversation = conversations.get(i);
                if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                    conversations.remove(i);
                }
            }
            conversations.add(0, new Conversation(type, targetId, title));
        }
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 本次打开过的会话，最近的在前
     */
    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations);
    }

    /**
     * 会话显示的名字：缓存的信息，其次应用 provider 给出的，都没有时用打开会话时的标题
     */
    public String getConversationName(Conversation conversation) {
        String id = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP
                || conversation.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            Group group;
            synchronized (this) {
                group = groupCache.get(id);
            }
            if (group == null && groupInfoProvider != null) {
                group = groupInfoProvider.getGroupInfo(id);
                if (group != null && cacheGroupInfo) {
                    refreshGroupInfoCache(group);
                }
            }
            if (group != null && group.getName() != null) {
                return group.getName();
            }
        } else {
            UserInfo userInfo;
            synchronized (this) {
                userInfo = userInfoCache.get(id);
            }
            if (userInfo == null && userInfoProvider != null) {
                userInfo = userInfoProvider.getUserInfo(id);
                if (userInfo != null && cacheUserInfo) {
                    refreshUserInfoCache(userInfo);
                }
            }
            if (userInfo != null && userInfo.getName() != null) {
                return userInfo.getName();
            }
        }
        return conversation.getConversationTitle();
    }
}
