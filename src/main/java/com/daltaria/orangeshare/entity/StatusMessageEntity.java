/*
 * Holds one push message about a status, identified by message, status, comment and favor ids,
 * with a creation time, comment and status previews, a message type and an acknowledged flag. The
 * sending user is kept as JSON text in fromUserInfo; getFromUser and setFromUser convert between
 * that text and a UserEntity, while getFromUserInfo and setFromUserInfo expose the raw string.
 */
package com.daltaria.orangeshare.entity;

import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.enums.PUSH_MESSAGE_TYPE;

public class StatusMessageEntity {
    private String          messageId;
    private String          statusId;
    private String          commentId;
    private String          favorId;

    private String          createTime;

    private String          commentContent;
    private String          statusCover;
    private String          statusContent;

    private PUSH_MESSAGE_TYPE type;

    /**
     * Either empty or JSON for a UserEntity when written through setFromUser; setFromUserInfo
     * stores text as given.
     */
    private String            fromUserInfo;

    /**
     * False unless set by the full constructor or setAck.
     */
    private boolean         ack;

    public StatusMessageEntity(){
        super();
    }

    public StatusMessageEntity(String messageId, String statusId, String commentId, String favorId, String createTime,
                               String commentContent, String statusCover, String statusContent, String fromUserInfo,
                               boolean ack, PUSH_MESSAGE_TYPE type){
        this.messageId = messageId;
        this.statusId = statusId;
        this.commentId = commentId;
        this.favorId = favorId;
        this.createTime = createTime;
        this.commentContent = commentContent;
        this.statusCover = statusCover;
        this.statusContent = statusContent;
        this.fromUserInfo = fromUserInfo;
        this.ack = ack;
        this.type = type;
    }

    public boolean getAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFavorId() {
        return favorId;
    }

    public void setFavorId(String favorId) {
        this.favorId = favorId;
    }

    /**
     * Returns a blank UserEntity instead of parsing when fromUserInfo is empty, so callers get an
     * object even after setFromUser(null). Otherwise the text is decoded on each call, and edits
     * to the result are kept only after setFromUser.
     */
    public UserEntity getFromUser() {
        if(StringUtil.isEmpty(this.fromUserInfo)) return new UserEntity();
        return JsonUtil.parseObject(this.fromUserInfo, UserEntity.class);
    }

    /**
     * A null user is stored as the empty string, which getFromUser later reads back as a new blank
     * UserEntity; any other user is serialised to JSON.
     */
    public void setFromUser(UserEntity fromUser) {
        this.fromUserInfo = fromUser != null ? JsonUtil.toJson(fromUser) : "";
    }

    public String getFromUserInfo() {
        return fromUserInfo;
    }

    public void setFromUserInfo(String fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getStatusContent() {
        return statusContent;
    }

    public void setStatusContent(String statusContent) {
        this.statusContent = statusContent;
    }

    public String getStatusCover() {
        return statusCover;
    }

    public void setStatusCover(String statusCover) {
        this.statusCover = statusCover;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public PUSH_MESSAGE_TYPE getType() {
        return type;
    }

    public void setType(PUSH_MESSAGE_TYPE type) {
        this.type = type;
    }
}
