/*
 * Wraps the support LocalBroadcastManager, bound to the application context from ThreadUtils, to
 * register one receiver for several actions, unregister it, and send intents within the app
 * process.
 */
package cn.alviro.xui.helper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.LogUtil;

/**
 * 本地广播工具类
 */
public final class LocalBroadcastUtil {

    /**
     * 本地广播反注册
     */
    public static void unregister(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(ThreadUtils.getAppContext()).unregisterReceiver(receiver);
    }


    /**
     * 本地广播注册
     */
    public static void register(BroadcastReceiver receiver, String... actions) {
        IntentFilter theFilter = new IntentFilter();
        // An empty actions list gives a filter with no actions, which matches no intent.
        for (String action: actions) {
            theFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(ThreadUtils.getAppContext()).registerReceiver(receiver, theFilter);
    }

    /**
     * 本地广播发送
     */
    public static void send(final Intent intent){
        // The broadcast is sent inside the runnable given to ThreadUtils.runOnUiThread, and is
        // logged with its action.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(ThreadUtils.getAppContext()).sendBroadcast(intent);
                LogUtil.logDebug("send local broadcast", intent.getAction());
            }
        });
    }

}
