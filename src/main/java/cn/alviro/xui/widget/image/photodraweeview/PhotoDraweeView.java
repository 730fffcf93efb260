/*
 * An image view that zooms and pans by changing its own scale and translation properties, not an
 * image matrix. Every touch goes to a scale detector and a tap detector. The scale detector clamps
 * the scale to 1..3, and the tap detector reports single taps as fractions of the view size.
 * Single-finger moves then pan the view through moveBy, which keeps the translation inside the
 * zoomed edges. Images come from Universal-Image-Loader, or from a resource id for res URIs.
 */
package cn.alviro.xui.widget.image.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 可双指缩放（1到3倍）、放大后可单指拖动的图片，单击回调OnPhotoTapListener。
 * 图片由Universal-Image-Loader加载并存入磁盘缓存；也接受 res://包名/资源id。
 * 放大时父视图（如ViewPager）不拦截触摸，未放大时可左右翻页。
 */
public class PhotoDraweeView extends ImageView {
    private static final float MAX_SCALE = 3f;

    /**
     * Memory and disk caching for loaded images; used only on the ImageLoader path, not for res
     * URIs.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    /**
     * Raw screen position of the previous event. Raw coordinates are used because local event
     * coordinates shift with the view's own translation and scale while it is being dragged.
     */
    private float lastX;
    private float lastY;
    /**
     * Pointer count of the previous event, so a drag only continues from a one-finger event to
     * another one-finger event.
     */
    private int lastPointerCount;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by the gesture step and clamps it, e.g. 2.5 times a
                // step of 1.5 gives 3.75, which is cut to 3.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Re-clamps the existing translation for the new scale, so zooming out pulls an
                // offset view back inside the tighter limits.
                moveBy(0, 0);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // Divides by the view size to give fractions, e.g. a tap at (540, 960) on a
                    // 1080x1920 view reports (0.5, 0.5).
                    photoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        // A res URI carries the resource id as its last path segment, which is parsed as an int. A
        // segment that is not a number throws NumberFormatException.
        if ("res".equals(uri.getScheme())) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else {
            ImageLoader.getInstance().displayImage(uri.toString(), this, options);
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag logic, so scaling and tap detection run
        // alongside panning.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        // 只在连续的单指移动中拖动，避免抬起一个手指时跳动
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointerCount == 1 && lastPointerCount == 1) {
            // The delta between consecutive raw positions moves the view by exactly the finger's
            // travel, clamped by moveBy.
            moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        lastPointerCount = pointerCount;
        // While zoomed, or while more than one finger is down, the parent may not take the
        // gesture. At scale 1 with one finger, a horizontal swipe can still reach an enclosing
        // pager.
        getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || pointerCount > 1);
        super.onTouchEvent(event);
        // Always returns true, so the view keeps receiving the rest of the gesture whatever super
        // reports.
        return true;
    }

    /**
     * 平移后限制在放大后图片不露出边缘的范围内；未放大时回到原位
     */
    private void moveBy(float dx, float dy) {
        // With the default centre pivot, zooming pushes each edge out by (scale - 1) * size / 2.
        // For example, scale 2 on a 1000-pixel-wide view allows ±500 pixels. At scale 1 both
        // limits are 0, so translation snaps back to 0.
        float maxX = (getScaleX() - 1f) * getWidth() / 2;
        float maxY = (getScaleY() - 1f) * getHeight() / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }
}
