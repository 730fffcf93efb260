/*
 * Requests app info for an app type and platform, reported to an AppInfoCallback view.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.AppInfoCallback;

public interface AppInfoPresenter extends Presenter<AppInfoCallback> {
    void loadAppInfo(String appType, String platform);
}
