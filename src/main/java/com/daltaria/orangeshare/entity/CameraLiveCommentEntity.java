/*
 * One comment in a camera live view's comment list. It holds the comment's id and text plus the
 * sender's name, tag and description. By implementing ItemTypeProvider it can feed an xui list
 * adapter, and it reports the same item type for every instance.
 */
package com.daltaria.orangeshare.entity;

import cn.alviro.xui.adapter.ItemTypeProvider;

public class CameraLiveCommentEntity implements ItemTypeProvider {
    private String commentContent;
    private String commentId;
    private String senderDescription;
    private String senderName;
    private String senderTag;

    /**
     * The parameters come in a different order from the fields: id, content, tag, description,
     * name. Callers passing positional strings must follow this order, or the sender's name and
     * tag will be swapped into the wrong fields.
     */
    public CameraLiveCommentEntity(String commentId, String commentContent, String senderTag,
                                   String senderDescription, String senderName) {
        this.commentId = commentId;
        this.commentContent = commentContent;
        this.senderTag = senderTag;
        this.senderDescription = senderDescription;
        this.senderName = senderName;
    }

    public String getCommentContent() {
        return this.commentContent;
    }

    public String getCommentId() {
        return this.commentId;
    }

    /**
     * Every instance returns 0, so a list made only of these items never mixes item types.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getSenderDescription() {
        return this.senderDescription;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getSenderTag() {
        return this.senderTag;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setSenderDescription(String senderDescription) {
        this.senderDescription = senderDescription;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderTag(String senderTag) {
        this.senderTag = senderTag;
    }
}
