/*
 * Settings screen that shows the cache size, stores a message-notice switch, and routes clicks to
 * change password, feedback, about, cache clearing, sign-out and online chat. The cache size is
 * measured on a new thread and posted to the UI thread; clearing the cache deletes the directory
 * in the background and then reruns that measurement. Changing the password first asks for the old
 * one in a dialog and checks its MD5 against the current user's stored password before opening
 * ModifySignInPasswordActivity. The notice switch reads and writes one boolean in
 * NotificationUtils' shared preferences.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.Md5Util;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.udesk.UdeskSDKManager;

import com.daltaria.orangeparent.App;
import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.widget.InputDialogFragment;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.storage.StoragePaths;
import com.daltaria.orangeshare.util.NotificationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 *
 */
public class SettingActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox messageNoticeBox;
    protected TextView cacheSizeText;

    /**
     * Taken when the activity object is constructed, and used later for the old-password check and
     * the chat user id.
     */
    protected UserModel userModel = UserProvider.getInstance().getUser();
    /**
     * Written by the worker thread in refreshCacheSize and read by the UI-thread runnable that it
     * posts.
     */
    private long cacheSize;//缓存大小

    @Override protected int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.setting);

        cacheSizeText = findView(R.id.txt_cache_size);
        // Must come after cacheSizeText is found, since the posted runnable writes into that view.
        refreshCacheSize();


        findViewById(R.id.view_modify_password).setOnClickListener(this);
        findViewById(R.id.view_submit_feedback).setOnClickListener(this);
        findViewById(R.id.view_about_us).setOnClickListener(this);
        findViewById(R.id.view_clear_cache).setOnClickListener(this);
        findViewById(R.id.view_log_out).setOnClickListener(this);
        findViewById(R.id.view_online_service).setOnClickListener(this);

        messageNoticeBox = findView(R.id.cbx_message_notice);
        // Defaults to checked when the preference has never been saved.
        messageNoticeBox.setChecked(getSharedPreferences(NotificationUtils.PREFERENCES, MODE_PRIVATE).getBoolean(NotificationUtils.MESSAGE_NOTICE, true));
        // The listener is set after setChecked, so the initial state is not written back as a
        // change.
        messageNoticeBox.setOnCheckedChangeListener(this);
    }

    private void refreshCacheSize() {
        // The directory walk runs off the main thread; only the text update is posted back to it.
        new Thread(new Runnable() {
            @Override public void run() {
                cacheSize = FileUtil.getDirSize(StoragePaths.cacheDir);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Shows the size as formatted by FileUtil.formatSizeMb, followed by " M".
                        cacheSizeText.setText(FileUtil.formatSizeMb(cacheSize) + " M");
                    }
                });
            }
        }).start();
    }

    @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the method returns.
        getSharedPreferences(NotificationUtils.PREFERENCES, MODE_PRIVATE).edit().putBoolean(NotificationUtils.MESSAGE_NOTICE, isChecked).commit();
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_modify_password: //修改密码
                {
                    final InputDialogFragment dialog = new InputDialogFragment();
                    // Keeps the dialog open on confirm so an empty or wrong entry can be retried;
                    // it is dismissed only on a match.
                    dialog.setDismissOnConfirm(false);
                    dialog.setTitle(ResourceHelper.getString(R.string.check_old_password));
                    dialog.setPasswordMode(true);
                    dialog.setMessage(ResourceHelper.getString(R.string.check_old_password_hint));
                    dialog.setMaxLength(20);
                    dialog.setListener(new InputDialogFragment.InputListener() {
                        @Override public void onCancel() {

                        }

                        @Override public void onConfirm(String input) {
                            if (StringUtil.isEmpty(input)) {
                                ToastUtil.showToast(R.string.input_password);
                            } else if (userModel.getCurrentUser().getPassword().equals(Md5Util.stringMd5(input))) {
                                dialog.dismissIfShowing();
                                Intent intent = new Intent(SettingActivity.this, ModifySignInPasswordActivity.class);
                                // Passes the plain-text old password on to the next screen.
                                intent.putExtra("old_password", input);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(R.string.password_error);
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "input_password");
                }

                break;
            case R.id.view_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.view_clear_cache://清除缓存
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Deletes the whole cache directory tree, then refreshes the shown size,
                        // which starts another thread to measure it.
                        FileUtil.deleteRecursively(StoragePaths.cacheDir);
                        ToastUtil.showToast(R.string.clear_cache_succeed);
                        refreshCacheSize();
                    }
                });

                break;
            case R.id.view_log_out: //退出登录
                // Sign-out is handed entirely to App.showSignIn.
                App.getInstance().showSignIn();
                 break;

            case R.id.view_submit_feedback: //意见反馈
                startActivity(new Intent(this, SubmitFeedbackActivity.class));
                break;
            case R.id.view_online_service:  //在线客服
                UserEntity entity = userModel.getCurrentUser();
                // Logs out of any earlier chat session before setting user info, so each open is
                // set up for the current user.
                UdeskSDKManager.getInstance().logoutUdesk();
                // With no current user, nothing is opened after the logout.
                if (entity != null){
                    String userId = entity.getUserId();
                    Map<String,String> infoMap = new HashMap<>();
                    // The user id serves as both the token and the nickname for the chat SDK.
                    infoMap.put("sdk_token",userId);
                    infoMap.put("nick_name",userId);
                    UdeskSDKManager.getInstance().setUserInfo(this,userId,infoMap);
                    UdeskSDKManager.getInstance().toLanuchChatAcitvity(this);
                }
                break;
        }
    }

}
