/*
 * Adapts an ApiClient response callback so failures go to a shared ErrorCallback and subclasses
 * implement only the success path; a null target drops errors.
 */
package com.daltaria.orangeshare.model.login;

import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.model.ErrorCallback;

public abstract class ForwardingCallback implements ApiClient.ResponseCallback{

  private ErrorCallback callback;
  public ForwardingCallback(ErrorCallback callback) {
    this.callback = callback;
  }
  @Override public void onError(int status, String body) {
    if (callback != null) {
      callback.onError(status, body);
    }
  }
}
