package com.daltaria.orangeshare.entity;

import java.util.Date;

/**
 * A camera service state: whether the user is a VIP, when that VIP status expires, and a free
 * camera balance. Values come from the constructor and can be changed through setters.
 */
public class CameraServiceEntity {
    /**
     * The getter returns this same Date object and the setter stores the caller's object. A change
     * made to that Date by any holder therefore shows here too.
     */
    private Date cameraVipExpireDate;
    private long freeCameraBalance;
    private boolean isVip;

    public CameraServiceEntity(boolean isVip, Date cameraVipExpireDate, long freeCameraBalance) {
        this.isVip = isVip;
        this.cameraVipExpireDate = cameraVipExpireDate;
        this.freeCameraBalance = freeCameraBalance;
    }

    public Date getCameraVipExpireDate() {
        return this.cameraVipExpireDate;
    }

    public long getFreeCameraBalance() {
        return this.freeCameraBalance;
    }

    public boolean isVip() {
        return this.isVip;
    }

    public void setCameraVipExpireDate(Date cameraVipExpireDate) {
        this.cameraVipExpireDate = cameraVipExpireDate;
    }

    public void setFreeCameraBalance(long freeCameraBalance) {
        this.freeCameraBalance = freeCameraBalance;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }
}
