/*
 * Computes the app's storage paths once, in a static block that runs when the class is first used.
 * Every path ends with a separator so file names can be appended directly. Only strings are built
 * here; no directory is created.
 */
package com.daltaria.orangeshare.storage;

import android.os.Environment;

import cn.alviro.xui.XuiContext;

import java.io.File;

/**
 * 常用的本地存储路径
 */
public final class StoragePaths {

    public static final String externalStorageDir;

    /**
     * Bare relative names, not joined to any base path here.
     */
    public static final String parentDir = "parent" + File.separator;
    public static final String teacherDir = "teacher" + File.separator;

    public static final String appDir;
    public static final String filesDir;
    public static final String dataDir;
    /**
     * One level below getCacheDir(), in a folder named cache; images, temp and videos all sit
     * under it.
     */
    public static final String cacheDir;
    public static final String imagesDir;
    public static final String tempDir;
    public static final String videosDir;
    public static final String logDir;

    static {

        externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        String AppPartDir = "examplecorp"; // 这里根据实际情况替换

        //1、程序数据的保存目录
        appDir = externalStorageDir + AppPartDir + File.separator;

        // XuiContext.getAppContext() must be ready before this class is first touched, since
        // filesDir and cacheDir are read from it.
        filesDir = XuiContext.getAppContext().getFilesDir().getAbsolutePath() +File.separator;

        //2.1、持久化的数据
        dataDir = filesDir + "data" + File.separator;

        //2.2、缓存数据
        cacheDir = XuiContext.getAppContext().getCacheDir().getAbsolutePath()+File.separator+ "cache" + File.separator;

        //3.1、图片缓存
        imagesDir = cacheDir + "images" + File.separator;

        //3.2、临时文件
        tempDir = cacheDir + "temp" + File.separator;

        //3.3、视频临时文件
        videosDir = cacheDir + "videos" + File.separator;

        //4、日志存放目录
        logDir = appDir + "log" + File.separator;
    }

}
