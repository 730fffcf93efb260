/*
 * Checks connectivity through the app context held by XuiContext.
 */
package cn.alviro.xui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.alviro.xui.XuiContext;

public final class NetworkUtil {
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }


    /**
     * Returns null and logs an error when XuiContext has no app context yet, which
     * isNetworkAvailable then reports as no network.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo result = null;
        Context context = XuiContext.getAppContext();
        if(context == null){
            LogUtil.logError(XuiContext.class.getName(),"need register");
        }else {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            result = cm.getActiveNetworkInfo();
        }
        return result;
    }

}
