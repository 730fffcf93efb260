/*
 * Adds acceptPush, a check on the app's BasePushMessage, to the accept check on an IM Message
 * inherited from Filter.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.push.BasePushMessage;

import io.rong.imlib.model.Message;

public interface PushMessageFilter extends Filter<Message> {
  boolean acceptPush(BasePushMessage pushMessage);
}
