/*
 * Device online state coded 1 and 0; setValue returns null for any other code, such as 2, so
 * callers must handle null.
 */
package com.daltaria.orangeshare.enums;

public enum DEVICE_STATUS {
    ONLINE (1), OFF_LINE (0);

    private int value;

    private DEVICE_STATUS(int value) {
        this.value = value;
    }

    public static DEVICE_STATUS setValue(int value) {
        return ONLINE.getValue() == value ? ONLINE : OFF_LINE.getValue() == value ? OFF_LINE : null;
    }

    public int getValue() {
        return this.value;
    }
}
