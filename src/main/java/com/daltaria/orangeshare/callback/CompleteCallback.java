/*
 * Signals completion with no payload; failures arrive through the inherited onError.
 */
package com.daltaria.orangeshare.callback;

public interface CompleteCallback extends BaseCallback {
    public void onDone();
}
