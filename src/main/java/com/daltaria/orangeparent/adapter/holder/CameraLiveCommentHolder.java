/*
 * Binds a live camera comment: the sender's name goes in its own tag view. The comment line is the
 * sender description, a full-width colon, then the content, with the description marked by a
 * TagSpan in the user-tag colour.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.CameraLiveCommentEntity;
import com.daltaria.orangeshare.widget.link.TagSpan;

public class CameraLiveCommentHolder extends AbstractRecycleViewHolder<CameraLiveCommentEntity> {
        private TextView senderTagView = findView(R.id.txt_sender_tag);
    private TextView  commentView  = findView(R.id.txt_comment);

    public CameraLiveCommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CameraLiveCommentEntity item) {
        if (item!= null) {
            senderTagView.setText(item.getSenderName());
            // A null description becomes empty, so the line starts with the colon and the span
            // covers zero characters.
            String description = item.getSenderDescription() == null ? "" : item.getSenderDescription();
            String comment = description + "：" + item.getCommentContent();
            SpannableString spannableString = new SpannableString(comment);
            // The span runs from 0 to the description's length: description Teacher and content hi
            // give Teacher：hi, with characters 0 to 7 highlighted.
            spannableString.setSpan(new TagSpan(ResourceHelper.getColor(R.color.color_user_tag)), 0, description.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commentView.setText(spannableString);
        }
    }
}
