package com.daltaria.orangeparent.presenter;

import com.daltaria.orangeparent.view.CameraListView;
import com.daltaria.orangeshare.entity.CameraEntity;
import com.daltaria.orangeshare.entity.CameraServiceEntity;
import com.daltaria.orangeshare.model.CameraModel;
import com.daltaria.orangeshare.model.impl.CameraModelImpl;
import com.daltaria.orangeshare.model.provider.UserProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校监控：列表、萤石令牌、摄像头聊天室和观看服务。Answers come on the model's thread.
 */
public class CameraPresenter {

    private CameraModel model = new CameraModelImpl();
    private CameraListView view;
    private volatile List<CameraEntity> cameras = new ArrayList<>();
    private volatile String chatRoomId;
    private CameraModel.CameraServiceCallback serviceListener;

    public void attach(CameraListView view) {
        this.view = view;
    }

    /**
     * The Ezviz token is asked for first, so it is known when a camera of the list is opened; the
     * list loads whether or not the token came.
     */
    public void refresh() {
        model.requestCameraToken(new CameraModel.CameraTokenCallback() {
            @Override
            public void onToken(String token) {
                loadCameras();
            }

            @Override
            public void onError(int code, String message) {
                loadCameras();
            }
        });
    }

    private void loadCameras() {
        String schoolId = UserProvider.getInstance().getUser().getCurrentUser().getSchool().getSchoolId();
        model.loadCameras(schoolId, new CameraModel.CameraListCallback() {
            @Override
            public void onCameras(List<CameraEntity> items) {
                cameras = items;
                if (view != null) {
                    view.showCameras(items);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    view.onError(code, message);
                }
            }
        });
    }

    /**
     * Looks only in the list loaded by refresh; null when the id is not there.
     */
    public CameraEntity getCameraById(String cameraId) {
        for (CameraEntity camera : cameras) {
            if (camera.getCameraId() != null && camera.getCameraId().equals(cameraId)) {
                return camera;
            }
        }
        return null;
    }

    /**
     * 萤石播放用的 access token (ysAccessToken)，未取到时为 null
     */
    public String getCameraToken() {
        return model.getCameraToken();
    }

    /**
     * Joins the camera's chat room on the server; the group id it answers becomes the chat room id.
     */
    public void enterCameraChatRoom(CameraEntity camera) {
        model.loadCameraUrl(camera.getDeviceNo(), camera.getChannelNo(), new CameraModel.CameraUrlCallback() {
            @Override
            public void onUrl(String groupId) {
                chatRoomId = groupId;
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void exitCameraChatRoom(CameraEntity camera) {
        if (camera == null) {
            return;
        }
        chatRoomId = null;
        model.stopCamera(camera.getDeviceNo(), camera.getChannelNo(), new CameraModel.CameraStopCallback() {
            @Override
            public void onStop() {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Loads the VIP / free-trial state and hands it to the listener until release.
     */
    public void setCameraListener(CameraModel.CameraServiceCallback listener) {
        this.serviceListener = listener;
        model.loadCameraService(new CameraModel.CameraServiceCallback() {
            @Override
            public void onCameraService(CameraServiceEntity service) {
                if (serviceListener != null) {
                    serviceListener.onCameraService(service);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (serviceListener != null) {
                    serviceListener.onError(code, message);
                }
            }
        });
    }

    /**
     * Reports the watch time of the given number of seconds to the server; the seconds left come
     * back through the callback.
     */
    public void queryCameraRecords(String cameraId, int seconds, CameraModel.CameraTimeCallback callback) {
        model.updateCameraTime(cameraId, seconds, callback);
    }

    public void release() {
        serviceListener = null;
    }
}
