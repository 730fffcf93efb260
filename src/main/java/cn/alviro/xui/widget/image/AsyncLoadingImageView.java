package cn.alviro.xui.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.alviro.xui.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 异步加载网络图片（http://）或本地图片（file://）的ImageView
 */
public class AsyncLoadingImageView extends ImageView {

    public AsyncLoadingImageView(Context context) {
        super(context);
    }

    public AsyncLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty url leaves the current image in place.
     */
    public void setAsyncLoadingUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }
}
