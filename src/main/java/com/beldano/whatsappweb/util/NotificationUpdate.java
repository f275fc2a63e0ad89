/*
 * A context wrapper that creates the update channel when it is constructed and then builds
 * notifications for that channel. Callers construct one, take getChannelNotification(), and post
 * the result through getManager(). ScreensTest expects the update screen to post it under id 1.
 */
package com.beldano.whatsappweb.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.beldano.whatsappweb.R;

/**
 * Posts the "update available" notification on its own channel.
 */
public class NotificationUpdate extends ContextWrapper {

    private static final String CHANNEL_ID = "update";

    public NotificationUpdate(Context base) {
        super(base);
        // Channels exist only from Android O; before it the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the single channel and updates its
            // name, so repeated construction makes no duplicates.
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.update_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public NotificationManager getManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationCompat.Builder getChannelNotification() {
        // Auto-cancel removes the notification when it is tapped; no content intent is set here,
        // so any tap action must be added by the caller on the returned builder.
        return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.update_title))
                .setContentText(getString(R.string.update_text))
                .setSmallIcon(R.drawable.ic_logo)
                .setAutoCancel(true);
    }
}
