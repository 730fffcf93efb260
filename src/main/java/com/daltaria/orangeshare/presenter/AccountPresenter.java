/*
 * Account actions, resetting a password with a verify code and requesting a code, whose outcomes
 * reach a DoneCallback view.
 */
package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.DoneCallback;

/**
 * 账号 Presenter
 */
public interface AccountPresenter extends Presenter<DoneCallback> {

    void resetPassword(String phone, String password, String verifyCode, String appType);

    void sendVerifyCode(String phone, String code, String name);
}
