/*
 * Holds one welcome-screen cover as four strings, set once by the constructor and read back only
 * through getters; nothing here parses or compares the times.
 */
package com.daltaria.orangeshare.entity;

/**
 * Cover shown on the welcome screen between startTime and endTime.
 */
public class WelcomeCoverEntity {
    private String title;
    private String coverImageUrl;
    private String startTime;
    private String endTime;

    /**
     * No argument is checked, so null or badly formatted times are stored as given.
     */
    public WelcomeCoverEntity(String title, String coverImageUrl, String startTime, String endTime) {
        this.title = title;
        this.coverImageUrl = coverImageUrl;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
