package com.calverex.app.ui.presentation.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calverex.app.R;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.gcm.GCMNotification;
import com.calverex.app.ui.activities.StartActivity;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity;

/**
 * Shared base of the app's notifications: a default builder, the default tap target, the job and
 * receiver-action intents, and posting through the NotificationManager.
 */
public abstract class BaseNotification {

    protected final Context context;
    private final NotificationManager notificationManager;

    public BaseNotification(Context context) {
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Small icon, app name as title, dismissed when tapped. No channel: the app targets SDK 23.
     */
    protected NotificationCompat.Builder getDefaultBuilder() {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.filled)
                .setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(true);
    }

    /**
     * Opens the app through StartActivity; a push carrying a link opens it as a deep link.
     */
    protected PendingIntent getDefaultIntent(GCMNotification gcmNotification) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(gcmNotification.getLink())) {
            intent.setData(Uri.parse(gcmNotification.getLink()));
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the job's details, optionally with its messages; requestCode keeps the PendingIntents
     * of different notifications apart.
     */
    protected PendingIntent getJobIntent(int requestCode, TaskItem task, boolean showMessages) {
        Intent intent = new Intent(context, JobDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(JobDetailsActivity.INTENT_EXTRA_TASK, task);
        intent.putExtra(JobDetailsActivity.INTENT_EXTRA_SHOW_MESSAGES, showMessages);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A broadcast of the given action with the task to NotificationActionsReceiver.
     */
    protected PendingIntent getActionIntent(String action, TaskItem task) {
        Intent intent = new Intent(context, NotificationActionsReceiver.class);
        intent.setAction(action);
        intent.putExtra(NotificationActionsReceiver.NOTIFICATION_EXTRA_TASK, task);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected void notify(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    protected void cancel(int id) {
        notificationManager.cancel(id);
    }
}
