/*
 * isLoggedIn answers at once, while checkVersion takes a type and version and ends in onDone or
 * onError.
 */
package com.daltaria.orangeshare.model;

public interface SessionModel {
  boolean isLoggedIn();

  void checkVersion(String type, String version, SessionCallback callback);

  interface SessionCallback extends ErrorCallback {
    void onDone();
  }
}
