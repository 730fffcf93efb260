/*
 * Fetches the latest release information for one app type and platform. fetchAppInfo builds the
 * query URL from the two arguments, sends the request through the shared ApiClient, and hands the
 * data part of the answer to the caller's callback as an AppInfoEntity.
 */
package com.daltaria.orangeshare.model.impl;

import cn.alviro.xui.util.JsonUtil;

import com.daltaria.orangeshare.entity.AppInfoEntity;
import com.daltaria.orangeshare.model.AppInfoModel;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.util.StringUtils;

/**
 * The latest release of the app for an app type ("P") and platform ("android").
 */
public class AppVersionRepo implements AppInfoModel {

    @Override
    public void fetchAppInfo(String appType, String platform, final AppInfoCallback callback) {
        // The two arguments fill the {appType} and {platform} placeholders of the URL.
        String url = StringUtils.formatTemplate("http://api.example/v1/app/version?appType={appType}&platform={platform}", appType, platform);
        ApiClient.getInstance().request(url, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                // Only the data part of the answer is parsed; the content argument is not used.
                callback.onAppInfo(JsonUtil.parseObject(data, AppInfoEntity.class));
            }
        });
    }
}
