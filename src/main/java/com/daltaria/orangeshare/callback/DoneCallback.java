/*
 * Signals completion with no payload through onComplete; failures arrive through the inherited
 * onError.
 */
package com.daltaria.orangeshare.callback;

public interface DoneCallback extends BaseCallback {
    public void onComplete();
}
