/*
 * Static helpers that report the Android OS release, the device maker and model, and the app's own
 * version name and code. The version methods look up the app's PackageInfo through the xui
 * application context. They return "" or 0 when that lookup throws, instead of passing the error
 * on.
 */
package com.daltaria.orangeshare.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.util.LogUtil;

public final class DeviceInfo {
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(){
        // Joins the maker and model with one space. For example, a maker "maker" and a model "M1"
        // give "maker M1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Returns the versionName from the app's own PackageInfo. Any exception is logged and turns
     * into "", so callers never see a failure, only an empty name.
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager manager = XuiContext.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(XuiContext.getAppContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            LogUtil.logError("getEntity version name", e.getMessage());
            versionName = "";
        }
        return versionName;
    }

    /**
     * Works like getAppVersionName but reads versionCode. It returns 0 when the lookup throws.
     */
    public static int getAppVersionCode() {
        int versionCode = 0;
        try {
            PackageManager manager = XuiContext.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(XuiContext.getAppContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            LogUtil.logError("getEntity version name", e.getMessage());
        }
        return versionCode;
    }

}
