/*
 * Binds a notice's title, creation time and content into three text views of a list row, with no
 * click handling.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.NoticeEntity;

/**
 * 通知：标题、时间、内容
 */
public class NoticeHolder extends AbstractRecycleViewHolder<NoticeEntity> {
    /**
     * Views are found in field initializers, which run after super(itemView), so onBind only sets
     * text.
     */
    private TextView titleText = findView(R.id.txt_title);
    private TextView timeText = findView(R.id.txt_time);
    private TextView contentText = findView(R.id.txt_content);

    public NoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(NoticeEntity item) {
        titleText.setText(item.getTitle());
        timeText.setText(item.getCreateTime());
        contentText.setText(item.getContent());
    }
}
