/*
 * Presenter whose content can be reloaded on demand through refresh.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.BaseCallback;

/**
 * 更新 Presenter
 */
public interface RefreshPresenter<V extends BaseCallback> extends Presenter<V> {

    void refresh();
}
