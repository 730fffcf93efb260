/*
 * Reports a changed status entity and upload progress as an int, plus errors through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.StatusEntity;

public interface StatusActionCallback extends BaseCallback {
    public void onStatusChanged(StatusEntity statusEntity);
    public void onUploadProgress(int progress);
}
