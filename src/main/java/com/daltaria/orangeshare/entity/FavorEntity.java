/*
 * Plain holder for one favor on a status: its id, the user who gave it, when it was made and the
 * status it belongs to, plus a like flag that callers set separately.
 */
package com.daltaria.orangeshare.entity;

public class FavorEntity {
    private String          favorId;
    /**
     * Holds the whole UserEntity rather than an id, so the giver's details come along with the
     * favor.
     */
    private UserEntity      fromUser;
    private String          createTime;
    private String          statusId;

    /**
     * Not set by either constructor, so it reads false until setLike is called.
     */
    private boolean         like;

    public FavorEntity(String favorId, UserEntity fromUser, String createTime, String statusId){
        this. favorId = favorId;
        this.fromUser = fromUser;
        this.createTime  = createTime;
        this.statusId  = statusId;
    }

    public FavorEntity(){
        super();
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

    public UserEntity getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserEntity fromUser) {
        this.fromUser = fromUser;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
