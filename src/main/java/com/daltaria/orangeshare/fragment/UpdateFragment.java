/*
 * Downloads a file from a given URL, shows progress in a dialog, and then hands the downloaded
 * file to the system package installer. A caller sets the URL and cancelability before the
 * fragment's data is initialized, because initData reads them. initData checks the network, asks
 * for confirmation when the device is not on Wi-Fi, and then calls startDownload. The download
 * callback drives the progress dialog, and dismissing that dialog cancels an unfinished download
 * and pops the fragment off the back stack. When the fragment is not cancelable, the app process
 * is killed after the installer starts.
 */
package com.daltaria.orangeshare.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltaria.orangeshare.AppResources.AppLayout;
import com.daltaria.orangeshare.AppResources.AppString;
import com.daltaria.orangeshare.storage.StoragePaths;

import cn.alviro.xui.cache.CacheManager;
import cn.alviro.xui.cache.CacheItem;
import cn.alviro.xui.cache.Downloadable;
import cn.alviro.xui.cache.DownloadTask;
import cn.alviro.xui.dialog.ConfirmDialog;
import cn.alviro.xui.dialog.ProgressDialog;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.event.NetworkEvent;
import cn.alviro.xui.fragment.AbstractFragment;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;

import java.io.File;

public class UpdateFragment extends AbstractFragment {
    /**
     * When this is empty, initData starts nothing.
     */
    private String downloadUrl;
    /**
     * Set by startDownload; the dismiss listener reads it to cancel an unfinished download.
     */
    private DownloadTask downloadTask;
    /**
     * Defaults to true. False makes the progress dialog non-cancelable and kills the process once
     * the installer has been launched.
     */
    private boolean cancelable = true;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return AppLayout.fragment_update;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected void initData() {
        super.initData();
        if (!StringUtil.isEmpty(downloadUrl)) {
            // With no connection the user gets only a toast, with no dialog and no download.
            if (!NetworkEvent.isNetworkConnected()) {
                ToastUtil.showToast(AppString.connect_server_failed);
            } else if (!NetworkEvent.isWifiConnected()) {
                // On mobile data the user must confirm first. The dialog is not cancelable and
                // ignores outside touches, so only its buttons close it.
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
                builder.setTitle(ResourceHelper.getString(AppString.reminder))
                        .setContent(ResourceHelper.getString(AppString.download_no_wifi_notice))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setConfirmListener(new ConfirmDialog.ConfirmDialogBuilder.ConfirmListener() {
                            @Override
                            public void onResult(boolean b) {
                                // A false result, meaning the user declined, leaves the fragment
                                // without a download.
                                if (b) {
                                    // Posted to the UI thread because startDownload builds and
                                    // shows a dialog.
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startDownload();
                                        }
                                    });
                                }
                            }
                        })
                        .show();
            } else {
                startDownload();
            }
        }
    }

    protected void startDownload() {
        // The download reports on its own thread, maybe at once, so the dialog it updates is
        // shown first.
        progressDialog = new ProgressDialog.ProgressDialogBuilder(getActivity())
                .setContent(ResourceHelper.getString(AppString.downloading))
                .setProgress(0)
                .setShowCancel(false)
                .setShowOk(false)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(false)
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissal also follows success and errors, so the task is cancelled only
                        // while it is still running. In every case the fragment then leaves the
                        // back stack.
                        if (!downloadTask.isFinished()) {
                            downloadTask.cancel();
                        }
                        getFragmentManager().popBackStack();
                    }
                }).create();
        progressDialog.show();

        // The URL is also the cache key that onFinish removes after copying the file.
        downloadTask = CacheManager.getInstance().download(downloadUrl, new Downloadable.DownloadCallback() {
            @Override
            public void onError(int resultCode, CacheItem downloadItem) {
                // An error shows a toast and dismisses the dialog, which through the dismiss
                // listener also pops the fragment.
                ToastUtil.showToast(ResourceHelper.getString(AppString.download_failed));
                progressDialog.dismiss();
            }

            @Override
            public void onCancel(CacheItem downloadItem) {

            }

            @Override
            public void onProgress(CacheItem downloadItem) {
                // Passes the item's progress straight to the dialog, which started at 0.
                progressDialog.setProgress(downloadItem.getProgress());
                LogUtil.logDebug(downloadItem.getUrl(), downloadItem.getProgress());
            }

            @Override
            public void onFinish(CacheItem downloadItem) {
                // Only the last path segment of the cached file name is kept and appended to the
                // app directory. For example, a cached name of a/b/app.apk becomes appDir +
                // app.apk.
                String target = StoragePaths.appDir + new File(downloadItem.getFileName()).getName();
                // The copy must come first, because the cache entry for this URL is dropped on the
                // next line.
                FileUtil.copyFile(downloadItem.getFilePath(), target);
                CacheManager.getInstance().removeCache(downloadUrl);

                // Opens the copied file through a file URI with the Android package-archive MIME
                // type, so the system installer handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(target)), "application/vnd.android.package-archive");
                startActivity(intent);

                progressDialog.dismiss();
                // With a non-cancelable download, the app does not keep running after it hands off
                // to the installer.
                if (!cancelable) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
}
