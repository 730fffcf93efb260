/*
 * Push payload with title and content from JSON, plus an icon resource set after parsing.
 */
package com.daltaria.orangeshare.push;

import com.google.gson.annotations.SerializedName;

public class PushMessage extends BasePushMessage{
  @SerializedName("title")
  public String title;
  @SerializedName("content")
  public String content;

  public int iconResId;

}
