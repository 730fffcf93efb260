/*
 * Read-only record of one subscribed camera: whether it is a VIP subscription, its remaining time
 * and its expiry text, all fixed at construction since no setters exist.
 */
package com.daltaria.orangeshare.entity;

/**
 * 功能:
 *      我订阅的摄像头对象
 */
public class MineSubscribeCameraEntity {

    private boolean isVIP;
    private long remainingTime;
    private String expireDate;

    public MineSubscribeCameraEntity(boolean isVIP, long remainingTime, String expireDate) {
        this.isVIP = isVIP;
        this.remainingTime = remainingTime;
        this.expireDate = expireDate;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
