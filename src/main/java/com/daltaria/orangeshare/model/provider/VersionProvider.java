package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.TimePhotoModel;
import com.daltaria.orangeshare.model.impl.TimePhotoModelImpl;

/**
 * Holds the one shared TimePhotoModel; it is created on first use.
 */
public final class VersionProvider {

    private static VersionProvider instance;

    private TimePhotoModel model;

    private VersionProvider() {
    }

    public static synchronized VersionProvider getInstance() {
        if (instance == null) {
            instance = new VersionProvider();
        }
        return instance;
    }

    public synchronized TimePhotoModel getVersion() {
        if (model == null) {
            model = new TimePhotoModelImpl();
        }
        return model;
    }
}
