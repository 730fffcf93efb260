/*
 * Uploads one time photo through the shared TimePhotoModel and tells the CompleteCallback view
 * once the model returns the stored photo, without passing that photo on.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.CompleteCallback;
import com.daltaria.orangeshare.entity.TimePhotoEntity;
import com.daltaria.orangeshare.model.TimePhotoModel;
import com.daltaria.orangeshare.model.provider.TimePhotoProvider;
import com.daltaria.orangeshare.presenter.PhotoSavePresenter;

public class PhotoSavePresenterImpl
        extends BasePresenterImpl<CompleteCallback>
        implements PhotoSavePresenter, TimePhotoModel.TimePhotoCallback {
    private TimePhotoModel timePhotoModel;

    public PhotoSavePresenterImpl() {
        timePhotoModel = TimePhotoProvider.getInstance().getTimePhoto();
    }

    @Override
    public void onTimePhoto(TimePhotoEntity photo) {
        CompleteCallback view = getView();
        if (view != null) {
            view.onDone();
        }
    }

    @Override
    public void uploadPhoto(TimePhotoEntity photo) {
        // A null photo is ignored with no callback at all, so the view hears neither onDone nor
        // onError.
        if (photo != null) {
            timePhotoModel.uploadTimePhoto(photo.getPhotoUrl(), photo.getContent(),
                    photo.getTakeDate(),this);
        }
    }
}
