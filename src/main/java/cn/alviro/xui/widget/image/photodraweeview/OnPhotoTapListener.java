package cn.alviro.xui.widget.image.photodraweeview;

import android.view.View;

/**
 * 单击图片的回调
 */
public interface OnPhotoTapListener {

    /**
     * @param x 点击位置占视图宽度的比例（0到1）
     * @param y 点击位置占视图高度的比例（0到1）
     */
    void onPhotoTap(View view, float x, float y);
}
