/*
 * Loads pages of album photos from the service and uploads new photos. An upload compresses the
 * image on a background thread, sends it through the upload provider, and then posts its remote
 * path to the album service. A successful upload is reported to the caller's callback and, through
 * photoListeners, to every registered TimePhotoCallback. The uploader and HTTP client are looked
 * up once in the constructor and shared by both paths.
 */
package com.daltaria.orangeshare.model.impl;

import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.BitmapUtils;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.db.entity.UploadFileEntity;
import com.daltaria.orangeshare.convert.TimePhotoConvert;
import com.daltaria.orangeshare.entity.TimePhotoEntity;
import com.daltaria.orangeshare.model.ShareModel;
import com.daltaria.orangeshare.model.TimePhotoModel;
import com.daltaria.orangeshare.model.callback.WeakListenerHub;
import com.daltaria.orangeshare.model.provider.CosUploadProvider;
import com.daltaria.orangeshare.model.upload.UploadCallback;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.request.RequestParams;
import com.daltaria.orangeshare.util.FileNameUtils;
import com.daltaria.orangeshare.util.StringUtils;

import java.util.List;

/**
 * Keeps no photo cache; each page load goes to the server.
 */
public class TimePhotoModelImpl implements TimePhotoModel {

    private ShareModel uploader;
    private ApiClient httpClient;

    public TimePhotoModelImpl() {
        uploader = CosUploadProvider.getInstance().getUpload();
        httpClient = ApiClient.getInstance();
    }

    /**************** request ************************/

    @Override
    public void loadTimePhotos(int pageNo, int pageSize, TimePhotoListCallback callback) {
        RequestParams params;

        params = new RequestParams();
        // Non-positive values fall back to page 1 and size 10, but the callback gets the values as
        // passed: loadTimePhotos(0, 0, cb) requests page 1 of 10 and reports pageNo 0 and pageSize
        // 0.
        params.put("pageNo", pageNo > 0 ? pageNo : 1);
        params.put("pageSize", pageSize > 0 ? pageSize : 10);

        httpClient.requestWithBody("http://api.service.example/v1/album/query", params.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String response, String extra) {
                TimePhotoConvert convert = new TimePhotoConvert(response);
                List<TimePhotoEntity> photos = convert.getPhotos();
                if (callback != null) {
                    callback.onTimePhotos(pageNo, pageSize, photos);
                }
            }
        });

    }

    /******************* 事件 通知, 监听，处理 ********************/

    // 事件类型
    private final int EVENT_PHOTO_ADD = 1;

    /**
     * Only EVENT_PHOTO_ADD reaches listeners; other event codes are ignored.
     */
    private WeakListenerHub<com.daltaria.orangeshare.model.callback.TimePhotoCallback, TimePhotoEntity> photoListeners =
            new WeakListenerHub<com.daltaria.orangeshare.model.callback.TimePhotoCallback, TimePhotoEntity>() {


                @Override
                protected void onNotify(com.daltaria.orangeshare.model.callback.TimePhotoCallback listener, int event, TimePhotoEntity param) {
                    if (event == EVENT_PHOTO_ADD) {
                        listener.onTimePhoto(param);
                    }
                }
            };

    @Override
    public void registerTimePhotoListener(com.daltaria.orangeshare.model.callback.TimePhotoCallback listener) {
        photoListeners.addListener(listener);
    }

    @Override
    public void unregisterTimePhotoListener(com.daltaria.orangeshare.model.callback.TimePhotoCallback listener) {
        photoListeners.removeListener(listener);
    }


    /*****************   Model  *******************************/

    @Override
    public void uploadTimePhoto(final String localPath, final String content, final String takeDate, final TimePhotoCallback callback) {
        // A local file and a take date are both required; otherwise the callback gets -100 and
        // nothing is started in the background.
        if (StringUtil.isEmpty(localPath) || StringUtil.isEmpty(takeDate)) {
            if (callback != null) {
                callback.onError(-100, "request params error");
            }
            return;
        }

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The upload uses a compressed JPEG copy written to a newly named file.
                String tmpFile = FileNameUtils.createFileName("jpg");
                BitmapUtils.compressImage(localPath, tmpFile);
                uploader.uploadFile(tmpFile, new UploadCallback() {
                    @Override
                    public void onProgress(int progress, long currentSize, long totalSize, long speed) {

                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (callback != null) {
                            callback.onError(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onFinished(final UploadFileEntity fileInfo) {

                        // The album record is posted only after the file upload finishes, with the
                        // uploaded remote path as picUrl.
                        RequestParams params = new RequestParams();
                        params.put("takeDate", takeDate);
                        params.put("picUrl", fileInfo.cosPath);
                        params.put("content", content);

                        httpClient.requestWithBody("http://api.service.example/v1/album/upload", params.getParams(), new BaseResultCallback(callback) {
                            @Override
                            public void onSuccess(String response, String extra) {


                                // Listeners get EVENT_PHOTO_ADD even with a null callback.
                                TimePhotoEntity photo = new TimePhotoEntity();
                                // The entity is built locally from the request values, with the
                                // remote path expanded to a full image URL, rather than parsed
                                // from the response.
                                photo.setPhotoUrl(StringUtils.toFullImageUrl(fileInfo.cosPath));
                                photo.setContent(content);
                                photo.setTakeDate(takeDate);
                                if (callback != null) {
                                    callback.onTimePhoto(photo);
                                }
                                photoListeners.notifyListeners(EVENT_PHOTO_ADD, photo);
                            }
                        });

                    }
                });
            }
        });
    }
}
