/*
 * Reports whether a phone number is registered; failures arrive through onError.
 */
package com.daltaria.orangeshare.callback;

public interface BooleanResultCallback extends BaseCallback {
    public void onResult(String phone, boolean registered);
}
