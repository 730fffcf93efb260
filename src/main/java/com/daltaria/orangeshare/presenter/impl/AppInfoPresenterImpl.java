/*
 * Fetches app info for a given app type and platform and forwards the result to the attached view.
 * Unlike the provider-backed presenters, each instance creates its own AppVersionRepo; the reply
 * lands in onAppInfo and is dropped if the view has been detached.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.AppInfoCallback;
import com.daltaria.orangeshare.entity.AppInfoEntity;
import com.daltaria.orangeshare.model.AppInfoModel;
import com.daltaria.orangeshare.model.impl.AppVersionRepo;
import com.daltaria.orangeshare.presenter.AppInfoPresenter;

public class AppInfoPresenterImpl
        extends BasePresenterImpl<AppInfoCallback>
        implements AppInfoPresenter, AppInfoModel.AppInfoCallback {
    AppInfoModel appInfoModel;

    public AppInfoPresenterImpl() {
        appInfoModel = new AppVersionRepo();
    }

    @Override
    public void onAppInfo(AppInfoEntity appInfoEntity) {
        AppInfoCallback callback = getView();
        if (callback != null) {
            callback.onAppInfo(appInfoEntity);
        }
    }

    @Override
    public void loadAppInfo(String appType, String platform) {
        appInfoModel.fetchAppInfo(appType, platform, this);
    }
}
