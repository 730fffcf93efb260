package com.daltaria.orangeshare.model.callback;

import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;

/**
 * 状态更新相关
 */
public interface StatusCallback {

    /**
     * 获取到状态内容
     *
     * @param statusEntity 获取到的状态内容
     */
    void onStatus(StatusEntity statusEntity);

    /**
     * 获取到状态消息
     *
     * @param statusMessageEntity 获取到的状态消息
     */
    void onStatusMessage(StatusMessageEntity statusMessageEntity);

    /**
     * 获取到状态Id
     *
     * @param statusId 获取到的状态Id
     */
    void onStatusId(String statusId);

    /**
     * 当状态改变时候的回调
     *
     * @param changedStatus 改变后的状态值
     */
    void onStatusChanged(StatusEntity changedStatus);

}
