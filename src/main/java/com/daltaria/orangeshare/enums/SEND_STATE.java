/*
 * Message sending states coded 1 to 3; setValue maps a code back to its constant and returns null
 * outside that range, so callers must handle null.
 */
package com.daltaria.orangeshare.enums;

public enum SEND_STATE {
    SEND_OK (1), WAITING_SEND (2), SENDING (3);

    private int value;

    private SEND_STATE(int value) {
        this.value = value;
    }

    public static SEND_STATE setValue(int value) {
        return SEND_OK.getValue() == value ? SEND_OK : WAITING_SEND.getValue() == value ? WAITING_SEND : SENDING.getValue() == value ? SENDING : null;
    }

    public int getValue() {
        return this.value;
    }
}
