/*
 * Shows the installed version and lets the user open the bundled service agreement or ask the
 * server for the latest app release. The activity is its own AppInfoCallback: a tap on the update
 * row calls presenter.loadAppInfo, and the presenter answers through onAppInfo or onError.
 * onAppInfo compares the server version with the installed one. It then either offers a download
 * dialog or reports that the app is current, and a confirmed download hands the package URL to an
 * UpdateFragment. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.daltaria.orangeparent.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.activity.WebViewActivity;
import cn.alviro.xui.dialog.ConfirmDialog;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.VersionUtils;
import cn.alviro.xui.util.ViewUtils;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.callback.AppInfoCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.AppInfoEntity;
import com.daltaria.orangeshare.fragment.UpdateFragment;
import com.daltaria.orangeshare.presenter.AppInfoPresenter;
import com.daltaria.orangeshare.presenter.impl.AppInfoPresenterImpl;
import com.daltaria.orangeshare.util.DeviceInfo;

public class AboutUsActivity extends AbstractActivity implements AppInfoCallback {

    protected TextView versionName;
    /**
     * Created with the activity but only wired to it by attachView in onCreate; loadAppInfo is
     * called only after that, from a click.
     */
    protected AppInfoPresenter presenter = new AppInfoPresenterImpl();

    @Override
    public void onError(int code, String msg) {
        // Only the status code is shown, converted to a message by ErrorConvert; the msg text is
        // not displayed.
        ToastUtil.showToast(ErrorConvert.convert(code));
    }

    @Override
    public void onAppInfo(AppInfoEntity appInfo) {
        // The dialog and toasts are built inside a Runnable handed to ThreadUtils.runOnUiThread
        // rather than on whatever thread the presenter calls back on.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String currentVersion = DeviceInfo.getAppVersionName();
                try {
                    // A positive compareVersion result means the server's versionNo ranks above
                    // the installed name; zero or negative goes to the up-to-date toast. Any
                    // exception from the comparison or the dialog is only printed, so the user
                    // sees nothing in that case.
                    boolean needUpdate = (VersionUtils.compareVersion(appInfo.getVersionNo(), currentVersion) > 0);
                    if (needUpdate) {
                        // The dialog body is the new version number on one line with the release
                        // notes below it.
                        String showContent = appInfo.getVersionNo() + "\n" + appInfo.getContent();
                        final String packageUrl = appInfo.getPackageUrl();
                        //显示是否升级
                        new ConfirmDialog.ConfirmDialogBuilder(AboutUsActivity.this).setTitle(ResourceHelper.getString(R.string.version_update_notice)).
                                setContent(showContent).setShowCancel(true).setOkText(ResourceHelper.getString(R.string.download)).setConfirmListener(new ConfirmDialog.ConfirmDialogBuilder.ConfirmListener() {
                            @Override
                            public void onResult(boolean isConfirm) {
                                if (isConfirm) {
                                    // An empty or null URL cannot be downloaded, so the user gets
                                    // an error toast instead of an UpdateFragment.
                                    if (TextUtils.isEmpty(packageUrl)) {
                                        LogUtil.logDebug(new Object[]{"downloadUrl:" + packageUrl});
                                        ToastUtil.showToastSafe(ResourceHelper.getString(R.string.download_url_error));
                                    } else {
                                        UpdateFragment updateFragment = new UpdateFragment();
                                        updateFragment.setDownloadUrl(packageUrl);
                                        FragmentManager fragmentManager = getFragmentManager();
                                        // The fragment has no view and is added by tag;
                                        // commitAllowingStateLoss lets the commit go through even
                                        // after the activity state has been saved, where commit
                                        // would throw.
                                        fragmentManager.beginTransaction().add(updateFragment, "update_fragment")
                                                .commitAllowingStateLoss();
                                    }
                                }
                            }
                        }).show();
                    } else {
                        ToastUtil.showToastRes(R.string.current_version_is_last);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that ViewUtils reports as blocked are dropped before any handling.
        if (!ViewUtils.isClickBlocked(v)) {
            switch (v.getId()) {
                case R.id.view_service: {
                    // Opens the agreement page packaged in the app's assets in the shared
                    // WebViewActivity, with a header titled from resources.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("web_site", "file:///android_asset/android/about-new.html");
                    intent.putExtra("head_title", ResourceHelper.getString(R.string.service_agreement));
                    intent.putExtra("show_header", true);
                    startActivity(intent);
                }
                break;
                case R.id.view_check_for_updates:
                    // Starts the server check; the answer comes back through onAppInfo or onError.
                    presenter.loadAppInfo("P", "android");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_us);
        versionName = findView(R.id.txt_version_name);
        // The label shows the same installed version name that onAppInfo compares against.
        versionName.setText(DeviceInfo.getAppVersionName());

        findView(R.id.view_service).setOnClickListener(this);
        findView(R.id.view_check_for_updates).setOnClickListener(this);
        // Attach comes last, after the views and click listeners exist.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, undoing the attach made in onCreate.
        presenter.detachView();
        super.onDestroy();
    }
}
