/*
 * Delivers a user entity for a user-info request; failures come through onError.
 */
package com.daltaria.orangeshare.callback;

import com.daltaria.orangeshare.entity.UserEntity;

public interface UserInfoCallback extends BaseCallback {

    void onUserInfo(UserEntity entity);

}
