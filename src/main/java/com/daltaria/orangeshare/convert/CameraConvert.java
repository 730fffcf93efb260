/*
 * Turns a camera list response into CameraEntity objects. The constructor takes the "data" member
 * out of the response text and parses it as a list of DataTempl records. It copies each record
 * into a new CameraEntity, renaming fields on the way and expanding the image path to a full URL.
 * All work happens in the constructor; getCameras then hands back the filled list.
 */
package com.daltaria.orangeshare.convert;

import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.entity.CameraEntity;
import com.daltaria.orangeshare.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机反序列化器
 */
public class CameraConvert {
    /**
     * Filled only by the constructor; stays empty when the response has no "data" content.
     */
    private List<CameraEntity> cameras = new ArrayList<>();

    public CameraConvert(String text) {
        final String data = JsonUtil.getJsonString(text, "data");
        // An empty or missing "data" member skips parsing, so the converter yields an empty list.
        if (!StringUtil.isEmpty(data)) {
            final List<DataTempl> list = JsonUtil.parseList(data, DataTempl.class);
            for (DataTempl dt : list) {
                CameraEntity entity = new CameraEntity();

                entity.setDeviceNo(dt.getDeviceNo());
                entity.setCameraId(dt.getCameraId());
                entity.setSchoolId(dt.getSchoolId());
                // The response's classId feeds the entity's classesId; installLocation, imageUrl
                // and watchNo are likewise renamed below.
                entity.setClassesId(dt.getClassId());
                entity.setChannelNo(dt.getChannelNo());
                entity.setLocation(dt.getInstallLocation());
                // The cover goes through StringUtils.toFullImageUrl, so the entity holds the
                // expanded URL, not the raw imageUrl.
                entity.setCoverUrl(StringUtils.toFullImageUrl(dt.getImageUrl()));
                entity.setAudienceNumber(dt.getWatchNo());

                this.cameras.add(entity);
            }
        }
    }

    /**
     * Returns the converter's own list, not a copy, so changes made by a caller show in later
     * calls.
     */
    public List<CameraEntity> getCameras() {
        return this.cameras;
    }

    /**
     * One element of the "data" array as read by JsonUtil.parseList; it exists only to be copied
     * into a CameraEntity.
     */
    class DataTempl {
        String deviceNo;
        String channelNo;
        String cameraId;
        String schoolId;
        String classId;
        String installLocation;
        String imageUrl;
        long watchNo;

        public String getCameraId() {
            return cameraId;
        }

        public String getChannelNo() {
            return channelNo;
        }

        public String getClassId() {
            return classId;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInstallLocation() {
            return installLocation;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public long getWatchNo() {
            return watchNo;
        }

        public void setCameraId(String cameraId) {
            this.cameraId = cameraId;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInstallLocation(String installLocation) {
            this.installLocation = installLocation;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setWatchNo(long watchNo) {
            this.watchNo = watchNo;
        }
    }
}
