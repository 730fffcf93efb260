package com.daltaria.orangeshare.entity;

/**
 * Release data for the latest and the minimum app versions. Each integer code is derived from its
 * dotted name.
 */
public class VersionInfoEntity {
    private int lastVersionCode;
    private String lastVersionName;
    private int minVersionCode;
    private String minVersionName;
    private String lastVersionAppUrl;
    private String lastVersionAppName;

    // constructor

    public VersionInfoEntity(String lastVersionName, String minVersionName,
            String lastVersionAppUrl, String lastVersionAppName) {
        super();
        this.lastVersionName = lastVersionName;
        this.minVersionName = minVersionName;
        this.lastVersionAppUrl = lastVersionAppUrl;
        this.lastVersionAppName = lastVersionAppName;
        // The code is the name with its dots removed, so "1.2.3" gives 123. A null name throws
        // NullPointerException, and a non-digit part throws NumberFormatException.
        this.lastVersionCode = Integer.parseInt(this.lastVersionName.replace(".", ""));
        this.minVersionCode = Integer.parseInt(this.minVersionName.replace(".", ""));
    }

    // getters

    public String getLastVersionAppName() {
        return this.lastVersionAppName;
    }
    public String getLastVersionAppUrl() {
        return this.lastVersionAppUrl;
    }
    public int getLastVersionCode() {
        return this.lastVersionCode;
    }
    public String getLastVersionName() {
        return this.lastVersionName;
    }
    public int getMinVersionCode() {
        return this.minVersionCode;
    }
    public String getMinVersionName() {
        return this.minVersionName;
    }
}
