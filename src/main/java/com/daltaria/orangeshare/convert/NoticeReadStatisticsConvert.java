/*
 * Splits a notice's read statistics into two lists of users. The constructor reads the
 * "unReadPerson" and "haveReadPerson" members of the JSON and parses each as an array of
 * UserDataTempl records. Every record becomes a UserEntity that holds only its id and full name.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;

import com.daltaria.orangeshare.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class NoticeReadStatisticsConvert {
    private List<UserEntity> readUserInfo = new ArrayList<>();
    private List<UserEntity> unreadUserInfo = new ArrayList<>();

    public NoticeReadStatisticsConvert(String json) {
        final String unread = JsonUtil.getJsonString(json, "unReadPerson");
        final String readed = JsonUtil.getJsonString(json, "haveReadPerson");
        // Both arrays are parsed up front; the two loops below then fill the unread and read lists
        // independently.
        List<UserDataTempl> unreadList = JsonUtil.parseList(unread, UserDataTempl.class);
        List<UserDataTempl> readedList = JsonUtil.parseList(readed, UserDataTempl.class);

        for (UserDataTempl dt : unreadList) {
            UserEntity entity = new UserEntity();
            entity.setUserId(dt.getUserPid());
            // The server's userName becomes the entity's full name; no other UserEntity field is
            // set.
            entity.setFullName(dt.getUserName());

            this.unreadUserInfo.add(entity);
        }

        for (UserDataTempl dt : readedList) {
            UserEntity entity = new UserEntity();
            entity.setUserId(dt.getUserPid());
            entity.setFullName(dt.getUserName());

            this.readUserInfo.add(entity);
        }
    }

    public List<UserEntity> getReadUserInfo() {
        return readUserInfo;
    }

    public List<UserEntity> getUnreadUserInfo() {
        return unreadUserInfo;
    }
    /**
     * One person in either array: just the user id and name.
     */
    class UserDataTempl{
        String userPid;
        String userName;

        public String getUserName() {
            return userName;
        }

        public String getUserPid() {
            return userPid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPid(String userPid) {
            this.userPid = userPid;
        }
    }
}
