/*
 * Filters incoming pushes. acceptPush turns a generic push into a system notification that opens
 * the attendance page, but only for a user with classes. accept sorts instant messages by content
 * type: status pushes become a status event for the status model, and notice pushes go to the
 * notice model. Both models are fetched once when the filter is built, and each decision is
 * returned as a boolean.
 */
package com.daltaria.orangeshare.model.impl;

import android.app.PendingIntent;
import android.content.Intent;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.activity.WebViewActivity;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;
import com.daltaria.orangeshare.im.message.NoticePushMessage;
import com.daltaria.orangeshare.im.message.StatusPushMessage;
import com.daltaria.orangeshare.model.NoticeModel;
import com.daltaria.orangeshare.model.PushMessageFilter;
import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.StatusProvider;
import com.daltaria.orangeshare.model.provider.NoticeProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.push.BasePushMessage;
import com.daltaria.orangeshare.push.PushMessage;
import com.daltaria.orangeshare.util.NotificationUtils;
import com.daltaria.orangeshare.util.StringUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class PushModelImpl implements PushMessageFilter {
    private StatusModel statusModel = StatusProvider.getInstance().getStatus();
    private NoticeModel noticeModel = NoticeProvider.getInstance().getNotice();

    @Override
    public boolean acceptPush(BasePushMessage message) {
        // Stays false for a null or non-PushMessage message and when the notification is shown. It
        // becomes true only for a PushMessage when there is no user or the user has no classes.
        boolean pass = false;
        if (message != null && message instanceof PushMessage) {
            final PushMessage pm = (PushMessage) message;
            UserModel userModel = UserProvider.getInstance().getUser();
            UserEntity entity = userModel.getCurrentUser();
            // Only users with classes get the attendance notification
            if (entity != null && entity.getClasses() != null && !entity.getClasses().isEmpty()) {
                // The user's access token and school id fill the two placeholders, in that order.
                String url = "file:///android_asset/android/parent-attend-index.html?AccessToken={accessToken}&schoolId={schoolId}";
                url = StringUtils.formatTemplate(url, entity.getAccessToken(), entity.getSchool().getSchoolId());
                // Extras for WebViewActivity: the page URL, a header title from resources, and a
                // flag to show the header.
                Intent intent = new Intent(XuiContext.getAppContext(), WebViewActivity.class);
                intent.putExtra("web_site", url);
                intent.putExtra("head_title", ResourceHelper.getString(AppResources.AppString.attendance));
                intent.putExtra("show_header", true);

                // FLAG_UPDATE_CURRENT: an existing PendingIntent with the same request code and an
                // equal intent takes this push's extras, so the page opens with the current token and school.
                PendingIntent activity = PendingIntent.getActivity(XuiContext.getAppContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The title, text and small icon of the notification all come from the push
                // itself.
                NotificationUtils.showNotification(XuiContext.getAppContext(), pm.title, pm.content, activity, pm.iconResId);
            } else {
                pass = true;
            }
        }
        return pass;
    }

    @Override
    public boolean accept(Message message) {
        MessageContent content = message.getContent();
        // Every message is logged as its encoded bytes turned to a string before its type is
        // checked.
        LogUtil.logDebug("push message", StringUtil.bytesToString(content.encode()));

        if (content instanceof StatusPushMessage) {
            StatusPushMessage statusMessage = (StatusPushMessage) content;
            String jsonContent = statusMessage.getPushContent();
            // Strips double quotes from both ends, so content delivered as a quoted JSON string
            // can be read by the lookups below.
            jsonContent = StringUtil.stripEdges(jsonContent, "\"");
            String statusId = JsonUtil.getJsonString(jsonContent, "statusId");
            // subId is read once and stored as the comment id or the favor id, depending on the
            // flag.
            String commentOrFavorId = JsonUtil.getJsonString(jsonContent, "subId");
            int msgFlag = JsonUtil.getJsonInt(jsonContent, "msgFlag");

            PUSH_MESSAGE_TYPE type = PUSH_MESSAGE_TYPE.setValue(msgFlag);

            StatusMessageEntity entity = new StatusMessageEntity();
            entity.setStatusId(statusId);
            // An unknown flag gives no type: it goes to the default branch like any flag that is not a status push.
            switch (type == null ? PUSH_MESSAGE_TYPE.NOTICE : type) {
                case NEW_STATUS: {
                    entity.setType(PUSH_MESSAGE_TYPE.NEW_STATUS);
                    LogUtil.logDebug("status push message new status:", statusId);
                }
                break;
                case NEW_STATUS_COMMENT: {
                    entity.setType(PUSH_MESSAGE_TYPE.NEW_STATUS_COMMENT);
                    entity.setCommentId(commentOrFavorId);
                    LogUtil.logDebug("status push message new comment:", commentOrFavorId);
                }
                break;
                case NEW_STATUS_FAVOR: {
                    entity.setType(PUSH_MESSAGE_TYPE.NEW_STATUS_FAVOR);
                    entity.setFavorId(commentOrFavorId);
                    LogUtil.logDebug("status push message new favor:", commentOrFavorId);
                }
                break;
                // Any other type, including NOTICE and unknown flags, is logged and reported as
                // not accepted.
                default: {
                    LogUtil.logError("unknown status push message", type, jsonContent);
                    return false;
                }
            }

            // The result is whatever the status model returns for the built entity.
            return statusModel.accept(entity);
        } else if (content instanceof NoticePushMessage) {
            NoticePushMessage noticeMessage = (NoticePushMessage) content;
            String jsonContent = noticeMessage.getPushContent();
            // The raw push content is passed on as the notice id. Because accept returns
            // true immediately, this branch always reports handled.
            return noticeModel.accept(jsonContent);
        } else {
            // Any other content type is not handled here and returns false.
            return false;
        }
    }


}
