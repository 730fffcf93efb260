/*
 * Singleton whose getImageLoader returns the library's own global ImageLoader, so every caller
 * shares one instance and its configuration.
 */
package cn.alviro.xui.image;

/**
 * 提供Universal-Image-Loader实例（应用启动时已初始化）
 */
public final class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }
}
