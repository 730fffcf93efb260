/*
 * Describes the latest and the minimum supported app version and where to download the latest one,
 * converting each dotted version name into a comparable integer once in the constructor. The codes
 * have no setters, so they always match the names given at construction.
 */
package com.daltaria.orangeshare.entity;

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
        // A null name throws NullPointerException, and a non-digit part throws NumberFormatException.
        this.lastVersionCode = toCode(this.lastVersionName);
        this.minVersionCode = toCode(this.minVersionName);
    }

    /**
     * Two digits for each of the first three parts, a missing part counting 0: "1.2.3" gives 10203,
     * so "1.2.10" (10210) orders after "1.2.9" (10209) and "1.3" (10300) after both.
     */
    private static int toCode(String name) {
        String[] parts = name.split("\\.");
        int code = 0;
        for (int i = 0; i < 3; i++) {
            code = code * 100 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return code;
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
