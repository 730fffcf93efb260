/*
 * Binds one status row and forwards its actions. onBind fills the sender, time, content, like
 * state and delete visibility, and reloads the nested comment adapter with the status's comments.
 * Taps on like, delete and comment, and reply or delete actions raised by the comment adapter, go
 * with the bound status to the StatusActionListener set through setListener. Without a listener
 * these actions are dropped.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.widget.ExpandableTextView;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.CommentHolderAdapter;
import com.daltaria.orangeparent.widget.CommentInputDialog;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.StatusEntity;

/**
 * 一条动态：发布人、时间、文字、评论；赞、评论、删除、回复评论交给StatusActionListener
 */
public class StatusHolder extends AbstractRecycleViewHolder<StatusEntity> implements View.OnClickListener, CommentHolderAdapter.OnCommentActionListener {
    private AsyncLoadingImageView creatorIcon = findView(R.id.img_creator_head_icon);
    private TextView creatorName = findView(R.id.txt_creator_name);
    private TextView publishTime = findView(R.id.txt_publish_time);
    private ExpandableTextView contentText = findView(R.id.txt_status_content);
    private ImageView likeIcon = findView(R.id.img_like_icon);
    private ImageView deleteIcon = findView(R.id.img_delete);
    private RecyclerView commentList = findView(R.id.rcv_comments);
    /**
     * Each holder owns its own comment adapter, which is attached to its nested list in the
     * constructor and refilled on every bind.
     */
    private CommentHolderAdapter commentAdapter = new CommentHolderAdapter(getContext());
    private StatusActionListener listener;

    public StatusHolder(View itemView) {
        super(itemView);
        commentAdapter.attachRecyclerView(commentList);
        // The holder registers itself with the comment adapter, whose reply and delete actions
        // come back through onReply and onDelete.
        commentAdapter.setDataChangedListener(this);
        findView(R.id.view_likeMenu).setOnClickListener(this);
        findView(R.id.view_commentMenu).setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    public void setListener(StatusActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(StatusEntity item) {
        creatorIcon.setAsyncLoadingUrl(item.getSender().getHeadIcon());
        creatorName.setText(item.getSender().getFullName());
        publishTime.setText(item.getCreateTime());
        contentText.setText(item.getContent(), getBindPosition());
        // The selected like icon is used when isLike is true, and the normal one otherwise.
        likeIcon.setImageResource(item.getIsLike() ? R.mipmap.sy_icon_dz_sel : R.mipmap.sy_icon_dz_nor);
        // The delete icon shows only when fromMe is true.
        deleteIcon.setVisibility(item.getFromMe() ? View.VISIBLE : View.GONE);
        // Old comments are cleared before adding, because a recycled holder still holds the
        // previous status's comments.
        commentAdapter.getData().clear();
        commentAdapter.getData().addAll(item.getComments());
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap here is ignored.
        if (listener == null) return;
        if (v.getId() == R.id.view_likeMenu) {
            listener.onStatusLike(item);
        } else if (v.getId() == R.id.img_delete) {
            listener.onStatusDelete(item);
        } else if (v.getId() == R.id.view_commentMenu) {
            // The comment is built only after the dialog reports text; it carries just the content
            // and is passed to the listener with the bound status.
            new CommentInputDialog(getContext(), new CommentInputDialog.CommentListener() {
                @Override
                public void onCommit(boolean isCommit, String text) {
                    CommentEntity comment = new CommentEntity();
                    comment.setContent(text);
                    listener.onStatusComment(item, comment);
                }
            });
        }
    }

    @Override
    public void onReply(CommentEntity target, CommentEntity comment) {
        // Passes the comment being answered (target), the new comment and the status they belong
        // to.
        if (listener != null) listener.onCommentReply(item, target, comment);
    }

    @Override
    public void onDelete(CommentEntity comment) {
        if (listener != null) listener.onCommentDelete(item, comment);
    }

    /**
     * Callback for status actions; each method receives the status of the row where the action
     * happened.
     */
    public interface StatusActionListener {
        void onStatusDelete(StatusEntity status);

        void onStatusComment(StatusEntity status, CommentEntity comment);

        void onCommentReply(StatusEntity status, CommentEntity target, CommentEntity comment);

        void onStatusLike(StatusEntity status);

        void onCommentDelete(StatusEntity status, CommentEntity comment);
    }
}
