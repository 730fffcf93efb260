/*
 * Adapter for status items whose holders report user actions back to it, and each action becomes
 * one presenter call. Before reaching the presenter, comment, reply and comment-delete actions
 * copy the status id onto the comment entity. A reply also takes its target user from the comment
 * being answered. The adapter registers itself as the listener of every holder it creates. Its
 * constructor is protected, so only subclasses or classes in the same package can create one.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.StatusHolder;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.presenter.CommentPresenter;

public class StatusAdapter extends AbstractRecycleViewHolderAdapter implements StatusHolder.StatusActionListener{
    private CommentPresenter presenter;

    protected StatusAdapter(Context context, CommentPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    public StatusHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_status_holder, parent);
        StatusHolder holder = new StatusHolder(view);
        // Wiring is done once per created holder, so a recycled holder keeps reporting to this
        // adapter.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onStatusDelete(StatusEntity status) {
        presenter.deleteStatus(status);
    }

    @Override
    public void onStatusComment(StatusEntity status, CommentEntity comment) {
        // The status id links the new comment to its status before it is sent.
        comment.setStatusId(status.getStatusId());
        presenter.sendComment(comment);
    }

    @Override
    public void onCommentReply(StatusEntity status, CommentEntity target, CommentEntity comment) {
        // The reply is addressed to the author of the comment it answers.
        comment.setTargetUser(target.getFromUser());
        comment.setStatusId(status.getStatusId());
        presenter.replyComment(comment);
    }

    @Override
    public void onStatusLike(StatusEntity status) {
        presenter.likeStatus(status);
    }

    /**
     * Deletes the comment through the presenter, after tagging it with its status id.
     */
    @Override
    public void onCommentDelete(StatusEntity status, CommentEntity comment) {
        comment.setStatusId(status.getStatusId());
        presenter.deleteComment(comment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
