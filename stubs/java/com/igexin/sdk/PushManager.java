// Stand-in for the GeTui SDK PushManager, written from how this app calls it. The client id is a UUID made
// once per install and kept in SharedPreferences "getui". Once both initialize() and registerPushIntentService()
// have been called, onReceiveClientId(ctx, id) is delivered (on the calling thread) to a new instance of the
// registered GTIntentService subclass.
// TEST ENTRY: receiveTransmitMessage(ctx, payload) hands a transmit (pass-through) payload, as the GeTui server
// would push it, to onReceiveMessageData of the registered service; like the SDK, it reaches only a service
// declared in the manifest.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean initialized;
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String id = prefs.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", id).apply();
        }
        return id;
    }

    public void initialize(Context context) {
        initialized = true;
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        serviceClass = service;
        deliverClientId(context);
    }

    /** Test entry: an incoming transmit message; false when no service is registered and declared. */
    public boolean receiveTransmitMessage(Context context, byte[] payload) {
        if (!initialized || serviceClass == null) {
            return false;
        }
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
            serviceClass.newInstance().onReceiveMessageData(context, new GTTransmitMessage(payload));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliverClientId(Context context) {
        if (!initialized || serviceClass == null) {
            return;
        }
        try {
            serviceClass.newInstance().onReceiveClientId(context, getClientid(context));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
