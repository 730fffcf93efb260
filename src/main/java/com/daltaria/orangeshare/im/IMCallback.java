/*
 * Reports the outcome of an IM connect: the user id on success, an error code and message, or a
 * rejected token.
 */
package com.daltaria.orangeshare.im;

public interface IMCallback {
    void onSuccess(String userId);

    void onError(int code, String msg);

    void onTokenIncorrect();
}
