/*
 * Presenter that loads the current user for a view of UserCallback type.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.UserCallback;

public interface UserPresenter<V extends UserCallback> extends Presenter<V> {
    void loadCurrentUser();
}
