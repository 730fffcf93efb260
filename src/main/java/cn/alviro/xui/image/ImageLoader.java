/*
 * Singleton that displays images through the shared Universal-Image-Loader instance. Every call
 * uses one DisplayImageOptions, built once with memory and disk caching turned on.
 */
package cn.alviro.xui.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载：内存和磁盘缓存都开启
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(String url, ImageView imageView) {
        // Delegates to the library instance from ImageLoaderManager, which must be initialised
        // before the first display call.
        ImageLoaderManager.getInstance().getImageLoader().displayImage(url, imageView, options);
    }
}
