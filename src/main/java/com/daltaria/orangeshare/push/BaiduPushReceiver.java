/*
 * Receives Baidu push service callbacks and mostly logs them under TAG. Only onBind changes state,
 * keeping the first channel id it sees in the "orangeconfig" preferences. The message, click and
 * arrival callbacks also parse their custom content as JSON and read the optional "mykey" entry.
 * They catch malformed JSON, so a bad payload does not throw out of the receiver.
 */
package com.daltaria.orangeshare.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends PushMessageReceiver {
  /** TAG to Log */
  public static final String TAG = BaiduPushReceiver.class.getSimpleName();

  /**
   * Assigned in onBind from the context passed there; no other callback reads it.
   */
  private SharedPreferences preferences;


  /**
   * 解除绑定的结果。
   * @param context
   * @param errorCode 错误码。0表示执行成功；非0表示执行失败。
   * @param requestId 请求的id
   */
  @Override public void onUnbind(Context context, int errorCode, String requestId) {
    String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
    Log.d(TAG, responseString);

    // 解绑定成功
    if (errorCode == 0) {
      Log.d(TAG, "解绑成功");
    }
  }

  /**
   * 绑定请求的结果。
   * @param context BroadcastReceiver的执行Context
   * @param errorCode 绑定接口返回值，0 - 成功
   * @param appid 应用id
   * @param userId 应用user id
   * @param channelId 应用channel id
   * @param requestId 向服务端发起的请求id
   */
  @Override public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {

    // init config
    preferences = context.getSharedPreferences("orangeconfig", Context.MODE_PRIVATE);
    // 保存channelId
    if (TextUtils.isEmpty(preferences.getString("baiduChannelId", ""))) {
      // Only an empty stored value is replaced, so the first channel id is kept and later binds
      // with another id do not overwrite it; commit writes synchronously.
      preferences.edit().putString("baiduChannelId", channelId).commit();
    }

    String responseString = "onBind errorCode=" + errorCode + " appid="
        + appid + " userId=" + userId + " channelId=" + channelId
        + " requestId=" + requestId;
    Log.d(TAG, responseString);

    // 绑定成功
    if (errorCode == 0) {
      Log.d(TAG, "绑定成功");
    }
  }

  /**
   * Logs the tag list result; no state changes.
   */
  @Override public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
    Log.d(TAG, responseString);
  }

  @Override public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
    String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
        + " failTags=" + failTags + " requestId=" + requestId;
    Log.d(TAG, responseString);
  }

  /**
   * 接收透传消息
   */
  @Override public void onMessage(Context context, String message, String customContentString) {
    String messageString = "透传消息 onMessage=\"" + message
        + "\" customContentString=" + customContentString;
    Log.d(TAG, messageString);

    // 自定义内容获取方式，mykey对应自定义内容中设置的键
    if (!TextUtils.isEmpty(customContentString)) {
      // customContentString must be a JSON object; a JSON array or other text throws
      // JSONException, which is caught and printed so the callback returns normally.
      JSONObject customJson = null;
      try {
        customJson = new JSONObject(customContentString);
        String myvalue = null;
        // isNull is true for a missing key and for an explicit JSON null, so getString is reached
        // only when "mykey" holds a real value.
        if (!customJson.isNull("mykey")) {
          myvalue = customJson.getString("mykey");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 接收通知点击的函数。
   */
  @Override public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    String notifyString = "通知点击 onNotificationClicked title=\"" + title + "\" description=\""
        + description + "\" customContent=" + customContentString;
    Log.d(TAG, notifyString);

    // 自定义内容获取方式，mykey对应自定义内容中设置的键
    if (!TextUtils.isEmpty(customContentString)) {
      // Same custom-content parsing as onMessage, applied to the clicked notification.
      JSONObject customJson = null;
      try {
        customJson = new JSONObject(customContentString);
        String myvalue = null;
        if (!customJson.isNull("mykey")) {
          myvalue = customJson.getString("mykey");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
    String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
        + " failTags=" + failTags + " requestId=" + requestId;
    Log.d(TAG, responseString);
  }

  @Override public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    String notifyString = "通知到达 onNotificationArrived  title=\"" + title + "\" description=\""
        + description + "\" customContent=" + customContentString;
    Log.d(TAG, notifyString);

    // 自定义内容获取方式，mykey对应自定义内容中设置的键
    if (!TextUtils.isEmpty(customContentString)) {
      // Same custom-content parsing as onMessage, applied to the arrived notification.
      JSONObject customJson = null;
      try {
        customJson = new JSONObject(customContentString);
        String myvalue = null;
        if (!customJson.isNull("mykey")) {
          myvalue = customJson.getString("mykey");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
  }
}
