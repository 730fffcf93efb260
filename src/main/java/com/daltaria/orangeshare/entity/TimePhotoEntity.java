package com.daltaria.orangeshare.entity;

/**
 * One photo of the time-photo album. photoUrl is a full URL for stored photos and a local path
 * for one about to be uploaded; takeDate is the date text as entered.
 */
public class TimePhotoEntity {
    private String photoId;
    private String content;
    private String photoUrl;
    private String takeDate;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }
}
