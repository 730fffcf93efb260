package com.daltaria.orangeshare.model.upload;

import com.daltaria.db.entity.UploadFileEntity;
import com.daltaria.orangeshare.model.ErrorCallback;

/**
 * Progress and outcome of file uploads. onFinished comes once per file, with the remote cosPath
 * and the local filePath exactly as it was queued.
 */
public interface UploadCallback extends ErrorCallback {
    /**
     * progress is a percentage of all queued bytes; speed is in bytes per second.
     */
    void onProgress(int progress, long currentSize, long totalSize, long speed);

    void onFinished(UploadFileEntity fileInfo);
}
