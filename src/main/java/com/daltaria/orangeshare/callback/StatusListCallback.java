/*
 * Delivers one loaded status, an initial status list, an additional list through onMoreStatusList,
 * and removals by status id; failures arrive through the inherited onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.StatusEntity;

import java.util.List;

public interface StatusListCallback extends BaseCallback {
    public void onStatusLoaded(StatusEntity entity);

    public void onStatusList(List<StatusEntity> entities);

    public void onMoreStatusList(List<StatusEntity> entities);

    public void onStatusRemoved(String statusId);
}
