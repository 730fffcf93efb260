/*
 * Resolves strings, colors, pixel dimensions, string arrays and drawables by resource id through
 * the Resources of the context that ThreadUtils.getAppContext() returns.
 */
package cn.alviro.xui.resource;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.alviro.xui.thread.ThreadUtils;

public final class ResourceHelper
{
    public static String getString(int resId)
    {
        Resources res = ThreadUtils.getAppContext().getResources();
        return res.getString(resId);
    }

    public static int getColor(int colorRes)
    {
        Resources res = ThreadUtils.getAppContext().getResources();
        return res.getColor(colorRes);
    }
    
    public static int getDimension(int dimenRes)
    {
        Resources res = ThreadUtils.getAppContext().getResources();
        // Returns the dimension converted to whole pixels for the current display, so a dp value
        // becomes a device-specific int.
        return res.getDimensionPixelSize(dimenRes);
    }

    public static String[] getStringArray(int arrayRes)
    {
        Resources res = ThreadUtils.getAppContext().getResources();
        return res.getStringArray(arrayRes);
    }

    public static Drawable getDrawable(int resId)
    {
        Resources res = ThreadUtils.getAppContext().getResources();
        return res.getDrawable(resId);
    }
}
