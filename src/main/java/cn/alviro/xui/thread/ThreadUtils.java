/*
 * Static helpers that run work on the main thread or on a fixed pool of 10 threads. They also hold
 * an application context and provide a sleep that does not throw.
 */
package cn.alviro.xui.thread;

import android.content.Context;
import android.os.Looper;

import cn.alviro.xui.util.MainHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static Context appContext;
    private static final ExecutorService executor= Executors.newFixedThreadPool(10);

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Any exception, including an interrupt, ends the sleep early and is swallowed.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception ex) {
            //do nothing
        }
    }

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }

    /**
     * On the main thread the runnable runs synchronously and true is returned; otherwise the
     * result is whether the main handler accepted the post.
     */
    public static boolean runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
            return true;
        } else
            return MainHandler.getInstance().post(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns false once the pool has been shut down, and true when the task was queued.
     */
    public static boolean runInBackground(Runnable runnable){
        if (executor.isShutdown())
            return false;
        executor.execute(runnable);
        return true;
    }
}
