/*
 * Callback that delivers a UserEntity and extends the empty UserBaseCallback interface.
 */
package com.daltaria.orangeshare.model.callback;

import com.daltaria.orangeshare.entity.UserEntity;

public interface UserCallback extends UserBaseCallback{
	/**
	 * 获取用户回调
	 */
	void onUser(UserEntity userEntity);
}
