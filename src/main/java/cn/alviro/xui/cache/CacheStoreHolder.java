package cn.alviro.xui.cache;

import android.content.Context;

public final class CacheStoreHolder {

    private static CacheStore store;

    public static CacheStore getStore() {
        return store;
    }

    public static void init(Context context) {
        // Uses the default cache name. getStore returns null until init runs.
        store = CacheStore.getInstance(context);
    }
}
