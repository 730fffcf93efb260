package com.daltaria.orangeshare.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {
    /** The app's preferences, and the key of the settings switch 消息提醒 kept there (on unless turned off). */
    public static final String PREFERENCES = "orangeconfig";
    public static final String MESSAGE_NOTICE = "messageNotice";

    /**
     * Always posts with id 1, so each call replaces the previous notification from this helper. It
     * is dismissed when tapped, and DEFAULT_ALL turns on the default sound, vibration and lights.
     * Nothing is posted while 消息提醒 is off.
     */
    public static void showNotification(Context context, String title, String content, PendingIntent intent, int icon) {
        if (!context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(MESSAGE_NOTICE, true)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(icon);
        notificationManager.notify(1, builder.build());
    }
}
