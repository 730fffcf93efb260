package com.daltaria.orangeshare.util;

import android.text.TextUtils;

import com.daltaria.orangeshare.storage.StoragePaths;

import java.io.File;

public final class FileNameUtils {
    private static long lastName;

    /**
     * Names the file after the current millisecond, or one past the last name given, so no two
     * calls get the same path. A null or empty ext becomes "temp". The temp directory is created if missing.
     */
    public static synchronized String createFileName(String ext) {
        new File(StoragePaths.tempDir).mkdirs();
        lastName = Math.max(System.currentTimeMillis(), lastName + 1);
        return StoragePaths.tempDir + lastName + "." + (TextUtils.isEmpty(ext) ? "temp" : ext);
    }
}
