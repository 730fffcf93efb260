/*
 * Bitmap helpers that decode, shrink and encode images. compressFile decodes through decodeFile
 * with power-of-two subsampling, scales the result with scale so its longest side is at most
 * maxSide, and writes it as JPEG at quality 85 through FileUtil. compress fixes the limit at 120
 * pixels and compressImage at 1280. The other methods encode a bitmap to JPEG bytes, grab a video
 * frame and save a bitmap.
 */
package cn.alviro.xui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片压缩、缩放和视频帧截取
 */
public final class BitmapUtils {

    /**
     * 上传前压缩图片的最长边
     */
    private static final int UPLOAD_MAX_SIDE = 1280;

    /**
     * 分享缩略图的最长边
     */
    private static final int THUMB_MAX_SIDE = 120;

    private BitmapUtils() {
    }

    /**
     * 缩成分享用的缩略图（最长边120像素）
     */
    public static Bitmap compress(Bitmap bitmap) {
        return scale(bitmap, THUMB_MAX_SIDE);
    }

    /**
     * 把src图片缩到最长边不超过maxSide像素，以JPEG保存到dst
     */
    public static boolean compressFile(String src, String dst, float maxSide) {
        // The float maxSide is truncated, so 1280.9 becomes 1280. A file that cannot be decoded
        // gives null and returns false before anything is written.
        Bitmap bitmap = decodeFile(src, (int) maxSide);
        if (bitmap == null) {
            return false;
        }
        Bitmap scaled = scale(bitmap, (int) maxSide);
        boolean ok = FileUtil.saveBitmap(scaled, Bitmap.CompressFormat.JPEG, 85, dst);
        bitmap.recycle();
        scaled.recycle();
        return ok;
    }

    /**
     * 上传前压缩：最长边不超过1280像素，JPEG保存到dst
     */
    public static boolean compressImage(String src, String dst) {
        return compressFile(src, dst, UPLOAD_MAX_SIDE);
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90; with recycle true, the caller must not use the bitmap afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 视频在timeUs微秒处的一帧
     */
    public static Bitmap getVideoFrame(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // getFrameAtTime picks a sync frame near timeUs by default, and the retriever is released
        // whether or not a frame was found.
        Bitmap frame = retriever.getFrameAtTime(timeUs);
        try {
            retriever.release();
        } catch (IOException e) {
            LogUtil.logError("release retriever", e);
        }
        return frame;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // Encodes at quality 90 in the given format.
        return FileUtil.saveBitmap(bitmap, format, 90, path);
    }

    /**
     * 按2的幂采样解码，使最长边不小于maxSide时尽量接近它，节省内存
     */
    static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000-pixel-wide image with maxSide 1280 gives 4000/2 = 2000 ≥ 1280, so the
        // sample becomes 2. The next step gives 4000/4 = 1000 < 1280, so the loop stops and the
        // image decodes 2000 wide. scale then brings it down to 1280.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 等比缩放到最长边为maxSide；本来就不大于maxSide时原样返回
     */
    static Bitmap scale(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 2000x1500 bitmap with maxSide 1280 gives a ratio of 0.64 and a result of
        // 1280x960. Math.max(1, ...) keeps a very thin image at least one pixel wide.
        if (longest <= maxSide) {
            return bitmap;
        }
        float ratio = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
