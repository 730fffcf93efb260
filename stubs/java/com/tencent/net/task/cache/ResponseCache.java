// Stand-in for the Tencent net SDK's ResponseCache: makes the named folder under the app cache directory;
// TaskManager keeps it but nothing reads or writes responses through it.
package com.tencent.net.task.cache;

import android.content.Context;

import java.io.File;

public class ResponseCache {
    public ResponseCache(Context context, String name) {
        new File(context.getCacheDir(), name).mkdirs();
    }
}
