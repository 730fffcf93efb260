/*
 * Failure hook with an integer code and a message, which the result callback interfaces extend.
 */
package com.daltaria.orangeshare.callback;

public interface BaseCallback {
    public void onError(int code, String msg);
}
