/*
 * Gathers many status results in one listener: a single status, a removal by id, an update, an
 * initial list and a follow-up list of statuses, a user, a count, banner strings, and a status
 * message with its count. Errors arrive through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.UserEntity;

import java.util.List;

public interface StatusCallback extends BaseCallback {
    public void onStatus(StatusEntity entity);

    public void onStatusRemoved(String statusId);

    public void onStatusUpdated(StatusEntity entity);

    public void onStatuses(List<StatusEntity> entities);

    public void onUser(UserEntity entity);

    public void onCount(int count);

    public void onMoreStatuses(List<StatusEntity> entities);

    public void onBannersLoaded(List<String> banners);

    public void onStatusMessage(StatusMessageEntity entity, int count);
}
