package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.BooleanResultCallback;
import com.daltaria.orangeshare.enums.USER_TYPE;

/**
 * Result arrives as onResult(phone, registered) on the attached view.
 */
public interface UserTypePresenter extends Presenter<BooleanResultCallback> {
    void checkAccount(String phone, USER_TYPE type);
}
