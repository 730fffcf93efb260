/*
 * Holds one user's profile, session tokens and school, class and children data, keeping the last
 * three as JSON strings that getSchool, getClasses and getChildren parse on demand. Instances come
 * from setters, from a ContactEntity through from, or by copying another user with clone or fill.
 * accessTokenIsInvalid reads the public expiry time to decide whether the stored access token
 * counts as invalid.
 */
package com.daltaria.orangeshare.entity;

import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.util.DateUtil;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.enums.USER_TYPE;

import java.util.Date;
import java.util.List;

public class UserEntity implements Cloneable {

    private String userId;

    private String fullName;

    private String phoneNumber;

    private String headIcon;

    private String location;


    private String imToken;

    private String accessToken;

    /**
     * Expiry moment handed to DateUtil.toDate; any value below 1, including the default 0, makes
     * accessTokenIsInvalid report true.
     */
    public long accessTokenInValidTime;

    private String password;

    private String userTag;

    /**
     * JSON text that getClasses parses again on every call, so editing a returned list leaves this
     * string unchanged; the same holds for childrenInfo and getChildren.
     */
    private String classInfo;

    private String childrenInfo;

    private String schoolInfo;

    private USER_TYPE type;

    /**
     * Starts false and changes only through setIsLogInUser or fill.
     */
    private boolean isLogInUser = false;

    /**
     * Copies id, name, icon, phone, tag and role from the contact, leaving tokens, password,
     * location and the JSON fields null and the login flag false; a null contact gives null rather
     * than an empty user.
     */
    public static UserEntity from(ContactEntity contactEntity) {

        if (contactEntity == null) {
            return null;
        } else {
            UserEntity userEntity = new UserEntity();
            userEntity.setUserId(contactEntity.getUserId());
            userEntity.setFullName(contactEntity.getUserName());
            userEntity.setHeadIcon(contactEntity.getHeadIcon());
            userEntity.setPhoneNumber(contactEntity.getPhoneNumber());
            userEntity.setUserTag(contactEntity.getTag());
            userEntity.setType(contactEntity.getRoleType());

            return userEntity;
        }
    }

    /**
     * True when no expiry is set (below 1) or when DateUtil.daysBetween from now to the expiry
     * gives fewer than 5, so a token with 3 days left already counts as invalid while 5 or more
     * days gives false.
     */
    public boolean accessTokenIsInvalid() {
        long day = 0L;
        if (accessTokenInValidTime < 1L) {
            return true;
        } else {
            Date accessTokenDate = DateUtil.toDate(accessTokenInValidTime);
            day = DateUtil.daysBetween(DateUtil.now().getTime(), accessTokenDate.getTime());
            if (day < 5) {
                return true;
            } else {
                return false;
            }

        }
    }


    /**
     * Field-by-field copy through Object.clone; every field is a String, enum, long or boolean, so
     * the copy shares nothing mutable with the original.
     */
    @Override
    public UserEntity clone() {
        UserEntity o = null;
        try {
            o = (UserEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Overwrites all fifteen fields, tokens, password and login flag included, so holders of this
     * reference see the other user's data; a null argument leaves everything unchanged.
     */
    public void fill(UserEntity from) {
        if (from != null) {
            this.userId = from.userId;
            this.fullName = from.fullName;
            this.phoneNumber = from.phoneNumber;
            this.headIcon = from.headIcon;
            this.location = from.location;
            this.imToken = from.imToken;
            this.accessToken = from.accessToken;
            this.password = from.password;
            this.userTag = from.userTag;
            this.classInfo = from.classInfo;
            this.childrenInfo = from.childrenInfo;
            this.schoolInfo = from.schoolInfo;
            this.isLogInUser = from.isLogInUser;
            this.accessTokenInValidTime = from.accessTokenInValidTime;
            this.type = from.type;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<ChildrenEntity> getChildren() {
        return JsonUtil.parseList(childrenInfo, ChildrenEntity.class);
    }

    public String getChildrenInfo() {
        return childrenInfo;
    }

    public String getClassInfo() {
        return classInfo;
    }

    public List<ClassesEntity> getClasses() {
        return JsonUtil.parseList(classInfo, ClassesEntity.class);
    }


    public String getFullName() {
        return fullName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getImToken() {
        return imToken;
    }

    public boolean getIsLogInUser() {
        return isLogInUser;
    }

    public String getLocation() {
        return location;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Never returns null: empty schoolInfo or JSON that parses to null gives a new SchoolEntity
     * with id "0" and the default home title, and a parsed school whose id is null or "0" is reset
     * to that same id and name.
     */
    public SchoolEntity getSchool() {
        SchoolEntity schoolEntity = StringUtil.isEmpty(schoolInfo) ? null : JsonUtil.gson
                .fromJson(schoolInfo, SchoolEntity.class);
        if (schoolEntity == null) {
            schoolEntity = new SchoolEntity("0", ResourceHelper.getString(AppResources.AppString.home_title_default));
        } else {
            if ("0".equals(schoolEntity.getSchoolId()) || schoolEntity.getSchoolId() == null) {
                schoolEntity.setSchoolId("0");
                schoolEntity.setSchoolName(ResourceHelper.getString(AppResources.AppString.home_title_default));
            }
        }
        return schoolEntity;
    }

    public String getSchoolInfo() {
        return schoolInfo;
    }

    public USER_TYPE getType() {
        return type;
    }


    public String getUserId() {
        return userId;
    }


    public String getUserTag() {
        return userTag;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setChildrenInfo(String childrenInfo) {
        this.childrenInfo = childrenInfo;
    }

    public void setClassInfo(String classInfo) {
        this.classInfo = classInfo;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setIsLogInUser(boolean isLogInUser) {
        this.isLogInUser = isLogInUser;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSchoolInfo(String schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public void setType(USER_TYPE type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }


}
