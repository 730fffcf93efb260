package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.StatusListCallback;

/**
 * One user's statuses: loadItems loads the first page, loadMoreItems the page after the given
 * createTime.
 */
public interface ProfilePresenter extends Presenter<StatusListCallback> {
    void loadItems();

    void loadMoreItems(String cursor);
}
