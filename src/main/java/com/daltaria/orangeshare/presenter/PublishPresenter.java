package com.daltaria.orangeshare.presenter;

import com.daltaria.orangeshare.callback.StatusActionCallback;

import java.util.List;

/**
 * Images and video path take separate calls; each passes null for the other.
 */
public interface PublishPresenter extends Presenter<StatusActionCallback> {
    void publishStatusWithImages(String text, List<String> images);

    void publishStatus(String text, String videoPath);
}
