// Stand-in for RongCloud PushLib 2.x PushNotificationMessage: message type name and conversation type of an offline push.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private final String objectName;
    private final RongPushClient.ConversationType conversationType;

    public PushNotificationMessage(String objectName, RongPushClient.ConversationType conversationType) {
        this.objectName = objectName;
        this.conversationType = conversationType;
    }

    public String getObjectName() {
        return objectName;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }
}
