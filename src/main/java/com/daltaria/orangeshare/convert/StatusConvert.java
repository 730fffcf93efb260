/*
 * Turns a status feed from the server into StatusEntity rows, from either a JSON array or a single
 * JSON object. The constructor parses the text into the inner Temp classes and passes each status
 * to appendStatus. appendStatus copies the fields into a new StatusEntity and adds it to the
 * status list. Comments and likes are stored on each entity as JSON text built from the two shared
 * buffer lists. convertTo turns the embedded user records into UserEntity objects for the sender,
 * the commenters and the likers.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.util.StringUtils;
import com.daltaria.orangeshare.entity.CommentEntity;
import com.daltaria.orangeshare.entity.FavorEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.DATA_STATE;

import java.util.ArrayList;
import java.util.List;

public class StatusConvert {

    /**
     * Collects every converted status in input order; getStatus hands out this same list.
     */
    List<StatusEntity> status = new ArrayList<>();

    /**
     * A scratch buffer that each status reuses: it is cleared, filled and turned into JSON at
     * once, so an entity keeps a JSON copy of the list, not the list itself.
     */
    List<CommentEntity> comments = new ArrayList<>();

    List<FavorEntity> favors = new ArrayList<>();

    /**
     * Builds one StatusEntity from t and adds it to status; myId is compared with user pids to set
     * the fromMe flags.
     */
    protected void appendStatus(StatusDataTemp t, String myId) {
        // A null element, for example the JSON null in "[null]", is skipped without adding a row.
        if (t == null) return;
        StatusEntity s = new StatusEntity();
        s.setStatusId(t.getStatusId());
        s.setSenderInfo(JsonUtil.toJson(this.convertTo(t.getStatusUserInfo())));
        // statusUserInfo must be present, because its pid is read here and again for fromMe.
        s.setSenderId(t.getStatusUserInfo().getUserPid());
        // Each picture path goes through toFullImageUrl, in the same order, so a list of three
        // relative paths gives three full URLs.
        List<String> picUrlList = new ArrayList<>();
        for (String picTemp : t.getPicUrl()) {
            picUrlList.add(StringUtils.toFullImageUrl(picTemp));
        }
        s.setPicturePath(picUrlList);
        s.setContent(t.getTextInfo());
        s.setCreateTime(t.getCreateTime());
        s.setVideoPath(StringUtils.toFullImageUrl(t.getVideoUrl()));
        s.setVideoCoverPath(StringUtils.toFullImageUrl(t.getVideoCover()));
        s.setFromMe(t.getStatusUserInfo().getUserPid().equals(myId));
        s.setIsLike(t.isLike());
        // A null comments list leaves commentsData unset; an empty one is still turned into JSON
        // of an empty list.
        if (t.getComments() != null) {
            // Clearing first keeps the comments of the previous status out of this one's JSON.
            comments.clear();
            for (CommentDataTemp c : t.getComments()) {
                CommentEntity e = new CommentEntity();
                e.setStatusId(t.getStatusId());
                e.setCommentId(c.getCommentId());
                e.setContent(c.getContent());
                e.setCreateTime(c.getCreateTime());
                e.setFromUser(this.convertTo(c.getCommentUserInfo()));
                // convertTo returns null when the JSON has no target user, so targetUser may be
                // null.
                e.setTargetUser(this.convertTo(c.getTargetUserInfo()));
                e.setFromMe(c.getCommentUserInfo().getUserPid().equals(myId));
                comments.add(e);
            }
            s.setCommentsData(JsonUtil.toJson(comments));
        }
        // Like the comments, a null likes list leaves favorsData unset, and the shared buffer is
        // cleared before it is reused.
        if (t.getLikes() != null) {
            favors.clear();
            for (FavorDataTemp f : t.getLikes()) {
                FavorEntity e = new FavorEntity();
                e.setStatusId(t.getStatusId());
                e.setFavorId(f.getLikeId());
                e.setFromUser(this.convertTo(f.getLikeUserInfo()));
                e.setCreateTime(f.getCreateTime());
                favors.add(e);
            }
            s.setIsLike(t.isLike());
            s.setFavorsData(JsonUtil.toJson(favors));
        }
        s.setDataState(DATA_STATE.NULL);
        status.add(s);
    }

    /**
     * Copies a raw user record into a UserEntity with only the id, name, head icon and tag set. A
     * null input gives null.
     */
    protected UserEntity convertTo(UserConvert.UserTemp u) {
        UserEntity e = null;
        if (u == null) return e;
        e = new UserEntity();
        e.setUserId(u.getUserPid());
        e.setFullName(u.getUserName());
        // getLogoUrl already returns the full image URL.
        e.setHeadIcon(u.getLogoUrl());
        e.setUserTag(u.getUserTag());
        return e;
    }

    /**
     * Input that is empty or exactly "[]" gives an empty status list. Text shaped like neither an
     * array nor an object gives no rows and no error.
     */
    public StatusConvert(String jsonList, String myId) {
        if (StringUtil.isEmpty(jsonList) || jsonList.equals("[]")) {
            return;
        }
        // The shape is judged only by the first and last characters, so "[{...}]" is parsed as a
        // list and "{...}" as one status.
        if (jsonList.startsWith("[{") && jsonList.endsWith("}]")) {
            List<StatusDataTemp> l = JsonUtil.parseList(jsonList, StatusDataTemp.class);
            for (StatusDataTemp t : l) {
                this.appendStatus(t, myId);
            }
        } else if (jsonList.startsWith("{") && jsonList.endsWith("}")) {
            StatusDataTemp t = JsonUtil.parseObject(jsonList, StatusConvert.StatusDataTemp.class);
            this.appendStatus(t, myId);
        }
    }

    /**
     * Returns the live internal list, so a change made by the caller also changes this object's
     * result.
     */
    public List<StatusEntity> getStatus() {
        return status;
    }

    /**
     * The JSON shape of one status. The JSON keys must match these field names, and like is read
     * by isLike.
     */
    class StatusDataTemp {
        String statusId;
        UserConvert.UserTemp statusUserInfo;
        String textInfo;
        String createTime;
        String videoUrl;
        String videoCover;
        boolean like;
        List<String> picUrl = new ArrayList<>();
        List<CommentDataTemp> comments = new ArrayList<>();
        List<FavorDataTemp> likes = new ArrayList<>();

        public List<CommentDataTemp> getComments() {
            return comments;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<FavorDataTemp> getLikes() {
            return likes;
        }

        public List<String> getPicUrl() {
            return picUrl;
        }

        public String getStatusId() {
            return statusId;
        }

        public UserConvert.UserTemp getStatusUserInfo() {
            return statusUserInfo;
        }

        public String getTextInfo() {
            return textInfo;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isLike() {
            return like;
        }

        public void setComments(List<CommentDataTemp> comments) {
            this.comments = comments;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public void setLikes(List<FavorDataTemp> likes) {
            this.likes = likes;
        }

        public void setPicUrl(List<String> picUrl) {
            this.picUrl = picUrl;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public void setStatusUserInfo(UserConvert.UserTemp statusUserInfo) {
            this.statusUserInfo = statusUserInfo;
        }

        public void setTextInfo(String textInfo) {
            this.textInfo = textInfo;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    class FavorDataTemp {
        String createTime;
        String likeId;
        UserConvert.UserTemp likeUserInfo;

        public String getCreateTime() {
            return createTime;
        }

        public String getLikeId() {
            return likeId;
        }

        public UserConvert.UserTemp getLikeUserInfo() {
            return likeUserInfo;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLikeId(String likeId) {
            this.likeId = likeId;
        }

        public void setLikeUserInfo(UserConvert.UserTemp likeUserInfo) {
            this.likeUserInfo = likeUserInfo;
        }
    }

    /**
     * The JSON shape of one comment. The level value is parsed but appendStatus never copies it.
     */
    class CommentDataTemp {
        String commentId;
        UserConvert.UserTemp commentUserInfo;
        String content;
        String createTime;
        String level;
        UserConvert.UserTemp targetUserInfo;

        public String getCommentId() {
            return commentId;
        }

        public UserConvert.UserTemp getCommentUserInfo() {
            return commentUserInfo;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLevel() {
            return level;
        }

        public UserConvert.UserTemp getTargetUserInfo() {
            return targetUserInfo;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setCommentUserInfo(UserConvert.UserTemp commentUserInfo) {
            this.commentUserInfo = commentUserInfo;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setTargetUserInfo(UserConvert.UserTemp targetUserInfo) {
            this.targetUserInfo = targetUserInfo;
        }
    }
}
