/*
 * Holds one Handler bound to the main looper, created when the class loads. Work posted to it from
 * any thread runs on the main thread.
 */
package cn.alviro.xui.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，三个入口返回同一个实例
 */
public final class MainHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getInstance() {
        return HANDLER;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static Handler get() {
        return HANDLER;
    }
}
