package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.StatusChangeCallback;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.StatusEntity;

/**
 * Results come back as onStatusEdited, onStatusAdded or onStatusRemoved on StatusChangeCallback,
 * failures as onError.
 */
public interface CommentPresenter extends Presenter<StatusChangeCallback> {
    void sendComment(CommentEntity comment);

    void loadStatus(String statusId);

    void replyComment(CommentEntity comment);

    void likeStatus(StatusEntity status);

    void deleteComment(CommentEntity comment);

    void deleteStatus(StatusEntity status);
}
