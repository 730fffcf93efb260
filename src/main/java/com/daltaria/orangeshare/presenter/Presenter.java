/*
 * Base contract for every presenter: a view is attached to receive results and detached to stop
 * them.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.BaseCallback;

public interface Presenter<T extends BaseCallback> {
    void attachView(T view);

    void detachView();
}
