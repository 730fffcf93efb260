package com.daltaria.orangeshare.model.callback;

/**
 * 用户
 */
public interface UserBaseCallback {

}
