// Stand-in for the Baidu push SDK PushManager (compile-level): startWork only records that push was started.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static String apiKey;

    public static void startWork(Context context, int loginType, String key) {
        apiKey = key;
    }

    public static boolean isPushEnabled(Context context) {
        return apiKey != null;
    }
}
