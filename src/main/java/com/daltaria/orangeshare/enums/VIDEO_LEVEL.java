/*
 * Video quality levels coded 0 to 3 in declaration order, so each code equals its ordinal;
 * setValue returns null for any other code, such as 4 or -1.
 */
package com.daltaria.orangeshare.enums;

public enum VIDEO_LEVEL {
    MELLIFLUENCE (0), BALANCED (1), HIGH_DEFINITION(2), SUPER_CLEAR (3);

    private int value;

    VIDEO_LEVEL(int value) {
        this.value = value;
    }

    public static VIDEO_LEVEL setValue(int value) {
        return MELLIFLUENCE.getValue() == value ? MELLIFLUENCE : BALANCED.getValue() == value ? BALANCED : HIGH_DEFINITION.getValue() == value ? HIGH_DEFINITION : SUPER_CLEAR.getValue() == value ? SUPER_CLEAR : null;
    }

    public int getValue() {
        return this.value;
    }
}
