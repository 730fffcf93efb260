/*
 * Gets the camera list from the presenter, or the code and message of a failed load.
 */
package com.daltaria.orangeparent.view;

import com.daltaria.orangeshare.entity.CameraEntity;

import java.util.List;

/**
 * 监控列表界面：结果可能在任意线程到达
 */
public interface CameraListView {
    void showCameras(List<CameraEntity> cameras);

    void onError(int code, String message);
}
