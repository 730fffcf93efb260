/*
 * Both lazy creations run under a lock: getInstance locks the class and getUpload locks the
 * provider, so threads racing on first use still get a single provider and a single model.
 */
package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.ShareModel;
import com.daltaria.orangeshare.model.impl.ShareModelImpl;

/**
 * Holds the one shared ShareModel; it is created on first use.
 */
public final class CosUploadProvider {

    private static CosUploadProvider instance;

    /**
     * Null until the first getUpload call; this class never reassigns it afterwards, so every
     * later caller gets the same ShareModelImpl.
     */
    private ShareModel model;

    private CosUploadProvider() {
    }

    public static synchronized CosUploadProvider getInstance() {
        if (instance == null) {
            instance = new CosUploadProvider();
        }
        return instance;
    }

    public synchronized ShareModel getUpload() {
        if (model == null) {
            model = new ShareModelImpl();
        }
        return model;
    }
}
