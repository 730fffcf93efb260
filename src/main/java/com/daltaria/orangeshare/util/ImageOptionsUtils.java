/*
 * Builds Universal Image Loader display options for user head icons. If the icon's URL already has
 * a decodable file in the loader's disk cache, that cached image becomes the placeholder for
 * loading, empty-URI and failed states, so the old picture stays shown while a new load runs.
 * Otherwise, or when there is no URL, a default head drawable is used. Both methods skip the
 * memory cache, cache on disk, and honour EXIF orientation.
 */
package com.daltaria.orangeshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import cn.alviro.xui.image.ImageLoaderManager;
import cn.alviro.xui.util.BlurUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.AppResources.AppDrawable;
import com.daltaria.orangeshare.entity.UserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public class ImageOptionsUtils {

    /**
     * Builds the fallback options first, then replaces them only when a cached bitmap decodes. A
     * user without a head icon, or an icon that is not in the disk cache, gets icon_head_default.
     */
    public static DisplayImageOptions createHeadIconOptions(UserEntity currentUser, Context context) {
        DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppDrawable.icon_head_default)
                .showImageForEmptyUri(AppDrawable.icon_head_default)
                .showImageOnFail(AppDrawable.icon_head_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Only null is excluded here. An empty head icon string still goes on to the disk cache
        // lookup.
        if (currentUser != null && currentUser.getHeadIcon() != null) {
            LogUtil.logDebug("image cache");

            File file = ImageLoaderManager.getInstance().getImageLoader().getDiskCache().get(currentUser.getHeadIcon());
            // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded,
            // which leaves the default options in place.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                LogUtil.logDebug("image cache not null");
                // The cached bitmap is turned into a Drawable through BlurUtil. That one Drawable
                // then serves as all three placeholders in the rebuilt options.
                Drawable drawable = BlurUtil.toDrawable(context, bitmap);
                iconOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(drawable)
                        .showImageForEmptyUri(drawable)
                        .showImageOnFail(drawable)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
            }
        }
        return iconOptions;
    }

    /**
     * The same steps as createHeadIconOptions, but keyed on a bare URL and falling back to
     * icon_head_default_r. Unlike the user-based version, an empty URL is rejected as well as
     * null.
     */
    public static DisplayImageOptions createHeadIconOptionsFromUrl(String url, Context context) {
        DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppDrawable.icon_head_default_r)
                .showImageForEmptyUri(AppDrawable.icon_head_default_r)
                .showImageOnFail(AppDrawable.icon_head_default_r)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        if (!StringUtil.isEmpty(url)) {
            LogUtil.logDebug("image cache");

            // The URL itself is the cache key, so a URL that differs only in form from the one
            // used when loading will miss the cache.
            File file = ImageLoaderManager.getInstance().getImageLoader().getDiskCache().get(url);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                LogUtil.logDebug("image cache not null");
                Drawable drawable = BlurUtil.toDrawable(context, bitmap);
                iconOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(drawable)
                        .showImageForEmptyUri(drawable)
                        .showImageOnFail(drawable)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
            }
        }
        return iconOptions;
    }

}
