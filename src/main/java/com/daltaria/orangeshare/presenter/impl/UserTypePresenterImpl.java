/*
 * Asks the shared UserModel whether a phone is registered for a given user type and passes the
 * yes-or-no answer with its phone to the view; failures reach the view's onError through the
 * inherited handlers.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.BooleanResultCallback;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.UserTypePresenter;

public class UserTypePresenterImpl
        extends BasePresenterImpl<BooleanResultCallback>
        implements UserTypePresenter, UserModel.AccountCheckCallback {
    private UserModel userModel;

    public UserTypePresenterImpl() {
        userModel = UserProvider.getInstance().getUser();
    }

    @Override
    public void checkAccount(String phone, USER_TYPE type) {
        // Phone and type go to the model unchanged; this presenter adds no checks of its own.
        userModel.checkAccount(phone, type, this);
    }

    /**
     * phone is passed back so the view can match a result to its request.
     */
    @Override
    public void onAccountChecked(String phone, boolean registered) {
        BooleanResultCallback view = getView();
        if (view != null) {
            view.onResult(phone, registered);
        }
    }
}
