package com.daltaria.orangeshare.entity;

/**
 * A choice for a spinner: the code sent to the server and the name shown.
 */
public class SpinnerItemEntity {
    private String code;
    private String name;

    public SpinnerItemEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
