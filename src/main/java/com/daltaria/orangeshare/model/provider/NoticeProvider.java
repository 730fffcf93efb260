/*
 * Both lazy creations run under a lock: getInstance locks the class and getNotice locks the
 * provider, so threads racing on first use still get a single provider and a single model.
 */
package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.NoticeModel;
import com.daltaria.orangeshare.model.impl.NoticeModelImpl;

/**
 * Holds the one shared NoticeModel; it is created on first use.
 */
public final class NoticeProvider {

    private static NoticeProvider instance;

    /**
     * Null until the first getNotice call; this class never reassigns it afterwards, so every
     * later caller gets the same NoticeModelImpl.
     */
    private NoticeModel model;

    private NoticeProvider() {
    }

    public static synchronized NoticeProvider getInstance() {
        if (instance == null) {
            instance = new NoticeProvider();
        }
        return instance;
    }

    public synchronized NoticeModel getNotice() {
        if (model == null) {
            model = new NoticeModelImpl();
        }
        return model;
    }
}
