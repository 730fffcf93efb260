package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.NoticeModel;
import com.daltaria.orangeshare.model.impl.NoticeModelImpl;

/**
 * Holds the one shared NoticeModel; it is created on first use.
 */
public final class FeatureProvider {

    private static FeatureProvider instance;

    private NoticeModel model;

    private FeatureProvider() {
    }

    public static synchronized FeatureProvider getInstance() {
        if (instance == null) {
            instance = new FeatureProvider();
        }
        return instance;
    }

    public synchronized NoticeModel getFeature() {
        if (model == null) {
            model = new NoticeModelImpl();
        }
        return model;
    }
}
