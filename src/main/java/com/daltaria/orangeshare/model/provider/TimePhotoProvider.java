/*
 * Both lazy creations run under a lock: getInstance locks the class and getTimePhoto locks the
 * provider, so threads racing on first use still get a single provider and a single model.
 */
package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.TimePhotoModel;
import com.daltaria.orangeshare.model.impl.TimePhotoModelImpl;

/**
 * Holds the one shared TimePhotoModel; it is created on first use.
 */
public final class TimePhotoProvider {

    private static TimePhotoProvider instance;

    /**
     * Null until the first getTimePhoto call; this class never reassigns it afterwards, so every
     * caller, tests included, shares the same TimePhotoModelImpl.
     */
    private TimePhotoModel model;

    private TimePhotoProvider() {
    }

    public static synchronized TimePhotoProvider getInstance() {
        if (instance == null) {
            instance = new TimePhotoProvider();
        }
        return instance;
    }

    public synchronized TimePhotoModel getTimePhoto() {
        if (model == null) {
            model = new TimePhotoModelImpl();
        }
        return model;
    }
}
