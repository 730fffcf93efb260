/*
 * Notifies a listener when a status is added, removed by id, or edited; errors come through
 * onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.StatusEntity;

public interface StatusChangeCallback  extends BaseCallback {
    public void onStatusAdded(StatusEntity statusEntity);

    public void onStatusRemoved(String statusId);

    public void onStatusEdited(StatusEntity statusEntity);
}
