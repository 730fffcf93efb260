/*
 * Opens the app database once, when the class first loads, and gives every getSession call a new
 * DaoSession with its own entity cache.
 */
package com.daltaria.orangeshare.model.dao;

import cn.alviro.xui.XuiContext;

public final class DaoSessionProvider {
    private static DaoSchema schema;
    static {
        DaoSchema.UpgradeOpenHelper helper = new DaoSchema.UpgradeOpenHelper(XuiContext.getAppContext(), "data_v20170421.db");
        schema = new DaoSchema(helper.getWritableDb());
    }

    public static DaoSession getSession() {
        return schema.newSession();
    }
}
