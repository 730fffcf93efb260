/*
 * Decides, for each incoming RongIM message, how the app reacts. Status and notice push messages
 * go to the push provider, and group messages are rebroadcast locally; both of these return true.
 * Every other message returns false.
 */
package com.daltaria.orangeshare.im;

import android.content.Intent;

import cn.alviro.xui.helper.LocalBroadcastUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.im.message.NoticePushMessage;
import com.daltaria.orangeshare.im.message.StatusPushMessage;
import com.daltaria.orangeshare.model.provider.PushProvider;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class MessageReceiver implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message msg, int i) {
        // True unless the message falls through to the last branch.
        boolean result = true;

        MessageContent content = msg.getContent();
        if (content instanceof StatusPushMessage || content instanceof NoticePushMessage) {
            PushProvider.getInstance().getPush().accept(msg);
        } else {
            String userId = msg.getTargetId();
            // A group message is sent as a local broadcast with the whole Message under an extra,
            // and its encoded content is logged as a string.
            if (msg.getConversationType() == Conversation.ConversationType.GROUP) {
                //通知群组消息
                Intent intent = new Intent("action_camera_chat_room");
                intent.putExtra("action_camera_chat_room_message", msg);
                LocalBroadcastUtil.send(intent);
                LogUtil.logDebug("chat group", userId, msg.getSenderUserId(),
                        msg.getTargetId(), StringUtil.bytesToString(msg.getContent().encode()));
            } else {
                // Private and other non-group conversations with ordinary content return false.
                result = false;
            }
        }

        return result;
    }
}
