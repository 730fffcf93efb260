/*
 * Carries out comment and status actions against the shared StatusModel and reports the resulting
 * status to a StatusChangeCallback view. Sending, replying, liking and deleting a comment all pass
 * this object as the callback, so their reply arrives in onStatusLoaded and reaches the view as
 * onStatusEdited. Loading a status and deleting one use their own anonymous callbacks, so those
 * results are reported as onStatusAdded or onStatusRemoved instead.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.StatusChangeCallback;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.provider.StatusProvider;
import com.daltaria.orangeshare.presenter.CommentPresenter;

public class CommentPresenterImpl
        extends BasePresenterImpl<StatusChangeCallback>
        implements CommentPresenter, StatusModel.StatusLoadedCallback {
    StatusModel statusModel;

    public CommentPresenterImpl() {
        statusModel = StatusProvider.getInstance().getStatus();
    }

    @Override
    public void sendComment(CommentEntity comment) {
        statusModel.sendComment(comment.getStatusId(), comment.getContent(), this);
    }

    /**
     * Shared reply for the four actions that pass this; the view sees the returned status as an
     * edit of one it already shows.
     */
    @Override
    public void onStatusLoaded(StatusEntity status) {
        StatusChangeCallback view = getView();
        if (view != null) {
            view.onStatusEdited(status);
        }
    }

    @Override
    public void loadStatus(String statusId) {
        // A separate callback keeps this reply from being treated as an edit, so the view adds the
        // loaded status.
        statusModel.loadStatusDetail(statusId, new StatusModel.StatusLoadedCallback() {
            @Override
            public void onError(int reqCode, String message) {
                // Failures from each anonymous callback go to the shared onFailure, so to
                // the view's onError.
                CommentPresenterImpl.this.onFailure(reqCode, message);
            }

            @Override
            public void onStatusLoaded(StatusEntity status) {
                StatusChangeCallback view = getView();
                if (view != null) {
                    view.onStatusAdded(status);
                }
            }
        });
    }

    @Override
    public void replyComment(CommentEntity comment) {
        // The comment must carry a target user; that user's id names who is replied to.
        statusModel.replyComment(comment.getStatusId(), comment.getTargetUser().getUserId(),
                comment.getContent(), this);
    }

    @Override
    public void likeStatus(StatusEntity status) {
        statusModel.likeStatus(status.getStatusId(), this);
    }

    @Override
    public void deleteComment(CommentEntity comment) {
        statusModel.deleteComment(comment.getStatusId(), comment.getCommentId(), this);
    }

    @Override
    public void deleteStatus(StatusEntity status) {
        // Only the removed status id comes back, and the view removes the status by that id.
        statusModel.deleteStatus(status.getStatusId(), new StatusModel.StatusDeletedCallback() {
            @Override
            public void onError(int reqCode, String message) {
                CommentPresenterImpl.this.onFailure(reqCode, message);
            }

            @Override
            public void onStatusDeleted(String statusId) {
                StatusChangeCallback view = getView();
                if (view != null) {
                    view.onStatusRemoved(statusId);
                }
            }
        });
    }

}
