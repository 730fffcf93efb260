/*
 * Supplies the current user to any UserCallback view. loadCurrentUser reads it synchronously from
 * the shared UserModel, and while a view is attached the presenter also listens to that model, so
 * user changes arriving in onUser or onUserUpdate reach the view through the same onUserLoaded.
 */
package com.daltaria.orangeshare.presenter.impl;

import com.daltaria.orangeshare.callback.UserCallback;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.UserPresenter;

public class UserBasePresenterImpl<V extends UserCallback>
        extends BasePresenterImpl<V>
        implements UserPresenter<V>, com.daltaria.orangeshare.model.callback.UserCallback, UserModel.UserUpdateCallback {
    private UserModel userModel;

    public UserBasePresenterImpl() {
        userModel = UserProvider.getInstance().getUser();
    }

    @Override
    public void loadCurrentUser() {
        UserEntity user = userModel.getCurrentUser();
        UserCallback view = getView();
        if (view != null) {
            view.onUserLoaded(user);
        }
    }

    @Override
    public void onUserUpdate(UserEntity user) {
        UserCallback view = getView();
        if (view != null) {
            view.onUserLoaded(user);
        }
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Registered only here; detachView clears the view first and then unregisters, so a late
        // event finds no view.
        userModel.registerUserListener(this);
    }

    @Override
    public void onUser(UserEntity user) {
        UserCallback view = getView();
        if (view != null) {
            view.onUserLoaded(user);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        userModel.unregisterUserListener(this);
    }
}
