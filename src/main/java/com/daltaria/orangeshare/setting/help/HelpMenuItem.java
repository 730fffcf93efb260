/*
 * A top-level help entry with its title and its second-level sections, parsed from the "data"
 * array of setting.json and sent through an Intent as a Parcelable.
 */
package com.daltaria.orangeshare.setting.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HelpMenuItem implements Parcelable{


  @SerializedName("title")
  public String title;
  @SerializedName("child")
  public ArrayList<HelpSecondMenuItem> child = new ArrayList<>();


  public HelpMenuItem() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    // The parcel holds the title and then the typed list; the Parcel constructor reads them back
    // in that order.
    dest.writeTypedList(child);
  }

  protected HelpMenuItem(Parcel in) {
    this.title = in.readString();
    // Replaces the default empty list with one rebuilt element by element through
    // HelpSecondMenuItem.CREATOR.
    this.child = in.createTypedArrayList(HelpSecondMenuItem.CREATOR);
  }


  public static final Parcelable.Creator<HelpMenuItem> CREATOR = new Parcelable.Creator<HelpMenuItem>() {
    @Override public HelpMenuItem createFromParcel(Parcel source) {
      return new HelpMenuItem(source);
    }

    @Override public HelpMenuItem[] newArray(int size) {
      return new HelpMenuItem[size];
    }
  };
}
