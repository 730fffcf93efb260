package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.PushMessageFilter;
import com.daltaria.orangeshare.model.impl.PushModelImpl;

/**
 * Holds the one shared PushMessageFilter; it is created on first use.
 */
public final class ProductProvider {

    private static ProductProvider instance;

    private PushMessageFilter model;

    private ProductProvider() {
    }

    public static synchronized ProductProvider getInstance() {
        if (instance == null) {
            instance = new ProductProvider();
        }
        return instance;
    }

    public synchronized PushMessageFilter getProduct() {
        if (model == null) {
            model = new PushModelImpl();
        }
        return model;
    }
}
