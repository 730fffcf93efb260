/*
 * Throttles repeated clicks and actions on a View, and detaches a View from its parent. The
 * throttle stores the last accepted time as a Long tag under the xui_container id. isClickBlocked
 * and isActionBlocked both delegate to isIntervalElapsed, so they share that tag and each call
 * affects the other's next result.
 */
package cn.alviro.xui.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.alviro.xui.ResourceIds;

/**
 * Description: View相关的工具类
 */
public final class ViewUtils {

    /**
     * 是否屏蔽用户操作(包含用户按钮点击等)
     *
     * @param view 将要操作的View
     * @return 如果还未超出操作间隔，则为true，否则为false
     */
    public static boolean isClickBlocked(View view) {
        return !isClickIntervalElapsed(view);
    }

    /**
     * 是否屏蔽用户操作(包含用户按钮点击等)
     *
     * @param view     将要操作的View
     * @param interval 操作间隔
     * @return 如果还未超出操作间隔，则为true，否则为false
     */
    public static boolean isActionBlocked(View view, long interval) {
        return !isIntervalElapsed(view, interval);
    }

    /**
     * Does nothing for a null target or one with no parent; the parent is cast to ViewGroup.
     */
    public static void removeFromParent(View target) {
        if (target != null) {
            ViewParent parent = target.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(target);
            }
        }
    }

    /**
     * 是否超过了操作间隔时间
     *
     * @param view     将要操作的View
     * @param interval 操作间隔
     */
    private static boolean isIntervalElapsed(View view, long interval) {
        Object tag = view.getTag(ResourceIds.IdRes.xui_container);
        boolean blockSkip = false;
        // 如果是Long类型
        if (tag != null && tag instanceof Long) {
            long lastTime = (Long) tag;
            if (lastTime + interval <= System.currentTimeMillis()) {
                blockSkip = true;
            }
        } else {
            blockSkip = true;
        }

        // The tag is rewritten even when blocked, so with interval 400, taps every 300 ms stay
        // blocked after the first. An interval below 1 stores now + 400, so the next call still
        // has to wait 400 ms.
        view.setTag(ResourceIds.IdRes.xui_container,
                interval < 1 ? System.currentTimeMillis() + 400 : System.currentTimeMillis());
        return blockSkip;
    }

    /**
     * 判断用户操作间隔，防止快速点击
     */
    private static boolean isClickIntervalElapsed(View view) {
        return isIntervalElapsed(view, 400);
    }

}
