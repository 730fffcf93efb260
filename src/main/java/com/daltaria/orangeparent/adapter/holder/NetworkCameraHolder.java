/*
 * Binds one camera entity into a list row, loading its cover image from the entity's URL and
 * showing its location text.
 */
package com.daltaria.orangeparent.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.adapter.AbstractRecycleViewHolder;
import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.CameraEntity;

/**
 * 监控列表的一行：封面和安装位置。Taps are handled by the adapter's item click listener.
 */
public class NetworkCameraHolder extends AbstractRecycleViewHolder<CameraEntity> {
    /**
     * Both views are resolved from itemView in field initializers, which run right after the super
     * constructor.
     */
    private AsyncLoadingImageView coverView = findView(R.id.img_camera_cover);
    private TextView locationText = findView(R.id.txt_location);

    public NetworkCameraHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBind(CameraEntity item) {
        coverView.setAsyncLoadingUrl(item.getCoverUrl());
        locationText.setText(item.getLocation());
    }
}
