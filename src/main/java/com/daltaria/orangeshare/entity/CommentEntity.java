/*
 * One comment on a status. It stores the status id, the comment id, the sending user, the target
 * user, the text, a create time string, and a flag telling whether the comment is from the current
 * user. toString renders the whole object as JSON through JsonUtil.
 */
package com.daltaria.orangeshare.entity;

import cn.alviro.xui.util.JsonUtil;

public class CommentEntity {
    private String commentId;
    private String content;
    private String createTime;
    private String statusId;
    private UserEntity fromUser;
    private UserEntity targetUser;
    /**
     * The constructor never sets this flag, so it stays false until setFromMe is called.
     */
    private boolean isFromMe;

    public CommentEntity() {}

    /**
     * Here statusId comes before commentId, and the two users come before the text. Mixing up
     * these positional strings silently swaps ids.
     */
    public CommentEntity(String statusId, String commentId, UserEntity fromUser, UserEntity targetUser, String content, String createTime) {
        this.statusId = statusId;
        this.commentId = commentId;
        this.fromUser = fromUser;
        this.targetUser = targetUser;
        this.content = content;
        this.createTime = createTime;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public UserEntity getFromUser() {
        return this.fromUser;
    }

    public String getStatusId() {
        return this.statusId;
    }

    public UserEntity getTargetUser() {
        return this.targetUser;
    }

    public boolean isFromMe() {
        return this.isFromMe;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromMe(boolean fromMe) {
        this.isFromMe = fromMe;
    }

    public void setFromUser(UserEntity fromUser) {
        this.fromUser = fromUser;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setTargetUser(UserEntity targetUser) {
        this.targetUser = targetUser;
    }

    /**
     * The result includes the nested sender and target user objects and the isFromMe flag. It is
     * heavier than a short label, so it is best kept out of tight loops.
     */
    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
