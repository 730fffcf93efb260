package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.impl.StatusModelImpl;

/**
 * Holds the one shared StatusModel; it is created on first use.
 */
public final class BillProvider {

    private static BillProvider instance;

    private StatusModel model;

    private BillProvider() {
    }

    public static synchronized BillProvider getInstance() {
        if (instance == null) {
            instance = new BillProvider();
        }
        return instance;
    }

    public synchronized StatusModel getBill() {
        if (model == null) {
            model = new StatusModelImpl();
        }
        return model;
    }
}
