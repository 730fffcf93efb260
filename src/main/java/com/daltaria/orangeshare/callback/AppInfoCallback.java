/*
 * Delivers one loaded app-info entity; failures arrive through the inherited onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.AppInfoEntity;

public interface AppInfoCallback extends BaseCallback {
    public void onAppInfo(AppInfoEntity entity);
}
