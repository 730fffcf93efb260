/*
 * Uploads local files one at a time by sending each file's bytes, Base64-encoded, in a request
 * body. uploadFiles first adds up the sizes of all files so that progress can be measured against
 * the whole batch, then starts upload on a private copy of the list. Each success reports progress
 * and the stored path, then starts the next file from inside the response callback, so only one
 * request is in flight at a time. The list copy and the running byte count are the only state that
 * passes from one step to the next.
 */
package com.daltaria.orangeshare.model.impl;

import android.util.Base64;

import cn.alviro.xui.util.FileUtil;

import com.daltaria.db.entity.UploadFileEntity;
import com.daltaria.orangeshare.model.ShareModel;
import com.daltaria.orangeshare.model.upload.UploadCallback;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.request.RequestParams;
import com.tencent.b.c.s;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads local files to the file server, one after another in the order given. The server
 * answers with the stored path (the cosPath), served at http://images.example/{cosPath}.
 */
public class ShareModelImpl implements ShareModel {

    @Override
    public String buildShareLink(String url) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void shareMessage(s params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void uploadFile(String path, UploadCallback uploadCallback) {
        // singletonList cannot be changed; this is fine because uploadFiles copies the list before
        // anything is removed.
        uploadFiles(Collections.singletonList(path), uploadCallback);
    }

    /**
     * The first failure ends the queue; the files after it are not sent.
     */
    @Override
    public void uploadFiles(List<String> paths, UploadCallback uploadCallback) {
        // File.length() is 0 for a missing file, so an unreadable path adds nothing to the total;
        // upload then stops at that file.
        long total = 0;
        for (String path : paths) {
            total += new File(path).length();
        }
        // The list is copied because upload removes each path as it goes, and the caller's list
        // must not change.
        upload(new ArrayList<>(paths), 0, total, System.currentTimeMillis(), uploadCallback);
    }

    private void upload(final List<String> paths, final long sent, final long total, final long start, final UploadCallback callback) {
        // An empty list ends the chain without any further callback, so the last onFinished is the
        // only sign that all files were sent.
        if (paths.isEmpty()) {
            return;
        }
        final String path = paths.remove(0);
        final byte[] bytes = FileUtil.readFileBytes(path);
        if (bytes == null) {
            // Stops the chain: the remaining paths are never tried.
            callback.onError(-103, path);
            return;
        }
        RequestParams body = new RequestParams();
        body.put("fileName", new File(path).getName());
        // NO_WRAP keeps the Base64 text on one line, without the line breaks that the DEFAULT flag
        // would insert.
        body.put("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
        ApiClient.getInstance().requestWithBody("http://api.service.example/v1/file/upload", body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String cosPath, String content) {
                long done = sent + bytes.length;
                long millis = Math.max(1, System.currentTimeMillis() - start);
                // Percent is measured against the batch total, and speed in bytes per second since
                // the batch started. For example, with total 300 and a first file of 100 bytes
                // done after 500 ms, the call gives 33, 100, 300 and 200. millis is at least 1 so
                // the speed division never divides by zero, and a zero total reports 100 percent.
                callback.onProgress(total == 0 ? 100 : (int) (done * 100 / total), done, total, done * 1000 / millis);
                UploadFileEntity fileInfo = new UploadFileEntity();
                fileInfo.filePath = path;
                fileInfo.cosPath = cosPath;
                fileInfo.totalLength = bytes.length;
                callback.onFinished(fileInfo);
                // The next file starts only after this one's answer has been handled; the byte
                // count sent so far is carried into the next call as done.
                upload(paths, done, total, start, callback);
            }
        });
    }
}
