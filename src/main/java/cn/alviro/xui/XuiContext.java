/*
 * Keeps the application Context passed to init in a static field, which getAppContext returns and
 * which init also hands to ThreadUtils; getAppContext gives null until init runs. CACHE_DIR is a
 * fixed folder path under external storage ending in a separator.
 */
package cn.alviro.xui;

import android.content.Context;
import android.os.Environment;

import cn.alviro.xui.thread.ThreadUtils;

import java.io.File;

/**
 * Application Context
 */

public final class XuiContext {

    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +  "sampleapp" + File.separator;


    private static XuiContext INSTANCE = new XuiContext();

    private static Context appContext;

    private XuiContext() {}

    public static Context getAppContext() {
        return appContext;
    }


    public static void init(Context context) {
        appContext = context;

        ThreadUtils.setAppContext(appContext);
    }

}
