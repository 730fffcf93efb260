/*
 * Represents one status post: ids, text, timestamps, video paths, a like flag and a sender, with
 * favors, comments, picture paths and sender details kept as JSON strings. Typed views come from
 * getFavors, getComments, getPicturePath and getSender, which parse the stored text on each call,
 * while setPicturePath serialises a list back into picturePathData. from() overwrites this object
 * with most of another's fields, and the Parcel constructor with writeToParcel move an instance
 * between Android components in one fixed field order. getItemType reports a constant type through
 * ItemTypeProvider.
 */
package com.daltaria.orangeshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.alviro.xui.adapter.ItemTypeProvider;
import cn.alviro.xui.util.JsonUtil;

import com.daltaria.orangeshare.enums.DATA_STATE;

import java.util.ArrayList;
import java.util.List;

public class StatusEntity implements ItemTypeProvider, Parcelable {
    private String          statusId;

    private String          schoolId;

    private String          createTime;
    private String          minTimestamp;
    private String          maxTimestamp;
    private String          content;

    private boolean         isLike;

    /**
     * JSON text for a UserEntity; getSender parses it, while senderId is stored separately and is
     * not derived from it.
     */
    private String         senderInfo;

    private String         senderId;

    /**
     * JSON arrays of FavorEntity and CommentEntity, decoded by getFavors and getComments.
     */
    private String          favorsData;
    private String          commentsData;

    /**
     * JSON list of strings; write it through setPicturePath to keep it in that form, or through
     * setPicturePathData to store text as given.
     */
    private String          picturePathData;

    private String          videoPath;
    private String          videoCoverPath;

    private boolean         fromMe;

    /**
     * Defaults to DATA_STATE.NULL; the full constructor and the Parcel constructor replace it.
     */
    private DATA_STATE      dataState = DATA_STATE.NULL;

    public StatusEntity(String statusId, String schoolId, String createTime, String content, boolean isLike, String videoPath, String videoCoverPath,
                        String minTimestamp, String maxTimestamp,
                        String favorsData, String commentsData, boolean fromMe,
                        String senderInfo, String senderId, String picturePathData, DATA_STATE dataState){
        this.statusId = statusId;
        this.schoolId = schoolId;

        this.createTime  = createTime;
        this.content  = content;

        this.isLike = isLike;

        this.videoPath = videoPath;
        this.videoCoverPath = videoCoverPath;

        this.minTimestamp = minTimestamp;
        this.maxTimestamp = maxTimestamp;

        this.favorsData   = favorsData;
        this.commentsData = commentsData;

        this.fromMe = fromMe;

        this.senderInfo = senderInfo;
        this.senderId = senderId;

        this.picturePathData = picturePathData;

        this.dataState = dataState;
    }

    public StatusEntity(){
        super();
    }

    /**
     * Copies every field of temp into this object except dataState, which keeps its current value;
     * a null temp leaves the object untouched. The copied strings are shared, not re-parsed, so
     * the JSON fields stay exactly as temp had them.
     */
    public void from(StatusEntity temp){
        if (temp == null) return;

        this.statusId = temp.statusId;
        this.schoolId = temp.schoolId;

        this.createTime = temp.createTime;
        this.content = temp.content;

        this.isLike = temp.isLike;

        this.videoPath = temp.videoPath;
        this.videoCoverPath = temp.videoCoverPath;

        this.minTimestamp = temp.minTimestamp;
        this.maxTimestamp = temp.maxTimestamp;

        this.favorsData = temp.favorsData;
        this.commentsData = temp.commentsData;

        this.fromMe = temp.fromMe;

        this.senderInfo = temp.senderInfo;
        this.senderId = temp.senderId;

        this.picturePathData = temp.picturePathData;
    }

    /**
     * Parses commentsData afresh on every call, and edits to a returned list do not change
     * commentsData; call setCommentsData to store changes.
     */
    public List<CommentEntity> getComments() {
        return JsonUtil.parseList(this.commentsData, CommentEntity.class);
    }

