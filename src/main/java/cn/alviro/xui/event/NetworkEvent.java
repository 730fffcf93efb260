/*
 * Tracks connectivity for the whole process. register hooks one static ConnectionReceiver to
 * CONNECTIVITY_ACTION on the app context, and each broadcast reads the active network and notifies
 * the shared static listener list. A missing network, or the first non-CONNECTED broadcast after a
 * connected one, sends onConnectionChanged(false). A CONNECTED network that differs from the one
 * remembered in the receiver's static fields sends onNetworkTypeChanged, saying whether it is
 * Wi-Fi. isNetworkConnected and isWifiConnected query the current state directly and do not use
 * that memory.
 */
package cn.alviro.xui.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class NetworkEvent {

    public interface NetworkListener {
        void onNetworkTypeChanged(boolean isWifi);

        void onConnectionChanged(boolean connected);
    }

    /**
     * Static, so every caller shares it and the receiver iterates it on each broadcast; entries
     * stay until removeListener drops them, which matches by equals.
     */
    private static List<NetworkListener> listeners = new ArrayList<>();
    /**
     * One receiver instance, so register and unregister act on the same object; Android's
     * unregisterReceiver throws IllegalArgumentException if it was never registered, so call
     * unregister only after register.
     */
    private static ConnectionReceiver connectionReceiver = new ConnectionReceiver();

    /**
     * 注册网络状态广播
     */
    public static void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so it is not tied to any activity's lifetime.
        XuiContext.getAppContext().registerReceiver(connectionReceiver, filter);
    }

    /**
     * 增加监听器
     */
    public static void addListener(NetworkListener listener) {
        // Compares by identity so the same instance is never added twice; a duplicate would
        // receive every event twice.
        for(int i = 0; i < listeners.size(); i++){
            if(listeners.get(i) == listener){
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * 移除监听器（如界面销毁时）
     */
    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    /**
     * 反注册
     */
    public static void unregister() {
        XuiContext.getAppContext().unregisterReceiver(connectionReceiver);
    }


    /**
     * 判断网络连接状态
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) XuiContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any exception from the ConnectivityManager is logged and reported as not connected.
        try {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            // True only when an active network exists and its detailed state is CONNECTED; a
            // connecting or suspended network gives false.
            return activeNetworkInfo != null
                    && activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
        } catch (Exception e) {
            LogUtil.logError("getActiveNetworkInfo failed.");
        }
        return false;
    }

    /**
     * 判断Wifi状态
     */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) XuiContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            // The ternary applies after the &&: no active network or not CONNECTED gives false;
            // otherwise true only for TYPE_WIFI, so a connected mobile network gives false.
            return activeNetworkInfo != null
                    && activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED ? activeNetworkInfo
                    .getType() == ConnectivityManager.TYPE_WIFI
                    : false;
        } catch (Exception e) {
            LogUtil.logError("getActiveNetworkInfo failed.");
        }
        return false;
    }


    public static class ConnectionReceiver extends BroadcastReceiver {

        public static NetworkInfo theLastNetworkInfo = null;

        public static WifiInfo theLastWifiInfo = null;

        /**
         * Whether the previous broadcast saw a connected network; it starts true so the first
         * non-CONNECTED broadcast does notify.
         */
        public static boolean bCon = true;

        public static String TAG = "mars.ConnectionReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            if (null != context && null != intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo;
                // A failure reading the active network is treated like having none, which reports
                // a disconnect.
                try {
                    activeNetInfo = cm.getActiveNetworkInfo();
                } catch (Exception e) {
                    Log.i(TAG, "getActiveNetworkInfo failed.");
                    activeNetInfo = null;
                }
                onNetworkInfoChanged(context, activeNetInfo);
            }
        }

        public void onNetworkInfoChanged(Context context, NetworkInfo activeNetInfo) {

            // With no active network, both remembered networks are cleared so the next connection
            // counts as a change, and every non-null listener is told it is disconnected, even if
            // it was already told.
            if (null == activeNetInfo) {

                theLastNetworkInfo = null;
                theLastWifiInfo = null;

                for(NetworkListener listener:listeners){
                    if(null != listener)
                        listener.onConnectionChanged(false);
                }

            } else {

                if (activeNetInfo.getDetailedState() != NetworkInfo.DetailedState.CONNECTED) {

                    // Only the step from connected to not connected notifies; later non-CONNECTED
                    // broadcasts stay silent until a CONNECTED one sets bCon back to true.
                    if (bCon) {
                        theLastNetworkInfo = null;
                        theLastWifiInfo = null;

                        for(NetworkListener listener:listeners){
                            if(null != listener)
                                listener.onConnectionChanged(false);
                        }
                    }

                    bCon = false;

                } else {

                    // Called for its side effects: when the network differs, it notifies
                    // onNetworkTypeChanged and stores the new network.
                    if (!isNetworkChanged(context, activeNetInfo)) {
                    }

                    bCon = true;
                }
            }
        }

        /**
         * Returns true after notifying listeners unless the network matches the remembered one.
         * Example: two broadcasts for the same Wi-Fi (same BSSID, SSID and network id) notify only
         * on the first, because the first stores theLastWifiInfo.
         */
        public boolean isNetworkChanged(Context context, NetworkInfo orignalActiveNetInfo) {
            boolean bChanged = true;
            boolean bWifi = orignalActiveNetInfo.getType() == ConnectivityManager.TYPE_WIFI;

            if (bWifi) {

                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo currentWifiInfo = wm.getConnectionInfo();

                if (null != currentWifiInfo && null != theLastWifiInfo
                        && theLastWifiInfo.getBSSID().equals(currentWifiInfo.getBSSID())
                        && theLastWifiInfo.getSSID().equals(currentWifiInfo.getSSID())
                        && theLastWifiInfo.getNetworkId() == currentWifiInfo.getNetworkId()) {

                    Log.w(TAG, "Same Wifi, do not NetworkChanged");
                    bChanged = false;

                } else {
                    // Stored even when null, so a later match needs both readings to be non-null.
                    theLastWifiInfo = currentWifiInfo;
                }

            } else {

                // Non-Wi-Fi networks match when extra info, subtype and type are all equal, or
                // when both extra infos are null and subtype and type are equal.
                if (null != theLastNetworkInfo && null != theLastNetworkInfo.getExtraInfo()
                        && null != orignalActiveNetInfo.getExtraInfo()
                        && theLastNetworkInfo.getExtraInfo().equals(orignalActiveNetInfo.getExtraInfo())
                        && theLastNetworkInfo.getSubtype() == orignalActiveNetInfo.getSubtype()
                        && theLastNetworkInfo.getType() == orignalActiveNetInfo.getType()) {

                    bChanged = false;
                } else if (null != theLastNetworkInfo && null == theLastNetworkInfo.getExtraInfo()
                        && null == orignalActiveNetInfo.getExtraInfo()
                        && theLastNetworkInfo.getSubtype() == orignalActiveNetInfo.getSubtype()
                        && theLastNetworkInfo.getType() == orignalActiveNetInfo.getType()) {

                    Log.w(TAG, "Same Network, do not NetworkChanged");
                    bChanged = false;
                }
            }

            if (bChanged) {

                for(NetworkListener listener:listeners){
                    if(null != listener)
                        listener.onNetworkTypeChanged(bWifi);
                }

                // Stored only on change, for Wi-Fi as well as other types, so the next comparison
                // uses this network.
                theLastNetworkInfo = orignalActiveNetInfo;
            }

            return bChanged;
        }
    }

}
