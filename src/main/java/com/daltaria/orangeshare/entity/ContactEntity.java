/*
 * Holds one contact row: id, display name, icon, phone number, tag, role and a sync state, plus a
 * display flag and a pingYin string returned through the PinYinItem interface. Instances are built
 * from all fields at once, copied from a UserEntity through from(), or rebuilt from an Android
 * Parcel by CREATOR. writeToParcel and the private Parcel constructor must list fields in the same
 * order, because a Parcel is read back strictly in the sequence it was written.
 */
package com.daltaria.orangeshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.alviro.xui.util.PinYinItem;

import com.daltaria.orangeshare.enums.DATA_STATE;
import com.daltaria.orangeshare.enums.USER_TYPE;

public class ContactEntity implements PinYinItem, Parcelable {
    private String          userId;
    private String          userName;
    private String          headIcon;
    private String          phoneNumber;
    private String          tag;
    private USER_TYPE       roleType;

    private String          pingYin;

    private DATA_STATE      dataState;

    /**
     * Sets every field except pingYin and isShowLetter, which stay null and false until their
     * setters run.
     */
    public ContactEntity(String userId, String userName, String headIcon, String phoneNumber, String tag, USER_TYPE roleType, DATA_STATE dataState){
        this.userId = userId;
        this.userName = userName;
        this.headIcon = headIcon;
        this.phoneNumber = phoneNumber;
        this.tag = tag;
        this.roleType = roleType;

        this.dataState = dataState;
    }

    public ContactEntity(){
        super();
    }

    /**
     * Copies the contact fields out of a user record, taking userName from getFullName and tag
     * from getUserTag, and marks the result DATA_STATE.NULL. pingYin and isShowLetter keep their
     * current values, and entity must be non-null or the first getter call throws
     * NullPointerException.
     */
    public void from(UserEntity entity){
        this.userId = entity.getUserId();
        this.userName = entity.getFullName();
        this.headIcon = entity.getHeadIcon();
        this.phoneNumber = entity.getPhoneNumber();
        this.tag = entity.getUserTag();
        this.roleType = entity.getType();

        this.dataState = DATA_STATE.NULL;
    }

    public DATA_STATE getDataState() {
        return dataState;
    }

    public void setDataState(DATA_STATE dataState) {
        this.dataState = dataState;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getPingYin() {
        return pingYin;
    }

    public void setPingYin(String pingYin) {
        this.pingYin = pingYin;
    }

    public USER_TYPE getRoleType() {
        return roleType;
    }

    public void setRoleType(USER_TYPE roleType) {
        this.roleType = roleType;
    }

    public boolean isShowLetter() {
        return isShowLetter;
    }

    public void setShowLetter(boolean showLetter) {
        isShowLetter = showLetter;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Defaults to false; only setShowLetter changes it.
     */
    private boolean isShowLetter;

    /**
     * Reads the seven strings in exactly the order writeToParcel wrote them; roleType is rebuilt
     * with USER_TYPE.setValue from the string that getValue produced.
     */
    private ContactEntity(Parcel in){
        this.userId = in.readString();
        this.userName = in.readString();
        this.headIcon = in.readString();
        this.phoneNumber = in.readString();
        this.tag = in.readString();
        this.roleType = USER_TYPE.setValue(in.readString());
        this.pingYin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(headIcon);
        dest.writeString(phoneNumber);
        dest.writeString(tag);
        // roleType is written as its getValue string so the reading constructor can turn it back
        // into the enum.
        dest.writeString(roleType.getValue());
        dest.writeString(pingYin);
    }

    public static final Creator<ContactEntity> CREATOR = new Creator<ContactEntity>() {
        @Override
        public ContactEntity createFromParcel(Parcel source) {
            return new ContactEntity(source);
        }

        @Override
        public ContactEntity[] newArray(int size) {
            return new ContactEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
