/*
 * Binds one received notice into its row and lets the user acknowledge it. onBind fills the texts
 * and shows the acknowledge button only when the notice needs an ack. A tap asks the presenter
 * passed to the constructor to acknowledge the notice by its id.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.presenter.NoticePresenter;

/**
 * 收到的通知：标题、发送人、时间、内容；需要回执的通知显示“确认收到”
 */
public class MineReceivedNoticeViewHolder extends AbstractRecycleViewHolder<NoticeEntity> implements View.OnClickListener {
    /**
     * Views are looked up in field initializers, which run after the super constructor, so
     * itemView is already set by then.
     */
    private TextView titleText = findView(R.id.txt_title);
    private TextView senderText = findView(R.id.txt_sender);
    private TextView timeText = findView(R.id.txt_time);
    private TextView contentText = findView(R.id.txt_content);
    private TextView ackButton = findView(R.id.txt_acknowledge);
    private NoticePresenter presenter;

    public MineReceivedNoticeViewHolder(View itemView, NoticePresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ackButton.setOnClickListener(this);
    }

    @Override
    protected void onBind(NoticeEntity item) {
        titleText.setText(item.getTitle());
        senderText.setText(item.getSenderName());
        timeText.setText(item.getCreateTime());
        contentText.setText(item.getContent());
        ackButton.setVisibility(item.getNeedAck() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // 回执后本条不再需要确认
        presenter.acknowledgeNotice(item.getNoticeId());
        // The flag is cleared on the bound entity as well as the view, so a later bind of this
        // item keeps the button hidden.
        item.setNeedAck(false);
        ackButton.setVisibility(View.GONE);
    }
}
