/*
 * Carries one payment record between JSON and Android components. Gson maps the seven string
 * fields by their @SerializedName keys, and Parcelable lets the record travel in an Intent or
 * Bundle. writeToParcel and the private Parcel constructor must stay in step field by field.
 */
package com.daltaria.orangeshare.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BillEntity implements Parcelable {
    /**
     * Each key equals its field name, so the annotations change nothing today. They keep the JSON
     * keys fixed if a field is renamed.
     */
    @SerializedName("payRecordId")
    public String payRecordId;
    @SerializedName("createDate")
    public String createDate;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("amount")
    public String amount;
    @SerializedName("productName")
    public String productName;
    @SerializedName("schoolName")
    public String schoolName;
    @SerializedName("payway")
    public String payway;

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only would shift every later value into the wrong field.
     */
    private BillEntity(Parcel in) {
        this.payRecordId = in.readString();
        this.createDate = in.readString();
        this.createTime = in.readString();
        this.amount = in.readString();
        this.productName = in.readString();
        this.schoolName = in.readString();
        this.payway = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payRecordId);
        dest.writeString(this.createDate);
        dest.writeString(this.createTime);
        dest.writeString(this.amount);
        dest.writeString(this.productName);
        dest.writeString(this.schoolName);
        dest.writeString(this.payway);
    }

    /**
     * Android's Parcelable contract requires this static CREATOR. It is the only public way to
     * build a BillEntity, because the sole constructor is private.
     */
    public static final Creator<BillEntity> CREATOR = new Creator<BillEntity>() {
        @Override
        public BillEntity createFromParcel(Parcel source) {
            return new BillEntity(source);
        }

        @Override
        public BillEntity[] newArray(int size) {
            return new BillEntity[size];
        }
    };
}
