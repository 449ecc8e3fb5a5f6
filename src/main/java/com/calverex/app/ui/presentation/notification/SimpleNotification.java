/*
 * Shows a plain text notification from a push message. The message's alert text fills both the
 * collapsed content and the expanded big-text style, and a tap fires the base class's default
 * intent. Every notification is posted under the same fixed id.
 */
package com.calverex.app.ui.presentation.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.calverex.app.gcm.GCMNotification;

public class SimpleNotification extends BaseNotification {

    /**
     * Passed to notify for every message, so all simple notifications share this one id.
     */
    private static final int NOTIFICATION_ID_SIMPLE = 789;

    public SimpleNotification(Context context) {
        super(context);
    }

    public void show(GCMNotification gcmNotification) {
        build(gcmNotification);
    }

    private Notification build(GCMNotification gcmNotification) {
        NotificationCompat.Builder builder = getDefaultBuilder();
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(gcmNotification.getAlert()))
                .setContentText(gcmNotification.getAlert())
                .setContentIntent(getDefaultIntent(gcmNotification));

        notify(NOTIFICATION_ID_SIMPLE, builder.build());

        return builder.build();
    }

}