    public String getCommentsData() {
        return commentsData;
    }

    public void setCommentsData(String commentsData) {
        this.commentsData = commentsData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public DATA_STATE getDataState() {
        return dataState;
    }

    public void setDataState(DATA_STATE dataState) {
        this.dataState = dataState;
    }

    public List<FavorEntity> getFavors() {
        return JsonUtil.parseList(this.favorsData, FavorEntity.class);
    }

    public String getFavorsData() {
        return favorsData;
    }

    public void setFavorsData(String favors) {
        this.favorsData = favors;
    }

    public boolean getFromMe() {
        return fromMe;
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean like) {
        isLike = like;
    }

    public String getMaxTimestamp() {
        return maxTimestamp;
    }

    public void setMaxTimestamp(String maxTimestamp) {
        this.maxTimestamp = maxTimestamp;
    }

    public String getMinTimestamp() {
        return minTimestamp;
    }

    public void setMinTimestamp(String minTimestamp) {
        this.minTimestamp = minTimestamp;
    }

    /**
     * Decodes picturePathData as a list of strings on each call; setPicturePath is its inverse.
     */
    public List<String> getPicturePath() {
        return JsonUtil.parseList(picturePathData, String.class);
    }

    public String getPicturePathData() {
        return picturePathData;
    }

    /**
     * A null list is swapped for an empty one before serialising, so the stored value comes from
     * serialising an empty list rather than from a null argument.
     */
    public void setPicturePath(List<String> picturePath) {
        if (picturePath == null){
            picturePath = new ArrayList<>();
        }

        this.picturePathData = JsonUtil.toJson(picturePath);
    }

    public void setPicturePathData(String picturePath) {
        this.picturePathData = picturePath;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Decodes senderInfo on each call; changes to the returned user must be written back through
     * setSenderInfo to persist.
     */
    public UserEntity getSender() {
        return JsonUtil.parseObject(senderInfo, UserEntity.class);
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(String senderInfo) {
        this.senderInfo = senderInfo;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Reads fields in the order writeToParcel wrote them; booleans come back from ints, so 1 gives
     * true and 0 gives false, and dataState is rebuilt by DATA_STATE.setValue from the int
     * getValue produced. picturePathData is not in the parcel and stays null.
     */
    private StatusEntity(Parcel in){
        this.statusId = in.readString();
        this.schoolId = in.readString();
        this.createTime = in.readString();
        this.content = in.readString();
        this.isLike = in.readInt() > 0;
        this.videoPath = in.readString();
        this.videoCoverPath = in.readString();
        this.minTimestamp = in.readString();
        this.maxTimestamp = in.readString();
        this.favorsData = in.readString();
        this.commentsData = in.readString();
        this.fromMe = in.readInt() > 0;
        this.senderInfo = in.readString();
        this.senderId = in.readString();
        this.dataState = DATA_STATE.setValue(in.readInt());
    }

    /**
     * Each write here needs a read at the same position in the Parcel constructor; inserting a
     * field in one place only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusId);
        dest.writeString(schoolId);
        dest.writeString(createTime);
        dest.writeString(content);
        dest.writeInt(isLike ? 1 : 0);
        dest.writeString(videoPath);
        dest.writeString(videoCoverPath);
        dest.writeString(minTimestamp);
        dest.writeString(maxTimestamp);
        dest.writeString(favorsData);
        dest.writeString(commentsData);
        dest.writeInt(fromMe ? 1 : 0);
        dest.writeString(senderInfo);
        dest.writeString(senderId);
        dest.writeInt(dataState.getValue());
    }

    public static final Parcelable.Creator<StatusEntity> CREATOR = new Parcelable.Creator<StatusEntity>() {

        @Override
        public StatusEntity createFromParcel(Parcel parcel) {
            return new StatusEntity(parcel);
        }

        @Override
        public StatusEntity[] newArray(int i) {
            return new StatusEntity[i];
        }
    };

    /**
     * Returns the same type, 5, for every status, regardless of whether it holds pictures or
     * video.
     */
    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
