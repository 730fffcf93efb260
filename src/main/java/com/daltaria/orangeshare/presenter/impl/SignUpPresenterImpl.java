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
     * No view call; a registration result is logged with phone and app type, then the new account
     * signs in through signIn with the same values, whose answer reaches onUserLoaded.
     */
    @Override
    public void onBindResult(String phone, String password, String appType) {
        LogUtil.logDebug("sign up succeed", phone, appType);
        signIn(phone, password, appType);
    }

    @Override
    public void signUp(String phone, String password, String verifyCode, String appType) {
        this.userModel.registerWithCode(phone, password, verifyCode, appType, this);
    }

    @Override
    public void signIn(String phone, String password, String appType) {
        this.userModel.signIn(phone, password, appType, this);
    }

}
