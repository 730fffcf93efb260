/*
 * One help answer: a text body parsed from JSON by Gson and carried between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.daltaria.orangeshare.setting.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HelpItem implements Parcelable{

  /** content*/
  @SerializedName("content")
  public String content;

  public HelpItem() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.content);
  }

  protected HelpItem(Parcel in) {
    this.content = in.readString();
  }

  /**
   * Parent items use it in createTypedArrayList to rebuild their child lists.
   */
  public static final Parcelable.Creator<HelpItem> CREATOR = new Parcelable.Creator<HelpItem>() {
    @Override public HelpItem createFromParcel(Parcel source) {
      return new HelpItem(source);
    }

    @Override public HelpItem[] newArray(int size) {
      return new HelpItem[size];
    }
  };
}
