// Stand-in for the Udesk customer-service SDK (cn.udesk.UdeskSDKManager), written from how SettingActivity
// calls it. There is no Udesk service here: setUserInfo records who signs in to the chat, logoutUdesk forgets
// them, and toLanuchChatAcitvity (sic) opens the chat screen (UdeskChatActivity) for that user.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;

import java.util.HashMap;
import java.util.Map;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    private String sdkToken;
    private Map<String, String> userInfo = new HashMap<>();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void logoutUdesk() {
        sdkToken = null;
        userInfo.clear();
    }

    public void setUserInfo(Context context, String token, Map<String, String> info) {
        sdkToken = token;
        userInfo = new HashMap<>(info);
    }

    public void toLanuchChatAcitvity(Context context) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        intent.putExtra("sdk_token", sdkToken);
        intent.putExtra("nick_name", userInfo.get("nick_name"));
        context.startActivity(intent);
    }
}
