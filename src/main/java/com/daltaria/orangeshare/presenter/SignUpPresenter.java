package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.UserInfoCallback;

/**
 * 注册 Presenter
 */
public interface SignUpPresenter extends Presenter<UserInfoCallback> {
    /**
     * 注册
     */
    void signUp(String phone, String password, String verifyCode, String appType);

    /**
     * Also issued after a registration result, with the same three values.
     */
    void signIn(String phone, String password, String appType);
}
