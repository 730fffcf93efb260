/*
 * Fills one row of the status message list from a StatusMessageEntity: the sender's head icon and
 * full name, what the sender did, when, and the cover of the status concerned. Each onBind call
 * sets every view again, so a recycled row shows only the item it was last bound to.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;

/**
 * 动态消息：谁评论或赞了哪条动态
 */
public class StatusMessageViewHolder extends AbstractRecycleViewHolder<StatusMessageEntity> {
    private AsyncLoadingImageView headIcon = findView(R.id.img_head_icon);
    private TextView nameText = findView(R.id.txt_name);
    private TextView contentText = findView(R.id.txt_content);
    private TextView timeText = findView(R.id.txt_time);
    private AsyncLoadingImageView coverImage = findView(R.id.img_status_cover);

    public StatusMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(StatusMessageEntity item) {
        // getFromUser() must not be null here, because its head icon and name are read without a
        // check.
        UserEntity fromUser = item.getFromUser();
        headIcon.setAsyncLoadingUrl(fromUser.getHeadIcon());
        nameText.setText(fromUser.getFullName());
        // A NEW_STATUS_FAVOR message has no text of its own, so the row shows the
        // status_message_like string; any other type shows getCommentContent().
        contentText.setText(item.getType() == PUSH_MESSAGE_TYPE.NEW_STATUS_FAVOR
                ? getContext().getString(R.string.status_message_like) : item.getCommentContent());
        timeText.setText(item.getCreateTime());
        coverImage.setAsyncLoadingUrl(item.getStatusCover());
    }
}
