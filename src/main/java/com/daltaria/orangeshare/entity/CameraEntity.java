/*
 * A plain mutable description of one camera: its ids, school, class, device and channel numbers,
 * cover image URL, location, and a viewer count. Every field has one getter and one setter, and no
 * field is checked or derived from another.
 */
package com.daltaria.orangeshare.entity;

public class CameraEntity {
    /**
     * The viewer count is the only numeric field. It starts at 0 until a value is set, while every
     * string field starts as null.
     */
    private long audienceNumber;
    private String cameraId;
    private String channelNo;
    private String classesId;
    private String coverUrl;
    private String deviceNo;
    private String location;
    /**
     * The school and class ids are plain strings. Nothing here links them to the school and class
     * entities.
     */
    private String schoolId;

    public long getAudienceNumber() {
        return this.audienceNumber;
    }

    public String getCameraId() {
        return this.cameraId;
    }

    public String getChannelNo() {
        return this.channelNo;
    }

    public String getClassesId() {
        return this.classesId;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getDeviceNo() {
        return this.deviceNo;
    }

    public String getLocation() {
        return this.location;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setAudienceNumber(long audienceNumber) {
        this.audienceNumber = audienceNumber;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
