/*
 * Delivers one time-photo entity, an initial list, or an additional list through onMoreTimePhotos;
 * failures come through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.TimePhotoEntity;

import java.util.List;

public interface TimePhotoCallback extends BaseCallback {
    public void onTimePhoto(TimePhotoEntity entity);

    public void onTimePhotos(List<TimePhotoEntity> entities);

    public void onMoreTimePhotos(List<TimePhotoEntity> entities);
}
