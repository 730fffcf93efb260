package com.daltaria.orangeshare.entity;

/**
 * One key/value row of the local config table.
 */
public class ConfigEntity {
    private String key;
    private String value;

    public ConfigEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
