/*
 * Posts a high-priority chat notification for a job message. The title is the provider's first
 * name, or the job title when there is no provider. The body is the push alert, and tapping opens
 * the job with its messages shown. The reply action carries a RemoteInput whose text reaches
 * NotificationActionsReceiver as a broadcast.
 */
package com.calverex.app.ui.presentation.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.calverex.app.R;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.gcm.GCMNotification;

/**
 * A chat message from the provider of a job. Tapping opens the job's messages; the reply action
 * takes the answer inline (or on a wearable) and NotificationActionsReceiver sends it.
 */
public class ChatMessageNotification extends BaseNotification {

    /**
     * This fixed id makes each new chat message replace the previous one instead of stacking. It
     * is also the request code of the tap intent, which keeps that intent apart from the job
     * progress one.
     */
    private static final int NOTIFICATION_ID_CHAT = 791;

    public ChatMessageNotification(Context context) {
        super(context);
    }

    public void show(GCMNotification gcmNotification, TaskItem task) {
        String reply = context.getString(R.string.notification_action_reply);
        // The result key is the one NotificationActionsReceiver uses to read the reply text back.
        RemoteInput remoteInput = new RemoteInput.Builder(NotificationActionsReceiver.EXTRA_VOICE_REPLY)
                .setLabel(reply)
                .build();
        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(R.drawable.ic_chat_white_24dp, reply,
                getActionIntent(NotificationActionsReceiver.NOTIFICATION_ACTION_WEAR_MSG_PROVIDER, task))
                .addRemoteInput(remoteInput)
                .build();

        NotificationCompat.Builder builder = getDefaultBuilder();
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentTitle(task.getProvider() != null ? task.getProvider().getFirstName() : task.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(gcmNotification.getAlert()))
                .setContentText(gcmNotification.getAlert())
                .setContentIntent(getJobIntent(NOTIFICATION_ID_CHAT, task, true))
                .addAction(replyAction);

        notify(NOTIFICATION_ID_CHAT, builder.build());
    }
}
