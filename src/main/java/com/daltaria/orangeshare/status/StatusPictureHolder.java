/*
 * Binds one picture path to a grid cell by passing a non-empty path to the image view's
 * setAsyncLoadingUrl.
 */
package com.daltaria.orangeshare.status;

import android.text.TextUtils;
import android.view.View;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeshare.AppResources;

public class StatusPictureHolder extends AbstractRecycleViewHolder<String> {

    private AsyncLoadingImageView pictureView = findView(AppResources.AppId.img_picture);

    public StatusPictureHolder(View view) {
        super(view);
    }

    @Override
    protected void onBind(String item) {
        // A null or empty path leaves the image view untouched instead of starting a load.
        if (!TextUtils.isEmpty(item)) {
            pictureView.setAsyncLoadingUrl(item);
        }
    }
}
