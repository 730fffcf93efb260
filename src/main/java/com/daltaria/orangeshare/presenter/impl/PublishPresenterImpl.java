/*
 * Publishes a status with either images or a video through the shared StatusModel, tagging it with
 * the current user's school. Both publish calls pass this as the callback, so upload progress, the
 * published status and failures from either kind all arrive in the same three methods.
 */
package com.daltaria.orangeshare.presenter.impl;

import cn.alviro.xui.util.LogUtil;
import com.daltaria.orangeshare.callback.StatusActionCallback;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.StatusModel;
import com.daltaria.orangeshare.model.provider.StatusProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.presenter.PublishPresenter;

import java.util.List;

/**
 * Reports the published status as onStatusChanged and upload progress as onUploadProgress.
 */
public class PublishPresenterImpl
        extends BasePresenterImpl<StatusActionCallback>
        implements PublishPresenter, StatusModel.StatusCallback {

    private StatusModel statusModel;

    private UserModel userModel;

    public PublishPresenterImpl() {
        // 动态管理者
        statusModel = StatusProvider.getInstance().getStatus();

        // 用户管理者
        userModel = UserProvider.getInstance().getUser();
    }

    @Override
    public void publishStatusWithImages(String content, List<String> imageUrls) {
        // The school is read at each publish, so it follows the current user; with no user or no
        // school an empty id is sent.
        UserEntity currentUser = userModel.getCurrentUser();
        String schoolId = "";
        if(currentUser != null && currentUser.getSchool() != null){
            schoolId = currentUser.getSchool().getSchoolId();
        }
        // With images: the video path is null.
        statusModel.publishStatus(schoolId,content, imageUrls, null, this);
    }

    @Override
    public void publishStatus(String content, String videoPath) {
        UserEntity currentUser = userModel.getCurrentUser();
        String schoolId = "";
        if(currentUser != null && currentUser.getSchool() != null){
            schoolId = currentUser.getSchool().getSchoolId();
        }
        // With a video: the image list is null.
        statusModel.publishStatus(schoolId,content, null, videoPath, this);
    }

    @Override
    public void onUploadProgress(int count) {
        StatusActionCallback view = getView();
        if (view != null) {
            // The count from the model is passed on unchanged.
            view.onUploadProgress(count);
        }
    }

    @Override
    public void onFailure(int reqCode, String message) {
        // Overrides the base onFailure to log first; inherited onError also lands here, so every
        // failure is logged before the view sees it.
        LogUtil.logError("publish status", reqCode, message);

        StatusActionCallback callback = getView();
        if (callback != null) {
            callback.onError(reqCode, message);
        }
    }

    @Override
    public void onStatusItem(StatusEntity status) {
        LogUtil.logDebug("publish status OK");

        StatusActionCallback callback = getView();
        if (callback != null) {
            // The view receives the status as returned by the model, not the text it sent.
            callback.onStatusChanged(status);
        }
    }
}
