/*
 * Push message kinds with integer codes; declaration order differs from code order, so ordinal()
 * does not match getValue(), for example NEW_STATUS has ordinal 2 but value 1.
 */
package com.daltaria.orangeshare.enums;

public enum PUSH_MESSAGE_TYPE {
    NEW_STATUS_FAVOR (3),
    NEW_STATUS_COMMENT (2),
    NEW_STATUS (1),
    NOTICE (4);

    private int value;

    private PUSH_MESSAGE_TYPE(int value) {
        this.value = value;
    }

    public static PUSH_MESSAGE_TYPE setValue(String str) {
        return null;
    }

    /**
     * Tests each constant's code in turn and returns null when none matches, for example for 0 or
     * 5.
     */
    public static PUSH_MESSAGE_TYPE setValue(int value) {
        return NEW_STATUS_FAVOR.getValue() == value ? NEW_STATUS_FAVOR :
                NEW_STATUS_COMMENT.getValue() == value ? NEW_STATUS_COMMENT :
                        NOTICE.getValue() == value ? NOTICE :
                                NEW_STATUS.getValue() == value ? NEW_STATUS : null;
    }

    public int getValue() {
        return this.value;
    }
}
