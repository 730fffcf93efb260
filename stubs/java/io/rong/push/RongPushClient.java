// Stand-in for RongCloud PushLib 2.x RongPushClient: only the conversation-type enum of push notifications.
package io.rong.push;

public class RongPushClient {
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM
    }
}
