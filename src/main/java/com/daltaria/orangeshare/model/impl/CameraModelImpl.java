/*
 * Wraps the camera endpoints. Each public method builds a URL, filling path placeholders from its
 * arguments where the template has them, and sends it through the shared ApiClient. Its onSuccess
 * then reads one or a few JSON fields and hands them to the caller's callback. The token from
 * requestCameraToken is kept in accessToken so getCameraToken can return it later; until a
 * non-empty token has arrived, that getter returns null. Every request passes the caller's
 * callback to BaseResultCallback, and nothing here handles a failed request.
 */
package com.daltaria.orangeshare.model.impl;

import android.text.TextUtils;

import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.convert.CameraConvert;
import com.daltaria.orangeshare.entity.CameraEntity;
import com.daltaria.orangeshare.entity.CameraServiceEntity;
import com.daltaria.orangeshare.model.CameraModel;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Camera calls go through ApiClient, and each HTTP result is passed to the given callback. The
 * only state kept here is the token cached by requestCameraToken.
 */
public class CameraModelImpl implements CameraModel {

    /**
     * Written only from requestCameraToken's success handler and only with a non-empty value, so
     * an empty reply keeps the previously cached token.
     */
    private String accessToken;

    @Override
    public String getCameraToken() {
        return accessToken;
    }

    @Override
    public void loadCameraService(final CameraModel.CameraServiceCallback callback) {
        String url = "http://api.example/v1/camera/service";

        ApiClient.getInstance().request(url, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {

                CameraServiceEntity entity;
                // With an empty status no field is read, and the caller gets a non-VIP entity with
                // the current time as end date and a zero balance.
                if (!TextUtils.isEmpty(status)) {
                    int isVip = JsonUtil.getJsonInt(status, "isVip");
                    long time = JsonUtil.getJsonLong(status, "freeCameraBalance");
                    String endTime = JsonUtil.getJsonString(status, "cameraVipExpireDate");

                    // The pattern holds a day with no time of day, so a parsed expiry becomes
                    // midnight of that day in the device's default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // Starting from now means an expiry string that fails to parse leaves the end
                    // date at the moment of the call, instead of failing the whole load.
                    Date date = new Date();
                    try {
                        date = formatter.parse(endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Only an isVip value of exactly 1 counts as VIP; 0 or any other number gives
                    // false.
                    entity = new CameraServiceEntity(isVip == 1, date, time);

                } else {
                    entity = new CameraServiceEntity(false, new Date(), 0);
                }
                callback.onCameraService(entity);
            }
        });
    }

    @Override
    public void requestCameraToken(final CameraTokenCallback callback) {
        String url = "http://api.example/v1/camera/token";
        ApiClient.getInstance().requestWithBody(url, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {
                // The token is read from content, not from status.
                String tokenJson = JsonUtil.getJsonString(content, "ysAccessToken");

                if(!StringUtil.isEmpty(tokenJson)){
                    accessToken = tokenJson;
                }

                // The callback receives tokenJson even when it is empty and the cached token above
                // was left unchanged.
                if(callback != null){
                    callback.onToken(tokenJson);
                }

            }
        });
    }

    @Override
    public void updateCameraTime(String cameraId, long time, final CameraTimeCallback callback) {
        String camera = "http://api.example/v1/camera/time/{cameraId}/{reqTimeNum}";
        // Arguments follow placeholder order, so cameraId fills {cameraId} and time fills
        // {reqTimeNum}.
        String url = StringUtils.formatTemplate(camera, cameraId, time);

        ApiClient.getInstance().requestWithParams(url, null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {

                // The remaining time is read from content and passed on unchanged.
                long remainTime = JsonUtil.getJsonLong(content, "remainTime");

                if(callback != null){
                    callback.onTime(remainTime);
                }
            }
        });
    }

    @Override
    public void loadCameras(String orgId, final CameraListCallback callback) {
        String list = "http://api.example/v1/camera/list/{schoolId}";
        // The single orgId argument fills the {schoolId} placeholder.
        String url = StringUtils.formatTemplate(list, orgId);

        ApiClient.getInstance().request(url, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {
                 List<CameraEntity> cameras = new ArrayList<>();
                // The emptiness check is on status, but the list is parsed from content. An empty
                // status gives the callback an empty list, never null.
                if(!StringUtil.isEmpty(status)){
                    CameraConvert convert = new CameraConvert(content);
                    cameras.addAll(convert.getCameras());
                }
                if (callback != null){
                    callback.onCameras(cameras);
                }
            }
        });
    }

    @Override
    public void loadCameraUrl(String deviceNo, String channelNo, final CameraUrlCallback callback) {

        String join = "http://api.example/v1/camera/join/{deviceNo}/{channelNo}";
        // deviceNo fills {deviceNo} and channelNo fills {channelNo}, so the argument order here must not
        // change.
        String url = StringUtils.formatTemplate(join, deviceNo, channelNo);

        ApiClient.getInstance().requestWithBody(url,null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {

                // The groupId field of the reply is what reaches onUrl.
                String term = JsonUtil.getJsonString(content, "groupId");

                if(callback != null){
                    callback.onUrl(term);
                }
            }
        });
    }

    @Override
    public void stopCamera(String deviceNo, String channelNo, final CameraStopCallback callback) {
        String quit = "http://api.example/v1/camera/quit/{deviceNo}/{channelNo}";
        String url = StringUtils.formatTemplate(quit,deviceNo,channelNo);

        ApiClient.getInstance().requestWithBody(url,null, new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String status, String content) {
                // onStop carries no data, and the reply body is not read.
                if(callback != null){
                    callback.onStop();
                }
            }
        });
    }
}
