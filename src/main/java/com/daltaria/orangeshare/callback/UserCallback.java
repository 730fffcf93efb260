/*
 * Delivers a loaded user entity on success; failures come through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.UserEntity;

public interface UserCallback extends BaseCallback {
    public void onUserLoaded(UserEntity entity);
}
