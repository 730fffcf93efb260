/*
 * Asks for app info by appId and version and answers once through onAppInfo or the inherited
 * onError.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.AppInfoEntity;

public interface AppInfoModel {
  void fetchAppInfo(String appId, String version, AppInfoCallback callback);

  interface AppInfoCallback extends ErrorCallback {
    void onAppInfo(AppInfoEntity entity);
  }
}
