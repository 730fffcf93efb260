/*
 * Pages time photos at a fixed ten per page and forwards single-photo events, both to a
 * TimePhotoCallback view. Page requests pass this as the list callback, and the page number echoed
 * back in onTimePhotos chooses between replacing and appending.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.TimePhotoCallback;
import com.daltaria.orangeshare.entity.TimePhotoEntity;
import com.daltaria.orangeshare.model.TimePhotoModel;
import com.daltaria.orangeshare.model.provider.TimePhotoProvider;
import com.daltaria.orangeshare.presenter.PhotoListPresenter;

import java.util.List;

public class PhotoListPresenterImpl
        extends BasePresenterImpl<TimePhotoCallback>
        implements PhotoListPresenter, com.daltaria.orangeshare.model.callback.TimePhotoCallback, TimePhotoModel.TimePhotoListCallback {

    private TimePhotoModel timePhotoModel;

    public PhotoListPresenterImpl() {
        timePhotoModel = TimePhotoProvider.getInstance().getTimePhoto();
        // Registration happens here, once per instance, while detachView unregisters; attaching a
        // view again does not register the listener again.
        timePhotoModel.registerTimePhotoListener(this);
    }

    @Override
    public void loadFirstPage() {
        timePhotoModel.loadTimePhotos(1,10,this);
    }

    @Override
    public void loadPage(int page) {
        timePhotoModel.loadTimePhotos(page,10,this);
    }

    @Override
    public void onTimePhotos(int page, int pageSize, List<TimePhotoEntity> timePhotos) {
        TimePhotoCallback view = getView();
        if (view != null) {
            // Page 1 replaces the shown list; any other, e.g. loadPage(3), appends through
            // onMoreTimePhotos.
            if(page == 1){
                view.onTimePhotos(timePhotos);
            }else{
                view.onMoreTimePhotos(timePhotos);
            }
        }
    }

    @Override
    public void onTimePhoto(TimePhotoEntity photo) {
        TimePhotoCallback view = getView();
        if (view != null) {
            view.onTimePhoto(photo);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        timePhotoModel.unregisterTimePhotoListener(this);
    }
}
