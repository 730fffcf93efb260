/*
 * Turns a notice list response into NoticeEntity objects. The JSON text is parsed directly as an
 * array of NoticeInfoTemp records, and the constructor copies each into an entity. On the way it
 * turns the read flag into an acknowledgement flag and expands the logo path to a full URL.
 * getNotices returns the built list.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;

import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeConvert {
    /**
     * Entities in the order of the JSON array.
     */
    private List<NoticeEntity> list = new ArrayList<>();

    public NoticeConvert(String json) {
        // This local list shadows the field of the same name, which is why the loop adds through
        // this.list.
        List<NoticeInfoTemp> list = JsonUtil.parseList(json, NoticeInfoTemp.class);

        for (NoticeInfoTemp nt : list) {
            NoticeEntity entity = new NoticeEntity();
            entity.setTitle(nt.getTitle());
            entity.setContent(nt.getContent());
            entity.setSenderId(nt.getSenderId());
            // createTime is passed on as the raw string from the JSON, with no parsing or
            // formatting.
            entity.setCreateTime(nt.getCreateTime());
            entity.setNoticeId(nt.getNoticeId());
            // needAck is the inverse of haveRead: a notice with haveRead true gets needAck false,
            // and an unread one gets needAck true.
            entity.setNeedAck(!nt.isHaveRead());
            entity.setSenderName(nt.getSenderName());
            entity.setSenderTag(nt.getSenderTag());
            entity.setLogoUrl(StringUtils.toFullImageUrl(nt.getLogoUrl()));

            this.list.add(entity);
        }
    }

    /**
     * One parsed notice record; haveRead is a primitive boolean, so it can never hold null.
     */
    protected class NoticeInfoTemp {

        private String content;
        private String createTime;
        private String logoUrl;
        private String noticeId;
        private String senderId;
        private String senderName;
        private String senderTag;
        private String title;
        private boolean haveRead;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderTag() {
            return senderTag;
        }

        public String getTitle() {
            return title;
        }

        public boolean isHaveRead() {
            return haveRead;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHaveRead(boolean haveRead) {
            this.haveRead = haveRead;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setSenderTag(String senderTag) {
            this.senderTag = senderTag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Returns the converter's own list, not a copy.
     */
    public List<NoticeEntity> getNotices() {
        return this.list;
    }
}
