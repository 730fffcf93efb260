/*
 * A class id and class name that can be built empty, built from values, or rebuilt from a Parcel.
 * It implements Parcelable so it can be passed between Android components. The parcel reader and
 * writer handle the two strings in the same order.
 */
package com.daltaria.orangeshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassesEntity implements Parcelable {
    private String classId;
    private String className;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public ClassesEntity() {
    }

    public ClassesEntity(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    /**
     * Reads the id and then the name, which is the order writeToParcel writes them. If the two
     * sides disagree, the values are swapped.
     */
    private ClassesEntity(Parcel in) {
        this.classId = in.readString();
        this.className = in.readString();
    }

    public String getClassId() {
        return this.classId;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.className);
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<ClassesEntity> CREATOR = new Creator<ClassesEntity>() {
        @Override
        public ClassesEntity createFromParcel(Parcel source) {
            return new ClassesEntity(source);
        }

        @Override
        public ClassesEntity[] newArray(int size) {
            return new ClassesEntity[size];
        }
    };
}
