/*
 * Carries a teacher's name and id between Android components by writing them into a Parcel and
 * rebuilding them through CREATOR, while the empty constructor and setters build instances in
 * code.
 */
package com.daltaria.orangeshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherEntity implements Parcelable {
    private String teacherName;
    private String teacherId;

    public TeacherEntity() {
    }

    /**
     * Reads the name first and then the id, the same order writeToParcel writes them; changing the
     * order on only one side swaps the two values on the receiving end.
     */
    protected TeacherEntity(Parcel in) {
        teacherName = in.readString();
        teacherId = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<TeacherEntity> CREATOR = new Creator<TeacherEntity>() {
        @Override
        public TeacherEntity createFromParcel(Parcel in) {
            return new TeacherEntity(in);
        }

        @Override
        public TeacherEntity[] newArray(int size) {
            return new TeacherEntity[size];
        }
    };

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherName);
        dest.writeString(teacherId);
    }
}
