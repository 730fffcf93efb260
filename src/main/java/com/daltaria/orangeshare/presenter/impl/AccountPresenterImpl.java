/*
 * Turns account requests into UserModel calls and reports their outcome to a DoneCallback view.
 * Both requests pass this object as the model callback, and every success path the model can take,
 * onUserInfo, onReset or onComplete, ends in the same view.onComplete, so the view cannot tell
 * which one finished. Failures reach the view's onError through the inherited onError and
 * onFailure.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.DoneCallback;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.AccountPresenter;

/**
 * 账号 Presenter 实现类
 */
public class AccountPresenterImpl
        extends BasePresenterImpl<DoneCallback>
        implements AccountPresenter, UserModel.ResetCallback, UserModel.UserInfoCallback, UserModel.CompleteCallback {
    /**
     * 用户接口
     */
    private UserModel userModel;

    public AccountPresenterImpl() {
        this.userModel = UserProvider.getInstance().getUser();
    }

    @Override
    public void sendVerifyCode(String account, String code, String name) {
        // Only account and code go to the model; the name argument has no effect on the request.
        this.userModel.changePassword(account, code, this);
    }

    @Override
    public void resetPassword(String phone, String password, String verifyCode, String appType) {
        // Same callback object as sendVerifyCode, so a reset success reaches the view exactly like
        // a verify-code success.
        this.userModel.setPasswordWithCode(phone, password, verifyCode, appType, this);
    }

    @Override
    public void onUserInfo(UserEntity user) {
        DoneCallback view = getView();
        if (view != null) {
            view.onComplete();
        }
    }


    @Override
    public void onReset() {
        DoneCallback view = getView();
        if (view != null) {
            view.onComplete();
        }
    }

    @Override
    public void onComplete() {
        DoneCallback view = getView();
        if (view != null) {
            view.onComplete();
        }
    }

}
