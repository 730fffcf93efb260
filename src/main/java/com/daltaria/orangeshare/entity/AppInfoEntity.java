/*
 * A plain mutable holder for one app release record: its name, version number, minimum version,
 * release date, package URL and a content text, all kept as strings. Each field has one getter and
 * one setter, and nothing here validates, parses or compares the values.
 */
package com.daltaria.orangeshare.entity;

public class AppInfoEntity {
    private String content;
    /**
     * Held as free text, the same as versionNo. Nothing here checks that this value is at or below
     * versionNo.
     */
    private String minVersion;
    private String name;
    private String packageUrl;
    private String releaseDate;
    private String versionNo;

    public String getContent() {
        return this.content;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageUrl() {
        return this.packageUrl;
    }

    public String getReleaseDate() {
        return this.releaseDate;
    }

    public String getVersionNo() {
        return this.versionNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
