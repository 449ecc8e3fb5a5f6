package com.calverex.app.ui.presentation.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calverex.app.R;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.viewmodel.mapper.JobETAMapper;

/**
 * The progress notification of the user's job: one at a time, replaced by each update. It opens
 * the job and offers its messages and, when the job allows it, its map.
 */
public class JobProgressNotification extends BaseNotification {

    private static final int NOTIFICATION_ID_JOB_PROGRESS = 790;

    public JobProgressNotification(Context context) {
        super(context);
    }

    /**
     * @param alert the push text; null (reminder) shows the job's ETA instead
     * @param appInForeground shown quietly while the app is on screen
     */
    public void update(String alert, TaskItem task, boolean appInForeground) {
        String text = TextUtils.isEmpty(alert) ? JobETAMapper.mapFull(context, task.getTaskETA()) : alert;
        NotificationCompat.Builder builder = getDefaultBuilder();
        builder.setPriority(appInForeground ? NotificationCompat.PRIORITY_LOW : NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(task.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setContentIntent(getJobIntent(NOTIFICATION_ID_JOB_PROGRESS, task, false));
        if (!appInForeground) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        if (task.getProvider() != null) {
            builder.addAction(R.drawable.ic_chat_white_24dp, context.getString(R.string.notification_action_message),
                    getActionIntent(NotificationActionsReceiver.NOTIFICATION_ACTION_MSG_PROVIDER, task));
        }
        if (task.getPermissions() != null && task.canViewMap()) {
            builder.addAction(R.drawable.ic_location_on_24dp, context.getString(R.string.notification_action_map),
                    getActionIntent(NotificationActionsReceiver.NOTIFICATION_ACTION_OPEN_JOB_MAP, task));
        }
        notify(NOTIFICATION_ID_JOB_PROGRESS, builder.build());
    }

    public void dismissAll() {
        cancel(NOTIFICATION_ID_JOB_PROGRESS);
    }
}
