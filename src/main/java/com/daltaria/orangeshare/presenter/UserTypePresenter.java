package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.BooleanResultCallback;
import com.daltaria.orangeshare.enums.USER_TYPE;

/**
 * Result arrives as onResult(userId, boolean) on the attached view.
 */
public interface UserTypePresenter extends Presenter<BooleanResultCallback> {
    void changeUserType(String userId, USER_TYPE type);
}
