/*
 * Wraps one string, pushContent, as a custom IM message tagged "Orange:Notice". The string travels
 * as bytes through encode and the byte-array constructor, or through a Parcel through
 * writeToParcel, CREATOR and the Parcel constructor. There is no setter, so content is set only by
 * those constructors.
 */
package com.daltaria.orangeshare.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.alviro.xui.util.StringUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.ParcelUtils;

@MessageTag(value = "Orange:Notice", flag = 0)
public class NoticePushMessage extends MessageContent {

  /**
   * Android rebuilds the message from a Parcel through this creator, which hands the Parcel to the
   * Parcel constructor.
   */
  public static final Parcelable.Creator<NoticePushMessage> CREATOR = new Parcelable.Creator<NoticePushMessage>() {
    @Override
    public NoticePushMessage createFromParcel(Parcel parcel) {
      return new NoticePushMessage(parcel);
    }

    @Override
    public NoticePushMessage[] newArray(int i) {
      return new NoticePushMessage[i];
    }
  };
  protected String pushContent;

  public NoticePushMessage() {
  }

  public NoticePushMessage(Parcel parcel) {
    // Reads back the single string that writeToParcel wrote; the two must stay in the same order
    // if fields are added.
    this.pushContent = ParcelUtils.readFromParcel(parcel);
  }

  public NoticePushMessage(byte[] data) {
    // Counterpart of encode: the payload is just the converted pushContent, with no other fields.
    pushContent = StringUtil.bytesToString(data);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public byte[] encode() {
    return StringUtil.toBytes(pushContent);
  }

  public String getPushContent() {
    return pushContent;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ParcelUtils.writeToParcel(dest, pushContent);
  }
}
