/*
 * Uploads one time photo and reports completion to a CompleteCallback view.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.CompleteCallback;
import com.daltaria.orangeshare.entity.TimePhotoEntity;

public interface PhotoSavePresenter extends Presenter<CompleteCallback> {
    void uploadPhoto(TimePhotoEntity photo);
}
