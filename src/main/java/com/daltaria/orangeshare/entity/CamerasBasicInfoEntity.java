/*
 * A mutable record of one device's basic info: its name, serial number, type and version strings,
 * an int defence value, and a DEVICE_STATUS enum. The fields have only plain getters and setters,
 * and none is derived from another.
 */
package com.daltaria.orangeshare.entity;

import com.daltaria.orangeshare.enums.DEVICE_STATUS;

public class CamerasBasicInfoEntity {

    /**
     * Stored as a raw int with no range check. It starts at 0 when never set.
     */
    private int defence;
    private String deviceName;
    private String deviceSerialNo;
    private String deviceType;
    private String deviceVersion;
    /**
     * Stays null until setStatus is called, so callers that switch on this value should expect
     * null.
     */
    private DEVICE_STATUS status;

    public int getDefence() {
        return this.defence;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceSerialNo() {
        return this.deviceSerialNo;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public DEVICE_STATUS getStatus() {
        return this.status;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setStatus(DEVICE_STATUS status) {
        this.status = status;
    }
}
