/*
 * Callback that receives one TimePhotoEntity per onTimePhoto call.
 */
package com.daltaria.orangeshare.model.callback;

import com.daltaria.orangeshare.entity.TimePhotoEntity;

public interface TimePhotoCallback {

    void onTimePhoto(TimePhotoEntity timePhoto);

}
