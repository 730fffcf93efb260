/*
 * Shows short, centered toasts with a custom layout. It takes text or a string resource, and posts
 * to the UI thread when called from another thread.
 */
package cn.alviro.xui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.XuiContext;
import cn.alviro.xui.thread.ThreadUtils;

public class ToastUtil {

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static void showToast(String msg) {
        showToastSafe(msg);
    }

    /**
     * Resolves the resource through XuiContext's app context, which has to be registered before
     * this is called.
     */
    public static void showToastRes(int resId) {
        Context context = XuiContext.getAppContext();
        showToastSafe(context.getString(resId));
    }

    /**
     * Toasts have to be created on the UI thread, so calls from other threads are posted there.
     */
    public static void showToastSafe(final String msg) {
        if (ThreadUtils.isMainThread()) {
            ToastUtil.makeToast(msg, Toast.LENGTH_SHORT);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.makeToast(msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Blank messages are skipped. The text is set on the inflated layout's TextView, and that view
     * replaces the toast's default view.
     */
    private static void makeToast(String msg, int duration) {
        if (!StringUtil.isEmpty(msg)) {
            Context context = XuiContext.getAppContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(ResourceIds.LayoutRes.xui_view_toast, null);
            TextView textView = v.findViewById(ResourceIds.IdRes.txt_toast_text);
            Toast toast = Toast.makeText(context, msg, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            textView.setText(msg);
            toast.setView(v);
            toast.show();
        }
    }


}
