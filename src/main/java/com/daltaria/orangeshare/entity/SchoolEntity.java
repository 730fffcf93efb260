package com.daltaria.orangeshare.entity;

/**
 * The user's school. Stored as JSON in UserEntity.schoolInfo, so the field names must stay.
 */
public class SchoolEntity {
    private String schoolId;
    private String schoolName;

    public SchoolEntity(String schoolId, String schoolName) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
