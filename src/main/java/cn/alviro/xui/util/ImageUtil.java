/*
 * Entry points over BitmapUtils and BitmapFactory. compressImage follows the same decode, scale
 * and JPEG-85 path as BitmapUtils.compressFile, and decodeBitmap decodes the whole byte array.
 */
package cn.alviro.xui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩与解码
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 把src图片缩到最长边不超过maxSide像素，以JPEG保存到dst
     */
    public static boolean compressImage(String src, String dst, float maxSide) {
        return BitmapUtils.compressFile(src, dst, maxSide);
    }

    /**
     * null或不能解码的数据返回null
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
