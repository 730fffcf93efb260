/*
 * Wraps a SurfaceView for video so callers can learn when its drawing surface exists. The view
 * registers itself as the holder's callback. surfaceCreated and surfaceDestroyed flip surfaceReady
 * and forward the holder to the listener, while surfaceChanged only logs.
 */
package cn.alviro.xui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.alviro.xui.util.LogUtil;

/**
 * Description: 视频用的SurfaceView
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    // Surface View 回调
    private OnSurfaceViewListener listener;
    // 标识：Surface是否已就绪
    private boolean surfaceReady = false;
    // 渲染器
    private SurfaceHolder holder;

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取Surface持有者
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 设置监听器
        holder.addCallback(this);
    }

    /**
     * @return 是否已就绪
     * @see #surfaceReady
     */
    public boolean isSurfaceReady() {
        // A listener set after the surface was created gets no onSurfaceCreated call, so callers
        // should check this flag first.
        return this.surfaceReady;
    }

    public void setOnSurfaceViewListener(OnSurfaceViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LogUtil.logDebug("surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 设置成就绪状态
        this.surfaceReady = true;
        // surfaceReady is set before the listener is called, so isSurfaceReady returns true inside
        // onSurfaceCreated. Likewise, it is already false inside onSurfaceDestroyed.
        if (this.listener != null) {
            this.listener.onSurfaceCreated(holder);
        }
        LogUtil.logDebug("surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 设置成非就绪状态
        this.surfaceReady = false;
        if (this.listener != null) {
            this.listener.onSurfaceDestroyed(holder);
        }
        LogUtil.logDebug("surfaceDestroyed");
    }

    public interface OnSurfaceViewListener {

        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestroyed(SurfaceHolder holder);

    }
}
