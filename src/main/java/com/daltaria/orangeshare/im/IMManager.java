/*
 * Sets up and manages the app's RongIM messaging connection through static state and static
 * methods. init must run first, and it does its work only in the app's main process or in the
 * io.rong.push process. There it swaps the default extension module, registers the two push
 * message types and the receiver, and installs connection and network listeners before it sets
 * initialized. connect is ignored until then, and on success it installs the user-info provider
 * and reports the user id. Other helpers push contact names and icons into RongIM's cache, remove
 * non-private conversations, and log out.
 */
package com.daltaria.orangeshare.im;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.event.NetworkEvent;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.AppResources.AppDrawable;
import com.daltaria.orangeshare.AppResources.AppString;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.im.message.NoticePushMessage;
import com.daltaria.orangeshare.im.message.StatusPushMessage;
import com.daltaria.orangeshare.model.provider.ContactProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public final class IMManager {
    /**
     * Told with a localized message when another client kicks this connection offline; set through
     * setListener.
     */
    private static ConnectListener listener;
    /**
     * Told each time the connection status becomes CONNECTED, when it is non-null.
     */
    private static ConnectedListener connectedListener;
    /**
     * Set only at the end of an init that runs in a matching process; connect refuses to run while
     * this is false.
     */
    private static boolean initialized = false;

    public static void init(Context context) {
        // Finds this process's name by matching its pid among the running app processes. If no
        // process matches, the name stays null and no initialization happens.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }

        // Only the main process, named after the package, and the io.rong.push process initialize
        // RongIM. Any other process of the app skips everything and stays uninitialized.
        if (context.getApplicationInfo().packageName.equals(processName) || "io.rong.push".equals(processName)) {
            RongIM.init(context, "YOUR_RONGCLOUD_APP_KEY");
            // Replaces the built-in default extension module with PluginExtensionModule, which
            // offers only the image plugin. If no default module is registered, nothing is
            // swapped.
            List<IExtensionModule> ms = RongExtensionManager.getInstance().getExtensionModules();
            IExtensionModule defaultModule = null;
            if (ms != null) {
                for (IExtensionModule module : ms) {
                    if (module instanceof DefaultExtensionModule) {
                        defaultModule = module;
                        break;
                    }
                }
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    RongExtensionManager.getInstance().registerExtensionModule(new PluginExtensionModule());
                }
            }

            // The two custom push types are registered so that incoming content becomes
            // StatusPushMessage or NoticePushMessage, which MessageReceiver routes to the push
            // provider.
            RongIM.registerMessageType(StatusPushMessage.class);
            RongIM.registerMessageType(NoticePushMessage.class);
            RongIM.setOnReceiveMessageListener(new MessageReceiver());

            // Resolved once here so that the listener below reuses the same string.
            final String kickedMessage = ResourceHelper.getString(AppString.kicked_of_by_other_devices);
            RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(ConnectionStatus connectionStatus) {
                    LogUtil.logDebug("IM connection status", connectionStatus.getMessage());
                    // Being kicked offline by another client is forwarded only when a listener is
                    // set; otherwise it is only logged.
                    if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT == connectionStatus &&
                            listener != null) {
                        listener.onKickedOut(kickedMessage);
                    }
                    if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && connectedListener != null) {
                        connectedListener.onConnected();
                    }
                }
            });

            // Each network type change, such as Wi-Fi to mobile, reconnects with the current
            // user's IM token when a user is logged in. The callback passed is null, so the
            // outcome is only logged.
            NetworkEvent.addListener(new NetworkEvent.NetworkListener() {
                @Override
                public void onConnectionChanged(boolean isConnected) {
                    LogUtil.logDebug("network statue open", isConnected);
                }

                @Override
                public void onNetworkTypeChanged(boolean isWifi) {
                    LogUtil.logDebug("network statue isWifi", isWifi);
                    UserEntity userEntity = UserProvider.getInstance().getUser().getCurrentUser();
                    if (userEntity != null) {
                        connect(userEntity.getImToken(), null);
                    }
                }
            });

            initialized = true;
        }
    }

    public static void setListener(ConnectListener listener) {
        IMManager.listener = listener;
    }

    public static void connect(final String token, final IMCallback callback) {
        // Before init has succeeded, this only logs an error and returns. The callback may be
        // null, and each branch below checks it.
        if (!initialized) {
            LogUtil.logError("IM", "do connection again after RongIM onCreateView");
            return;
        }
        LogUtil.logDebug("IM try connecting");

        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String userId) {
                // Success goes through onLoggedIn, so the caller hears of it only after the
                // provider is set.
                onLoggedIn(userId);
            }

            @Override
            public void onTokenIncorrect() {
                // The token is logged and the caller is told; no retry happens here.
                LogUtil.logDebug("IM_login", "onTokenIncorrect", token);
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            public void onLoggedIn(String userid) {
                LogUtil.logDebug("IM", "onSuccess", userid);
                /**
                 * 设置用户信息的提供者，供RongIM调用获取用户名称和头像信息。
                 */
                RongIM.setUserInfoProvider(new RongUserInfoProvider(), false);
                if (callback != null) {
                    callback.onSuccess(userid);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.logError("IM_login", "onError", JsonUtil.toJson(errorCode));
                if (callback != null) {
                    // RongIM's error code is converted to its integer value and its message for
                    // IMCallback.
                    callback.onError(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 把联系人信息更新到IM缓存
     */
    public static void refreshUserInfoCache() {
        // Runs on a background thread and pushes each stored contact's id, name and icon into
        // RongIM's user cache. A contact without an icon gets the default head drawable, as an
        // android.resource URI built from the package name and the resource id.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<ContactEntity> listDomain = ContactProvider.getInstance().getContact().getContacts();
                for (ContactEntity item : listDomain) {
                    String iconUrl = item.getHeadIcon();
                    if (StringUtil.isEmpty(iconUrl)) {
                        iconUrl = "android.resource://" + XuiContext.getAppContext().getPackageName() + "/" + AppDrawable.icon_head_default;
                    }
                    UserInfo userInfo = new UserInfo(item.getUserId(), item.getUserName(), Uri.parse(iconUrl));
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }
        });
    }

    public static void removeGroupConversations() {
        String userId;
        UserEntity userEntity = UserProvider.getInstance().getUser().getCurrentUser();
        if (userEntity != null) {
            userId = userEntity.getUserId();
        } else {
            userId = null;
        }

        // Fetches all conversations asynchronously and removes each one whose type is not PRIVATE,
        // so only one-to-one chats remain. A null list removes nothing, and a fetch error is only
        // logged by ConversationListCallback.
        RongIMClient.getInstance().getConversationList(new ConversationListCallback() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                onConversations(conversations);
            }

            public void onConversations(List<Conversation> conversations) {
                if (conversations != null) {
                    for (int i = 0; i < conversations.size(); i++) {
                        Conversation c = conversations.get(i);
                        if (c.getConversationType() != Conversation.ConversationType.PRIVATE) {
                            // Removal passes a null callback, so its result is not reported.
                            RongIMClient.getInstance().removeConversation(c.getConversationType(),
                                    c.getTargetId(), null);
                        }
                    }
                }
            }
        });
    }

    public static ConnectListener getListener() {
        return listener;
    }

    public static void logout() {
        // Only logs out of RongIM; the static listeners and the initialized flag keep their
        // values.
        RongIM.getInstance().logout();
        LogUtil.logDebug("IM logout");
    }

    /**
     * Base for conversation-list requests that only logs failures, so that subclasses implement
     * only onSuccess.
     */
    abstract static class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            LogUtil.logError("get conversation list", errorCode.getValue(), errorCode.getMessage());
        }
    }

    /**
     * Receives the kicked-offline message built in init.
     */
    public interface ConnectListener {
        void onKickedOut(String kickedMessage);
    }

    public interface ConnectedListener {
        void onConnected();
    }
}
