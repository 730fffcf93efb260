/*
 * Pages of time photos for a TimePhotoCallback view, from the first page or any numbered page.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.TimePhotoCallback;

public interface PhotoListPresenter extends Presenter<TimePhotoCallback> {
    void loadFirstPage();

    void loadPage(int page);
}
