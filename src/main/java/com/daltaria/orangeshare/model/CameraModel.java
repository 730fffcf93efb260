/*
 * Declares camera access: listing a school's cameras, getting a stream URL, stopping it, recording
 * a time, reading the camera service and obtaining a token. Every call except getCameraToken
 * answers through a nested callback that also carries onError.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.CameraEntity;
import com.daltaria.orangeshare.entity.CameraServiceEntity;

import java.util.List;

public interface CameraModel {
  /**
   * Takes schoolId, while URL and stop calls take a camera's deviceNo and channelNo.
   */
  void loadCameras(String schoolId, CameraListCallback callback);

  void loadCameraUrl(String deviceNo, String channelNo, CameraUrlCallback callback);

  void stopCamera(String deviceNo, String channelNo, CameraStopCallback callback);

  /**
   * Identifies the camera by cameraId rather than by the deviceNo and channelNo pair used for URL
   * and stop calls.
   */
  void updateCameraTime(String cameraId, long time, CameraTimeCallback callback);

  void loadCameraService(CameraServiceCallback callback);

  void requestCameraToken(CameraTokenCallback callback);

  /**
   * Returns a token directly, whereas requestCameraToken delivers one through
   * CameraTokenCallback.onToken.
   */
  String getCameraToken();

  interface CameraTokenCallback extends ErrorCallback {
    void onToken(String token);
  }

  interface CameraServiceCallback extends ErrorCallback {
    void onCameraService(CameraServiceEntity cameraServiceEntity);
  }

  interface CameraTimeCallback extends ErrorCallback {
    /**
     * The time comes back as a long, the same type updateCameraTime takes.
     */
    void onTime(long time);
  }

  interface CameraStopCallback extends ErrorCallback {
    void onStop();
  }

  interface CameraUrlCallback extends ErrorCallback {
    void onUrl(String url);
  }

  interface CameraListCallback extends ErrorCallback {
    void onCameras(List<CameraEntity> items);
  }
}
