package cn.alviro.xui.widget.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.alviro.xui.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 异步加载网络图片（http://）或本地图片（file://）的ImageView
 */
public class AsyncLoadingImageView extends ImageView {

    /** What the layout shows before any url is handed in. */
    private final Drawable layoutDrawable = getDrawable();

    public AsyncLoadingImageView(Context context) {
        super(context);
    }

    public AsyncLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty url shows the layout's image again, not the one a recycled view held.
     */
    public void setAsyncLoadingUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, this);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(this);
            setImageDrawable(layoutDrawable);
        }
    }
}
