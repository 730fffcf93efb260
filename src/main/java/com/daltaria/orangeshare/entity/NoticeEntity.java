/*
 * Carries one notice: its text, sender details, school and target ids, publish and acknowledge
 * flags, class and teacher id lists, and two JSON strings listing users who have and have not read
 * it. getReadUser and getUnreadUser turn those strings into UserEntity lists on demand, while the
 * raw strings stay available through their own getters and setters. The type can travel through an
 * Android Parcel, which carries the eleven string fields noticeId through targetId; the reading
 * constructor fills the rest with the same defaults the no-arg constructor uses.
 */
package com.daltaria.orangeshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.enums.DATA_STATE;

import java.util.ArrayList;
import java.util.List;

public class NoticeEntity implements Parcelable {
    private String noticeId;
    private String title;
    private String content;
    private String createTime;
    private String schoolId;
    private String senderId;
    private String senderName;
    private String senderTag;
    /**
     * JSON text for a list of UserEntity; getReadUser parses it, and setReadUserInfo replaces it
     * wholesale.
     */
    private String readUserInfo;
    private String unreadUserInfo;
    private String targetId;
    private String logoUrl;

    private boolean needPublish;
    private boolean needAck;

    /**
     * Left null by direct construction unless passed in; the no-arg and Parcel constructors start
     * it at DATA_STATE.NULL.
     */
    private DATA_STATE dataState;

    private List<String> classIds;
    private List<String> teacherIds;

    /**
     * Stores the two lists as given, so later edits by the caller to those lists show through
     * getClassIds and getTeacherIds.
     */
    public NoticeEntity(String noticeId, String title, String content, String createTime, String schoolId,
                        boolean needPublish, boolean needAck, String senderId, String senderName,
                         String senderTag, String readUserInfo, String unreadUserInfo, String targetId, String logoUrl, DATA_STATE dataState,
                         List<String> classIds, List<String> teacherIds) {
        this.noticeId = noticeId;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        this.schoolId = schoolId;
        this.needPublish = needPublish;
        this.needAck = needAck;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderTag = senderTag;
        this.readUserInfo = readUserInfo;
        this.unreadUserInfo = unreadUserInfo;
        this.targetId = targetId;
        this.logoUrl = logoUrl;

        this.dataState = dataState;

        this.classIds = classIds;
        this.teacherIds = teacherIds;
    }

    /**
     * Starts with a NULL data state and empty, mutable id lists, so getClassIds and getTeacherIds
     * return lists rather than null on a fresh instance.
     */
    public NoticeEntity(){
        super();

        this.dataState = DATA_STATE.NULL;

        this.classIds = new ArrayList<>();
        this.teacherIds = new ArrayList<>();
    }

    public List<String> getClassIds() {
        return classIds;
    }

    /**
     * Replaces the list reference; passing null here makes getClassIds return null.
     */
    public void setClassIds(List<String> classIds) {
        this.classIds = classIds;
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean getNeedAck() {
        return needAck;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    public boolean getNeedPublish() {
        return needPublish;
    }

    public void setNeedPublish(boolean needPublish) {
        this.needPublish = needPublish;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    /**
     * Returns a new empty list when readUserInfo is empty by StringUtil.isEmpty, skipping the
     * parse; otherwise the list comes from JsonUtil.parseList and the initial empty list is
     * discarded. The text is parsed again on every call, and changing the returned list does not
     * change readUserInfo.
     */
    public List<UserEntity> getReadUser() {
        List<UserEntity> userEntities = new ArrayList<>();
        if(StringUtil.isEmpty(this.readUserInfo)) return userEntities;
        userEntities = JsonUtil.parseList(this.readUserInfo, UserEntity.class);
        return userEntities;
    }

    public String getReadUserInfo() {
        return readUserInfo;
    }

    public void setReadUserInfo(String readUserInfo) {
        this.readUserInfo = readUserInfo;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderTag() {
        return senderTag;
    }

    public void setSenderTag(String senderTag) {
        this.senderTag = senderTag;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public List<String> getTeacherIds() {
        return teacherIds;
    }

    public void setTeacherIds(List<String> teacherIds) {
        this.teacherIds = teacherIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same steps as getReadUser, applied to unreadUserInfo.
     */
    public List<UserEntity> getUnreadUser() {
        List<UserEntity> userEntities = new ArrayList<>();
        if(StringUtil.isEmpty(this.unreadUserInfo)) return userEntities;
        userEntities = JsonUtil.parseList(this.unreadUserInfo, UserEntity.class);
        return userEntities;
    }

    public String getUnreadUserInfo() {
        return unreadUserInfo;
    }

    public void setUnreadUserInfo(String unreadUserInfo) {
        this.unreadUserInfo = unreadUserInfo;
    }

    /**
     * Sets the defaults first because the parcel carries no data state or id lists, then reads the
     * eleven strings in the exact order writeToParcel wrote them; logoUrl, needPublish and needAck
     * are not in the parcel and stay null and false.
     */
    private NoticeEntity(Parcel in){
        this.dataState = DATA_STATE.NULL;
        this.classIds = new ArrayList<>();
        this.teacherIds = new ArrayList<>();

        this.noticeId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.schoolId = in.readString();
        this.senderId = in.readString();
        this.senderName = in.readString();
        this.senderTag = in.readString();
        this.readUserInfo = in.readString();
        this.unreadUserInfo = in.readString();
        this.targetId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, since
     * Parcel reads are positional.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.noticeId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.schoolId);
        dest.writeString(this.senderId);
        dest.writeString(this.senderName);
        dest.writeString(this.senderTag);
        dest.writeString(this.readUserInfo);
        dest.writeString(this.unreadUserInfo);
        dest.writeString(this.targetId);
    }

    public static final Creator<NoticeEntity> CREATOR = new Creator<NoticeEntity>() {
        @Override
        public NoticeEntity createFromParcel(Parcel parcel) {
            return new NoticeEntity(parcel);
        }

        @Override
        public NoticeEntity[] newArray(int i) {
            return new NoticeEntity[i];
        }
    };
}
