/*
 * Handles the Getui push SDK's callbacks. It stores the client id under "key_push_client_id",
 * where the login token request reads it, and turns "attendance" payloads into PushMessage objects
 * for the push provider. The remaining callbacks are empty.
 */
package com.daltaria.orangeshare.push;

import android.content.Context;

import cn.alviro.xui.cache.CacheStoreHolder;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.StringUtil;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.model.provider.PushProvider;

public class GTPushMessageService extends GTIntentService {

  @Override public void onReceiveServicePid(Context context, int i) {

  }

  @Override public void onReceiveClientId(Context context, String clentId) {
    LogUtil.logDebug("clientId", clentId);
    // Each new client id overwrites the one stored before.
    CacheStoreHolder.getStore().put("key_push_client_id", clentId);
  }

  @Override public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    byte[] payload = message.getPayload();

    if (payload == null) {
      LogUtil.logError("getui receive message data is null");
      return;
    }
    String payloadData = StringUtil.bytesToString(payload);

    LogUtil.logDebug("push message", payloadData);
    // map to entity
    final String TYPE_ATTENDANCE = "attendance";
    String type = JsonUtil.getJsonString(payloadData, "type");
    // Only the "attendance" type is handled; payloads of any other or missing type are logged
    // above and then ignored.
    if (TYPE_ATTENDANCE.equals(type)) {
      PushMessage pushEntity = JsonUtil.parseObject(payloadData, PushMessage.class);
      // The icon comes from app resources, overwriting any value parsed from the payload.
      pushEntity.iconResId = AppResources.drawable.ic_launcher_p;
      PushProvider.getInstance().getPush().acceptPush(pushEntity);
    }
  }

  @Override public void onReceiveOnlineState(Context context, boolean b) {

  }

  @Override public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

  }
}
