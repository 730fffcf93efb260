package com.daltaria.orangeshare.presenter.impl;

import cn.alviro.xui.util.LogUtil;
import com.daltaria.orangeshare.callback.UserInfoCallback;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.SignUpPresenter;

/**
 * 账号 Presenter
 */
public class SignUpPresenterImpl
        extends BasePresenterImpl<UserInfoCallback>
        implements SignUpPresenter, UserModel.UserLoadedCallback, UserModel.BindResultCallback {
    /**
     * 用户接口
     */
    private UserModel userModel;

    public SignUpPresenterImpl() {
        this.userModel = UserProvider.getInstance().getUser();
    }

    /**
     * The only path here that reaches the view.
     */
    @Override
    public void onUserLoaded(UserEntity user) {
        UserInfoCallback view = getView();
        if (view != null) {
            view.onUserInfo(user);
        }
    }

    /**
     * No view call; a registration result is logged with phone and code, then the new account
     * signs in through bindPhone with the same values, whose answer reaches onUserLoaded.
     */
    @Override
    public void onBindResult(String phone, String password, String code) {
        LogUtil.logDebug("sign up succeed", phone, code);
        signUpWithCode(phone, password, code);
    }

    @Override
    public void signUp(String phone, String nickname, String password, String code) {
        this.userModel.updateUserInfo(phone, nickname, password, code, this);
    }

    @Override
    public void signUpWithCode(String phone, String nickname, String code) {
        this.userModel.bindPhone(phone, nickname, code, this);
    }

}
