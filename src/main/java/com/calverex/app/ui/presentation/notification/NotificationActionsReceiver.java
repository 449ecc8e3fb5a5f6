/*
 * Handles taps on notification actions: onReceive reads the intent's action string and sends it
 * down one of three paths. The map and messages actions read the TaskItem extra and start the job
 * details screen in a new task, with a boolean extra that picks which part to show. The wearable
 * reply action injects the repository on demand and sends the reply text for that task. After any
 * non-null intent, whatever its action, a close-system-dialogs broadcast goes out. The context
 * from each onReceive is kept in a field that the navigation helpers read, so they only work after
 * onReceive has set it.
 */
package com.calverex.app.ui.presentation.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;
import android.util.Log;

import com.calverex.app.CalverexApplication;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity;

import javax.inject.Inject;

public class NotificationActionsReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationActionsReceiver.class.getSimpleName();

    /**
     * Key under which the remote input result carries the reply text; getMessageText reads it back
     * with the same key.
     */
    public static final String EXTRA_VOICE_REPLY = "extra_voice_reply";

    /**
     * Extras key for the task; every handler casts the value stored under it to TaskItem.
     */
    public static final String NOTIFICATION_EXTRA_TASK = "action_extra_task";

    /**
     * Set only by the explicit inject call in composeMessage, so it stays null on the map and
     * messages paths.
     */
    @Inject
    TaskRepository repository;

    /**
     * Overwritten on every onReceive and read later by the navigation helpers and composeMessage.
     */
    private Context context;

    /**
     * Action strings are compared with equals in onReceive; an action that matches none of the
     * three handled ones only triggers the close broadcast.
     */
    public static final String NOTIFICATION_ACTION_OPEN_JOB_MAP = "notification_action_open_job_map";
    public static final String NOTIFICATION_ACTION_MSG_PROVIDER = "notification_action_msg_provider";
    public static final String NOTIFICATION_ACTION_WEAR_MSG_PROVIDER = "notification_action_wear_msg_provider";
    public static final String NOTIFICATION_ACTION_CALL_PROVIDER = "notification_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "On receive");
        this.context = context;
        if (intent != null) {
            String notificationAction = intent.getAction();
            Log.d(TAG, "Action: " + notificationAction);
            if(NOTIFICATION_ACTION_OPEN_JOB_MAP.equals(notificationAction)) {
                openMap(intent.getExtras());
            } else if (NOTIFICATION_ACTION_MSG_PROVIDER.equals(notificationAction)) {
                openMessages(intent.getExtras());
            } else if (NOTIFICATION_ACTION_WEAR_MSG_PROVIDER.equals(notificationAction)) {
                composeMessage(intent);
            }

            // Close Notification Center
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    private void openMessages(Bundle extras) {
        final TaskItem task = (TaskItem) extras.get(NotificationActionsReceiver.NOTIFICATION_EXTRA_TASK);
        navigateToJobMessages(task);
    }

    private void openMap(Bundle extras) {
        final TaskItem task = (TaskItem) extras.get(NotificationActionsReceiver.NOTIFICATION_EXTRA_TASK);
        navigateToJobMap(task);
    }

    private void navigateToJobMessages(TaskItem taskItem) {
        Intent intent = new Intent(context, JobDetailsActivity.class);
        // Needed because the activity is started from a receiver's context, which is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(JobDetailsActivity.INTENT_EXTRA_TASK, taskItem);
        // This boolean extra is the only difference from navigateToJobMap, which sets the
        // show-map-once extra instead.
        intent.putExtra(JobDetailsActivity.INTENT_EXTRA_SHOW_MESSAGES, true);
        context.startActivity(intent);
    }

    private void navigateToJobMap(TaskItem taskItem) {
        Intent intent = new Intent(context, JobDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(JobDetailsActivity.INTENT_EXTRA_TASK, taskItem);
        intent.putExtra(JobDetailsActivity.INTENT_EXTRA_SHOW_MAP_ONCE, true);
        context.startActivity(intent);
    }

    /**
     * Injects the repository into this receiver first, then sends the reply only when the remote
     * input holds text; a missing or empty reply sends nothing.
     */
    private void composeMessage(Intent intent) {
        ((CalverexApplication)context.getApplicationContext()).getAppMainComponent().inject(this);

        CharSequence messageText = getMessageText(intent);
        // TextUtils.isEmpty is true for both null and zero length, so a null from getMessageText
        // is skipped here.
        if(!TextUtils.isEmpty(messageText)) {
            TaskItem taskItem = (TaskItem) intent.getExtras().get(NotificationActionsReceiver.NOTIFICATION_EXTRA_TASK);
            repository.sendMessage(taskItem.getIdString(), messageText.toString());
        }
    }

    /**
     * Obtain the text that the user typed into the
     * deferred input.
     */
    private CharSequence getMessageText(Intent intent) {
        // Returns null when the intent carries no remote input results, and that null flows back
        // to composeMessage.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence(EXTRA_VOICE_REPLY);
        }
        return null;
    }
}
