package com.daltaria.orangeparent.presenter.provider;

import com.daltaria.orangeparent.presenter.CameraPresenter;

/**
 * Holds the one CameraPresenter shared by the camera list and live screens, so the live screen
 * finds the cameras the list loaded. It is created on first use.
 */
public final class PresenterProvider {

    private static PresenterProvider instance;

    private CameraPresenter presenter;

    private PresenterProvider() {
    }

    public static synchronized PresenterProvider getInstance() {
        if (instance == null) {
            instance = new PresenterProvider();
        }
        return instance;
    }

    public synchronized CameraPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CameraPresenter();
        }
        return presenter;
    }
}
