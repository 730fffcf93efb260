// Stand-in for RongCloud PushLib 2.x PushMessageReceiver (compile-level): there is no Rong push service here,
// so no broadcast ever reaches it; subclasses decide per notification (true = app handles it).
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
