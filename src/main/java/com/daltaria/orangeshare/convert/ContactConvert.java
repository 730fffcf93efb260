/*
 * Turns a contact list response into ContactEntity objects. Unlike the camera converter, the whole
 * JSON text is parsed directly as an array of ContactTemp records, with no "data" member to
 * unwrap. The constructor maps each record into an entity: it expands the logo to a full URL,
 * converts the role string through USER_TYPE and marks the entity's data state as DATA_STATE.NULL.
 * getContacts returns the result.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;

import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.enums.DATA_STATE;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 序列化联系人信息
 */
public class ContactConvert {


    /**
     * One parsed contact record; pingYin has no accessor and is read directly by the constructor.
     */
    protected class ContactTemp {
        String logoUrl;

        String mobile;

        String userName;

        String userPid;

        String userRole;

        String pingYin;

        List<String> tags;

        /**
         * tags starts empty here, but Gson builds this inner class without running the constructor:
         * tags omitted or null in the JSON leave getTags() null.
         */
        public ContactTemp() {
            this.tags = new ArrayList<>();
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public List<String> getTags() {
            return tags;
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

        public void setTags(List<String> tags) {
            this.tags = tags;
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
    }

    /**
     * Filled once in the constructor, in the order of the JSON array; getContacts returns this
     * very list, not a copy.
     */
    private List<ContactEntity> contacts = new ArrayList<>();
    public ContactConvert(String json) {
        final List<ContactTemp> list = JsonUtil.parseList(json, ContactTemp.class);

        for (ContactTemp ct : list) {
            // Only the first tag is kept; with no tags (or none sent) the entity gets an empty string.
            String tag = ct.getTags() == null || ct.getTags().isEmpty()?"":ct.getTags().get(0);
            ContactEntity entity = new ContactEntity();
            entity.setUserId(ct.getUserPid());
            entity.setUserName(ct.getUserName());
            entity.setHeadIcon(StringUtils.toFullImageUrl(ct.getLogoUrl()));
            entity.setTag(tag);
            // The server's role string becomes a USER_TYPE through USER_TYPE.setValue.
            entity.setRoleType(USER_TYPE.setValue(ct.getUserRole()));
            entity.setPhoneNumber(ct.getMobile());
            // 列表分组与搜索用服务器给出的姓名拼音
            entity.setPingYin(ct.pingYin);
            // Every freshly converted contact starts in DATA_STATE.NULL; DataStateConvert stores
            // that state as its integer value.
            entity.setDataState(DATA_STATE.NULL);

            this.contacts.add(entity);
        }
    }

    public List<ContactEntity> getContacts() {
        return this.contacts;
    }
}
