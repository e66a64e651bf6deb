/*
 * 替身（stand-in）：代替融云 IM SDK 的 io.rong.imlib.model.Conversation（一个会话：类型、对方 id、标题）。
 * ConversationType 的 getName() 是会话 URI 里用的小写名，例如 rong://<包名>/conversation/private。
 */
package io.rong.imlib.model;

public class Conversation {

    /**
     * Has only five types in this stub; Rong Cloud's enum also has types such as CHAT_ROOM and
     * CUSTOMER_SERVICE.
     */
    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        PUBLIC_SERVICE("public_service"),
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
