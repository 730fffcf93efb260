// Stand-in for the Baidu push SDK PushManager: no push service runs here, so startWork binds nothing and the
// receiver never hears from it.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String key) {
    }
}
