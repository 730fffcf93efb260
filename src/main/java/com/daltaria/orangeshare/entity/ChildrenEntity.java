/*
 * A child's id and name, read from JSON through Gson and passed between Android components as a
 * Parcelable. The public constructor and the Parcel constructor fill the same two fields.
 */
package com.daltaria.orangeshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChildrenEntity implements Parcelable{
    /**
     * The JSON keys are childId and childName, which differ from the field names. Renaming a field
     * is harmless, but changing a key breaks the parsing.
     */
    @SerializedName("childId")
    public String childrenId;
    @SerializedName("childName")
    public String childrenName;

    public ChildrenEntity(String childrenId, String childrenName) {
        this.childrenId = childrenId;
        this.childrenName = childrenName;
    }

    /**
     * Reads the id and then the name, matching the order used by writeToParcel.
     */
    private ChildrenEntity(Parcel in) {
        this.childrenId = in.readString();
        this.childrenName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childrenId);
        dest.writeString(this.childrenName);
    }

    public static final Creator<ChildrenEntity> CREATOR = new Creator<ChildrenEntity>() {
        @Override
        public ChildrenEntity createFromParcel(Parcel source) {
            return new ChildrenEntity(source);
        }

        @Override
        public ChildrenEntity[] newArray(int size) {
            return new ChildrenEntity[size];
        }
    };
}
