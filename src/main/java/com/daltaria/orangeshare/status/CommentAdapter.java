/*
 * Builds the rows of one status's comment list. Each row shows the sender, then an optional reply
 * word and target name, a colon and the content, with the names carried in tappable spans. Taps on
 * a row go to a single CommentListener. A tap on another user's comment passes through
 * replyToComment to onCommentReply. A long press on one's own comment passes through deleteComment
 * to onCommentDelete. Until setDataChangedListener is called, both of these forwards do nothing.
 */
package com.daltaria.orangeshare.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ViewUtils;

import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.widget.link.TagSpan;

public class CommentAdapter extends AbstractRecycleViewHolderAdapter {

    private CommentListener listener;

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same comment layout, so the second argument is never read.
     */
    public AbstractRecycleViewHolder createCommentHolder(ViewGroup viewGroup, int position) {
        View view = inflateItem(AppResources.AppLayout.item_status_comment, viewGroup);
        return new CommentHolder(view);
    }

    protected void replyToComment(CommentEntity comment) {
        if ((comment != null) && (listener != null)) {
            listener.onCommentReply(comment);
        }
    }

    public void setDataChangedListener(CommentListener listener) {
        this.listener = listener;
    }

    protected void deleteComment(CommentEntity comment) {
        if ((comment != null) && (listener != null)) {
            listener.onCommentDelete(comment);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createCommentHolder(viewGroup, position);
    }

    public class CommentHolder extends AbstractRecycleViewHolder<CommentEntity> implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Field initializers run right after super(view) returns and before the constructor body,
         * so the text view is found before the listeners below are attached to it.
         */
        private TextView commentText = findView(AppResources.AppId.txt_comment);
        private String replyText;

        public CommentHolder(View view) {
            super(view);
            commentText.setOnClickListener(CommentHolder.this);
            commentText.setOnLongClickListener(CommentHolder.this);
            // The reply word is read once per holder. Every bind reuses it, both in the text and
            // in the span offsets.
            replyText = ResourceHelper.getString(AppResources.AppString.reply);
        }

        @Override
        protected void onBind(CommentEntity item) {
            // Comments without a sender show no text, not the text a recycled row last showed.
            if ((item != null) && (item.getFromUser() != null)) {
                String fromName = item.getFromUser().getFullName();
                String targetName = "";
                if (item.getTargetUser() != null) {
                    targetName = item.getTargetUser().getFullName();
                }
                String comment = item.getContent();
                // An empty sender name is logged with the comment id and replaced by one space.
                // The text then still starts with a one-character sender span rather than an empty
                // one.
                if (StringUtil.isEmpty(fromName)) {
                    LogUtil.logError("commentNull", item.getCommentId());
                    fromName = " ";
                }
                StringBuffer buffer = new StringBuffer();
                buffer.append(fromName);
                // The reply word and target are added only when a target name exists. The same
                // test chooses the span branch below, which keeps the text and the offsets in
                // step.
                if (!StringUtil.isEmpty(targetName)) {
                    buffer.append(replyText).append(targetName);
                }
                // A full-width colon separates the names from the comment body.
                buffer.append('：').append(comment);
                SpannableString spannableString = new SpannableString(buffer.toString());
                // Example: fromName with length 3 and a 2-char replyText gives a sender span of 0
                // to 3. The target span then runs from 5 to 5 + length(targetName).
                if (StringUtil.isEmpty(targetName))
                    spannableString.setSpan(new TagSpan(), 0, StringUtil.length(fromName), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                else {
                    int start = StringUtil.length(fromName);
                    spannableString.setSpan(new TagSpan(), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Stepping past the reply word puts start on the first character of the target
                    // name.
                    start += replyText.length();
                    spannableString.setSpan(new TagSpan(), start, start + StringUtil.length(targetName), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                commentText.setText(spannableString);
            } else {
                commentText.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks that ViewUtils.isClickBlocked rejects are dropped.
            if (!ViewUtils.isClickBlocked(v)) {
                CommentEntity entity = getItem();
                if (entity == null) {
                    return;
                }
                // Tapping your own comment does nothing; own comments are handled by the long
                // press instead.
                if (entity.isFromMe()) {
                    return;
                }
                replyToComment(entity);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when the long press started a delete. A long press on another
            // user's comment stays unconsumed, so the view's normal long-click handling can go on.
            boolean consumed = false;
            CommentEntity comment = getItem();
            if ((comment != null) && (comment.isFromMe())) {
                deleteComment(comment);
                consumed = true;
            }
            return consumed;
        }
    }

    /**
     * Implemented by StatusAdapter.StatusHolder, which turns replies into a reply input box and
     * deletes into a confirmation menu.
     */
    public interface CommentListener {
        void onCommentReply(CommentEntity comment);

        void onCommentDelete(CommentEntity comment);
    }
}
