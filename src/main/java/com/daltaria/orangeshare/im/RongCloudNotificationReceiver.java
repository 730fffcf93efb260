/*
 * Filters RongIM push notifications. onNotificationMessageArrived returns true for the custom
 * Orange:Notice and Orange:Status object names and for any non-private conversation. Private chat
 * notifications return false, and every click returns false.
 */
package com.daltaria.orangeshare.im;

import android.content.Context;
import android.text.TextUtils;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongCloudNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage push) {
        if(TextUtils.equals("Orange:Notice", push.getObjectName()) ||
                TextUtils.equals("Orange:Status", push.getObjectName()) ||
                push.getConversationType() != RongPushClient.ConversationType.PRIVATE){
            return true;
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage push) {
        return false;
    }
}
