/*
 * The application object keeps a static reference to itself. In onCreate it starts the shared UI
 * context, cache, database, activity tracking, network events, image loading, IM, push and WeChat
 * modules before any activity runs. getInstance returns null until onCreate has run. showSignIn
 * logs the current user out and opens the phone-number sign-in screen, prefilled from the last
 * cached user.
 */
package com.daltaria.orangeparent;

import android.app.Application;
import android.content.Intent;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.activity.ActivityStack;
import cn.alviro.xui.cache.CacheManager;
import cn.alviro.xui.cache.CacheStoreHolder;
import cn.alviro.xui.event.NetworkEvent;

import com.daltaria.orangeparent.activity.SignInWithPhoneNumberActivity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.im.IMManager;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.push.GTPushMessageService;
import com.daltaria.orangeshare.storage.StoragePaths;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 家长端应用：启动时初始化各模块
 */
public class App extends Application {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static App instance;

    private IWXAPI wxApi;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any module starts, so getInstance is already non-null while they initialise.
        instance = this;

        XuiContext.init(this);
        CacheStoreHolder.init(this);
        FlowManager.init(this);
        CacheManager.init(StoragePaths.cacheDir);
        ActivityStack.getInstance().register(this);
        NetworkEvent.register();
        // ImageLoader must be initialised here, before any view calls
        // ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        IMManager.init(this);
        PushManager.getInstance().initialize(this);
        // Registered on the same PushManager right after its initialize call.
        PushManager.getInstance().registerPushIntentService(this, GTPushMessageService.class);
        // The last argument asks the WeChat SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 微信是否已安装
     */
    public boolean isWxAvailable() {
        // Depends on wxApi, which exists only after onCreate.
        return wxApi.isWXAppInstalled();
    }

    /**
     * 退出当前用户，打开登录界面，显示上次登录用户的手机号和头像
     */
    public void showSignIn() {
        UserModel userModel = UserProvider.getInstance().getUser();
        userModel.logout();
        // Read after logout, so the cached user must survive logout. When there is none, both
        // extras are empty strings.
        UserEntity lastUser = userModel.getCachedUser();

        Intent intent = new Intent(this, SignInWithPhoneNumberActivity.class);
        // Needed because an Application context has no task of its own to start an activity in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phoneNumber", lastUser == null ? "" : lastUser.getPhoneNumber());
        intent.putExtra("logoUrl", lastUser == null ? "" : lastUser.getHeadIcon());
        startActivity(intent);
    }
}
