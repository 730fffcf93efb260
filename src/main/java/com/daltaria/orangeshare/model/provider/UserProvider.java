/*
 * Both lazy creations run under a lock: getInstance locks the class and getUser locks the
 * provider, so threads racing on first use still get a single provider and a single model.
 */
package com.daltaria.orangeshare.model.provider;

import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.impl.UserModelImpl;

/**
 * Holds the one shared UserModel; it is created on first use.
 */
public final class UserProvider {

    private static UserProvider instance;

    /**
     * Null until the first getUser call; this class never reassigns it afterwards, so every later
     * caller gets the same UserModelImpl.
     */
    private UserModel model;

    private UserProvider() {
    }

    public static synchronized UserProvider getInstance() {
        if (instance == null) {
            instance = new UserProvider();
        }
        return instance;
    }

    public synchronized UserModel getUser() {
        if (model == null) {
            model = new UserModelImpl();
        }
        return model;
    }
}
