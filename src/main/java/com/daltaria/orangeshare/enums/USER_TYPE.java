/*
 * User roles with one-letter codes; toString returns the code, so string concatenation shows "T"
 * rather than TEACHER, while valueOf still needs the constant name.
 */
package com.daltaria.orangeshare.enums;

public enum USER_TYPE {
    PARENT ("P"), TEACHER ("T"), KINDERGARTEN_LEADER ("D"), VISITOR ("V");


    USER_TYPE(String value) {
        this.value = value;
    }

    private String value;

    /**
     * Exact, case-sensitive match on the code: "p" or an unknown letter returns null, and a null
     * argument throws NullPointerException from the string switch.
     */
    public static USER_TYPE setValue(String strUserType) {

        USER_TYPE userType = null;
        switch (strUserType) {
            case "P" : {
                userType = PARENT;
                break;
            }
            case "T" : {
                userType = TEACHER;
                break;
            }

            case "D" : {
                userType = KINDERGARTEN_LEADER;
                break;
            }
            case "V" : {
                userType = VISITOR;
                break;
            }
        }

        return userType;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
