/*
 * Shows up to ten pictures as square thumbnails whose side is derived from the screen width. On
 * each bind, the image view is resized and given an async-load URL built from the row's string.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.alviro.xui.widget.image.AsyncLoadingImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.util.StringUtils;

/**
 * 前10个图片adapter
 */
public class FirstTenPictureAdapter extends RecycleViewBaseAdapter<String> {

    public FirstTenPictureAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void bindItem(ContentViewHolder holder, String entity) {
        AsyncLoadingImageView mImageview = holder.findView(R.id.img_pictures);
        //动态设置宽高 宽高相等  根据设备宽高设置
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        // The cast requires the image view's parent to be a LinearLayout.
        LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) mImageview.getLayoutParams();
        // Subtracts 30 px for side spacing and fits 2.5 thumbnails across. On a 1080 px wide
        // screen, (1080 - 30) / 2.5 = 420 px for each side.
        laParams.height = (int) ((width-30)/2.5);//减去两边间距
        laParams.width = laParams.height;
        Log.e("height",""+laParams.height);
        mImageview.setLayoutParams(laParams);
        // The row's string goes through StringUtils.toFullImageUrl before it is used as the load
        // URL.
        mImageview.setAsyncLoadingUrl(StringUtils.toFullImageUrl(entity));
    }

}
