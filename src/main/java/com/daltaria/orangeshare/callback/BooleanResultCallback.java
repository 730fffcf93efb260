package com.daltaria.orangeshare.callback;

public interface BooleanResultCallback extends BaseCallback {
    public void onResult(String userId, boolean isContain);
}
