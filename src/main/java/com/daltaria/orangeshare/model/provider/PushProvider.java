/*
 * Both lazy creations run under a lock: getInstance locks the class and getPush locks the
 * provider, so threads racing on first use still get a single provider and a single filter.
 */
package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.PushMessageFilter;
import com.daltaria.orangeshare.model.impl.PushModelImpl;

/**
 * Holds the one shared PushMessageFilter; it is created on first use.
 */
public final class PushProvider {

    private static PushProvider instance;

    /**
     * Declared as PushMessageFilter but filled with a PushModelImpl on the first getPush call, and
     * never reassigned by this class afterwards.
     */
    private PushMessageFilter model;

    private PushProvider() {
    }

    public static synchronized PushProvider getInstance() {
        if (instance == null) {
            instance = new PushProvider();
        }
        return instance;
    }

    public synchronized PushMessageFilter getPush() {
        if (model == null) {
            model = new PushModelImpl();
        }
        return model;
    }
}
