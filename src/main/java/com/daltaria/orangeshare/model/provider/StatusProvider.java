/*
 * Both lazy creations run under a lock: getInstance locks the class and getStatus locks the
 * provider, so threads racing on first use still get a single provider and a single model.
 */
package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.impl.StatusModelImpl;

/**
 * Holds the one shared StatusModel; it is created on first use.
 */
public final class StatusProvider {

    private static StatusProvider instance;

    /**
     * Null until the first getStatus call; this class never reassigns it afterwards, so every
     * later caller gets the same StatusModelImpl.
     */
    private StatusModel model;

    private StatusProvider() {
    }

    public static synchronized StatusProvider getInstance() {
        if (instance == null) {
            instance = new StatusProvider();
        }
        return instance;
    }

    public synchronized StatusModel getStatus() {
        if (model == null) {
            model = new StatusModelImpl();
        }
        return model;
    }
}
