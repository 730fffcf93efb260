/*
 * A help section holding a title and its HelpItem answers. With no SerializedName annotations,
 * Gson maps the JSON keys "title" and "child" by field name. The Parcelable code writes and reads
 * the title and then the typed list, in the same order.
 */
package com.daltaria.orangeshare.setting.help;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HelpSecondMenuItem implements Parcelable {

  public String title;

  // item content
  public List<HelpItem> child = new ArrayList<HelpItem>();

  public HelpSecondMenuItem() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeTypedList(child);
  }

  protected HelpSecondMenuItem(Parcel in) {
    this.title = in.readString();
    // Uses HelpItem.CREATOR to rebuild each answer.
    this.child =  in.createTypedArrayList(HelpItem.CREATOR);
  }

  public static final Parcelable.Creator<HelpSecondMenuItem> CREATOR = new Parcelable.Creator<HelpSecondMenuItem>() {
    @Override public HelpSecondMenuItem createFromParcel(Parcel source) {
      return new HelpSecondMenuItem(source);
    }

    @Override public HelpSecondMenuItem[] newArray(int size) {
      return new HelpSecondMenuItem[size];
    }
  };

}
