// Stand-in for RongCloud IMLib 2.x Conversation: type and target id.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Only these four conversation types exist here; RongCloud's enum also has others, such as
     * DISCUSSION and CUSTOMER_SERVICE.
     */
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
