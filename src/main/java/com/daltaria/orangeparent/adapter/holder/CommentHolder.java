/*
 * Shows a comment as one line: sender name, then the reply word and the target's name if there is
 * a target, then a full-width colon and the content. Each name is marked with a TagSpan. Taps on
 * other users' comments and long presses on one's own comments go to the CommentListener. The
 * opposite cases are ignored, as are clicks that ViewUtils.isClickBlocked rejects.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ViewUtils;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.widget.link.TagSpan;

public class CommentHolder extends AbstractRecycleViewHolder<CommentEntity> implements View.OnClickListener, View.OnLongClickListener {
    private TextView contentView = findView(R.id.txt_comment);
    private String replyText;
    private CommentListener listener;

    public CommentHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        // Read once per holder and used both to build the text and to compute span offsets.
        replyText = ResourceHelper.getString(R.string.reply);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(CommentEntity item) {
        if (item != null) {
            String fromUserName = item.getFromUser().getFullName();
            String toUserName = item.getTargetUser() != null?item.getTargetUser().getFullName():"";
            String content = item.getContent();
            // An empty sender name is logged with the comment id and replaced by a space, so the
            // line and its first span still have a start.
            if (StringUtil.isEmpty(fromUserName)) {
                LogUtil.logError("commentNull", item.getCommentId());
                fromUserName = " ";
            }
            StringBuffer comment = new StringBuffer();
            comment.append(fromUserName);
            // The reply form is used only when a target name exists: sender, reply word, target,
            // colon, content.
            if (!StringUtil.isEmpty(toUserName)) {
                comment.append(replyText);
                comment.append(toUserName);
            }
            comment.append("：").append(content);

            SpannableString spannableString = new SpannableString(comment.toString());
            // Without a target, only the sender name is highlighted.
            if (StringUtil.isEmpty(toUserName)) {
                spannableString.setSpan(new TagSpan(), 0, StringUtil.length(fromUserName), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Offsets follow the order of the appends: the target span starts after the sender
                // name and the reply word. A 3-character sender name and a 2-character reply word
                // put the target span at 5 through 5 plus the target name's length.
                int start = 0;
                spannableString.setSpan(new TagSpan(), start, start + StringUtil.length(fromUserName), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start += StringUtil.length(fromUserName);
                start += replyText.length();
                spannableString.setSpan(new TagSpan(), start, start + StringUtil.length(toUserName), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            contentView.setText(spannableString);
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isClickBlocked(v)) return;
        CommentEntity comment = getItem();
        // A tap on one's own comment is ignored; only comments from others reach onCommentClick.
        if (comment == null || comment.isFromMe()) return;
        if (listener != null) listener.onCommentClick(comment);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, leaving the long press unhandled, when blocked or when the comment is not
        // one's own. Otherwise it returns true, even if no listener is set.
        if (ViewUtils.isClickBlocked(v)) return false;
        CommentEntity comment = getItem();
        if (comment == null || !comment.isFromMe()) return false;
        if (listener != null) listener.onCommentLongClick(comment);
        return true;
    }

    public interface CommentListener{
        void onCommentClick(CommentEntity comment);
        void onCommentLongClick(CommentEntity comment);
    }
}
