/*
 * Holds the single attached view that every presenter reports to, cleared to null by detachView,
 * which is why all deliveries check getView for null. Model errors arriving at onError are routed
 * through onFailure, which subclasses may override.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.BaseCallback;
import com.daltaria.orangeshare.presenter.Presenter;

/**
 * 基类 Presenter
 */
public class BasePresenterImpl<V extends BaseCallback> implements Presenter<V> {
    protected V view;

    public void onFailure(int reqCode, String message) {
        V callback = getView();
        if (callback != null) {
            callback.onError(reqCode, message);
        }
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    public void onError(int reqCode, String message) {
        onFailure(reqCode, message);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    protected V getView() {
        return view;
    }
}
