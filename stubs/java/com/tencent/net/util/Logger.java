// Stand-in for the Tencent net SDK's Logger: writes to the Android log.
package com.tencent.net.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
