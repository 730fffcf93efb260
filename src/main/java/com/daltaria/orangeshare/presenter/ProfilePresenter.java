package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.StatusListCallback;

/**
 * One user's statuses: loadItems loads the first page, selectItem the page after the given
 * createTime.
 */
public interface ProfilePresenter extends Presenter<StatusListCallback> {
    void loadItems();

    void selectItem(String id);
}
