/*
 * Turns one user JSON object and an access token into a UserEntity. The school, class and child
 * data are stored on it as JSON strings. Only the first school in schoolInfo counts: its classes
 * and children fill the class and child strings. A user with no school keeps the defaults, "[]"
 * for classes and children and "" for the school. The type comes from the userRole text, but a
 * school id of "0" turns the user into a visitor.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.util.StringUtils;
import com.daltaria.orangeshare.entity.ChildrenEntity;
import com.daltaria.orangeshare.entity.ClassesEntity;
import com.daltaria.orangeshare.entity.SchoolEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;

import java.util.ArrayList;
import java.util.List;

public final class UserConvert {

    /**
     * Set once by the constructor and returned by getUser.
     */
    protected UserEntity entity;

    public UserEntity getUser() {
        return this.entity;
    }

    /**
     * The parsed raw record, kept after construction.
     */
    protected UserTemp data;

    public UserConvert(String jsonData, String access_token) {
        // Parsed with the library's Gson instance directly. jsonData must give a non-null object,
        // because its getters are called at once.
        data = JsonUtil.gson.fromJson(jsonData, UserTemp.class);
        String userId = data.getUserPid(),
                fullName = data.getUserName(),
                password = "",
                userTypeStr = data.getUserRole();
        String imToken = "";
        String class_info = "[]", school_info = "", child_info = "[]";
        String phone = data.getMobile();
        String location = "";
        // An empty logo is kept as returned. Otherwise the getter's result goes through
        // toFullImageUrl once more.
        String headIcon = StringUtil.isEmpty(data.getLogoUrl()) ? data.getLogoUrl() : StringUtils.toFullImageUrl(data.getLogoUrl());
        // getSchoolInfo never returns null, so a missing schoolInfo just skips this block.
        if (!data.getSchoolInfo().isEmpty()) {
            // Later schools in the list are ignored.
            SchoolTemp sc = data.getSchoolInfo().get(0);
            school_info = JsonUtil.toJson(new SchoolEntity(sc.getId(), sc.getName()));

            List<ClassesEntity> cs = new ArrayList<>();
            for (ClassesTemp ctemp : sc.getClassInfo()) {
                cs.add(new ClassesEntity(ctemp.getId(), ctemp.getName()));
            }
            class_info = JsonUtil.toJson(cs);
            List<ChildrenEntity> ces = new ArrayList<>();
            for (ChildrenTemp c : sc.getChildInfo()) {
                ces.add(new ChildrenEntity(c.getId(), c.getName()));
            }
            child_info = JsonUtil.toJson(ces);
        }
        entity = new UserEntity();
        entity.setUserId(userId);
        entity.setFullName(fullName);
        entity.setPhoneNumber(phone);
        entity.setHeadIcon(headIcon);
        entity.setLocation(location);
        entity.setImToken(imToken);
        entity.setAccessToken(access_token);
        entity.setPassword(password);
        entity.setUserTag(data.getUserTag());
        entity.setClassInfo(class_info);
        entity.setSchoolInfo(school_info);
        entity.setChildrenInfo(child_info);
        // Every user built here is marked as not the logged-in user.
        entity.setIsLogInUser(false);

        // The parsed type is set first so that the visitor check below can override it; in the
        // reverse order the role text would win.
        entity.setType(USER_TYPE.setValue(userTypeStr));
        // getSchool reads the school from the school-info JSON set above; an id of "0" turns the
        // user into VISITOR whatever userRole said.
        if (entity.getSchool().getSchoolId().equals("0")) {
            entity.setType(USER_TYPE.VISITOR);
        }
    }

    /**
     * The raw user record as it appears in the JSON. StatusConvert also uses it for senders,
     * commenters and likers.
     */
    protected class UserTemp {

        /**
         * Gives the full image URL, not the stored logoUrl.
         */
        public String getLogoUrl() {
            return StringUtils.toFullImageUrl(logoUrl);
        }

        private String logoUrl;
        private String mobile;
        private List<SchoolTemp> schoolInfo = new ArrayList<>();
        private String userName;
        private String userPid;
        private String userRole;

        public String getMobile() {
            return mobile;
        }

        public List<SchoolTemp> getSchoolInfo() {
            // A schoolInfo that is missing or null in the JSON is swapped for an empty list and
            // stored, so callers can loop over it without a null check.
            if (this.schoolInfo == null) {
                this.schoolInfo = new ArrayList<>();
            }
            return this.schoolInfo;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPid() {
            return userPid;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSchoolInfo(List<SchoolTemp> schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPid(String userPid) {
            this.userPid = userPid;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        private String userTag;

        public String getUserTag() {
            return userTag;
        }

        public void setUserTag(String userTag) {
            this.userTag = userTag;
        }
    }

    /**
     * The raw school record, holding its id, name, classes and children.
     */
    protected class SchoolTemp {

        private List<ChildrenTemp> childInfo = new ArrayList<>();
        private List<ClassesTemp> classInfo = new ArrayList<>();
        private String id;
        private String name;

        public List<ChildrenTemp> getChildInfo() {
            // Like getSchoolInfo: a list missing or null in the JSON reads as empty.
            if (this.childInfo == null) {
                this.childInfo = new ArrayList<>();
            }
            return childInfo;
        }

        public List<ClassesTemp> getClassInfo() {
            if (this.classInfo == null) {
                this.classInfo = new ArrayList<>();
            }
            return classInfo;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setChildInfo(List<ChildrenTemp> childInfo) {
            this.childInfo = childInfo;
        }

        public void setClassInfo(List<ClassesTemp> classInfo) {
            this.classInfo = classInfo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    protected class ClassesTemp {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    protected class ChildrenTemp {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
