/*
 * Declares paged photo loading and single photo upload, each answered through a nested callback.
 * Listeners of the callback-package TimePhotoCallback type can be registered and later removed
 * with the same object.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.TimePhotoEntity;

import java.util.List;

public interface TimePhotoModel {

  void loadTimePhotos(int pageIndex, int pageSize, TimePhotoListCallback callback);

  /**
   * takeDate is passed as a string.
   */
  void uploadTimePhoto(String localPath, String content, String takeDate, TimePhotoCallback callback);

  /**
   * Fully qualified since the nested TimePhotoCallback shadows the listener type.
   */
  void registerTimePhotoListener(com.daltaria.orangeshare.model.callback.TimePhotoCallback timePhotoCallback);

  void unregisterTimePhotoListener(com.daltaria.orangeshare.model.callback.TimePhotoCallback timePhotoCallback);

  interface TimePhotoCallback extends ErrorCallback {
    void onTimePhoto(TimePhotoEntity photo);
  }

  interface TimePhotoListCallback extends ErrorCallback {
    /**
     * The page index comes back with the page count, so a caller can tell whether more pages
     * remain.
     */
    void onTimePhotos(int pageIndex, int pageCount, List<TimePhotoEntity> photos);
  }
}
