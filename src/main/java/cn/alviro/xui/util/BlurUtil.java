/*
 * Blurs a bitmap with the RenderScript intrinsic Gaussian blur, and wraps a bitmap in a drawable
 * that uses a context's resources.
 */
package cn.alviro.xui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurUtil {
    /**
     * Returns a new ARGB_8888 bitmap the size of the input and leaves the input unchanged. level
     * is the blur radius, which ScriptIntrinsicBlur accepts only above 0 and up to 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap inputBmp, float level) {
        Bitmap outputBmp = Bitmap.createBitmap(inputBmp.getWidth(), inputBmp.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBmp);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBmp);
        theIntrinsic.setRadius(level);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The copy has to happen before destroy, because both allocations belong to this
        // RenderScript context.
        tmpOut.copyTo(outputBmp);
        rs.destroy();
        return outputBmp;
    }

    public static Drawable toDrawable(Context context, Bitmap bmp) {
        return new BitmapDrawable(context.getResources(), bmp);
    }
}
