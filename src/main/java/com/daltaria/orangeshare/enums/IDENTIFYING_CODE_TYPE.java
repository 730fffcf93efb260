/*
 * Verification code kinds whose toString gives the request value, so SMS prints as "code"; valueOf
 * still expects the names SMS and AUDIO.
 */
package com.daltaria.orangeshare.enums;

public enum IDENTIFYING_CODE_TYPE {
    SMS("code"), AUDIO("audio");

    private String value;

    IDENTIFYING_CODE_TYPE(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
