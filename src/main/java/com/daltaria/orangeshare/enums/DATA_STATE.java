/*
 * Two data states stored as the integers 1 and 2; setValue returns null for any other integer,
 * such as 0.
 */
package com.daltaria.orangeshare.enums;

public enum DATA_STATE {
    NULL (1), WAITING_UPDATE (2);

    private int value;

    private DATA_STATE(int value) {
        this.value = value;
    }

    public static DATA_STATE setValue(int value) {
        return NULL.getValue() == value ? NULL : WAITING_UPDATE.getValue() == value ? WAITING_UPDATE : null;
    }

    public int getValue() {
        return this.value;
    }
}
