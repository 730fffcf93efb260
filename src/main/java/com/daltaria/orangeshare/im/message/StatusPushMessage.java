/*
 * Same shape as the notice message but registered under the tag "Orange:Status": a single
 * pushContent string carried as encode bytes or in a Parcel. It is rebuilt by the byte-array
 * constructor or by CREATOR, and read through getPushContent.
 */
package com.daltaria.orangeshare.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.alviro.xui.util.StringUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.ParcelUtils;

@MessageTag(value = "Orange:Status", flag = 0)
public class StatusPushMessage extends MessageContent {

  public static final Parcelable.Creator<StatusPushMessage> CREATOR = new Parcelable.Creator<StatusPushMessage>() {
    @Override
    public StatusPushMessage createFromParcel(Parcel parcel) {
      return new StatusPushMessage(parcel);
    }

    @Override
    public StatusPushMessage[] newArray(int i) {
      return new StatusPushMessage[i];
    }
  };
  protected String pushContent;

  public StatusPushMessage() {
  }

  public StatusPushMessage(Parcel parcel) {
    // Mirrors writeToParcel, which writes only pushContent; any new field must be written and read
    // in the same order.
    this.pushContent = ParcelUtils.readFromParcel(parcel);
  }

  public StatusPushMessage(byte[] data) {
    // Decodes whatever encode produced, so both sides must use the same StringUtil conversion.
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
