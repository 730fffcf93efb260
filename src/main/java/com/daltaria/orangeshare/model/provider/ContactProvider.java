/*
 * Both lazy creations run under a lock: getInstance locks the class and getContact locks the
 * provider, so threads racing on first use still get a single provider and a single model.
 */
package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.ContactModel;
import com.daltaria.orangeshare.model.impl.ContactModelImpl;

/**
 * Holds the one shared ContactModel; it is created on first use.
 */
public final class ContactProvider {

    private static ContactProvider instance;

    /**
     * Null until the first getContact call; this class never reassigns it afterwards, so every
     * later caller gets the same ContactModelImpl.
     */
    private ContactModel model;

    private ContactProvider() {
    }

    public static synchronized ContactProvider getInstance() {
        if (instance == null) {
            instance = new ContactProvider();
        }
        return instance;
    }

    public synchronized ContactModel getContact() {
        if (model == null) {
            model = new ContactModelImpl();
        }
        return model;
    }
}
