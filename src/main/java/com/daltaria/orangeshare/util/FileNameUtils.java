package com.daltaria.orangeshare.util;

import android.text.TextUtils;

import com.daltaria.orangeshare.storage.StoragePaths;

import java.io.File;

public final class FileNameUtils {
    /**
     * Names the file after the current millisecond, so two calls in the same millisecond get the
     * same path. A null or empty ext becomes "temp". The temp directory is created if missing.
     */
    public static String createFileName(String ext) {
        new File(StoragePaths.tempDir).mkdirs();
        return StoragePaths.tempDir + System.currentTimeMillis() + "." + (TextUtils.isEmpty(ext) ? "temp" : ext);
    }
}
