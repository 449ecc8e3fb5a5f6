/*
 * Handles each incoming intent on the IntentService worker thread, injecting the bus and task
 * repository first. An intent with an action is classified by GoogleCloudMessaging.getMessageType.
 * Data messages are flattened from Bundle to JSON, parsed by Gson into a GCMNotification and
 * routed to a job progress, chat, Helpshift or plain notification, while other types are only
 * logged. An intent without an action instead loads the most recent task and shows its progress if
 * it starts soon. The current intent is kept in a field that the helpers read, and finishService
 * passes it to GCMWakefulReceiver.completeWakefulIntent.
 */
package com.calverex.app.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calverex.app.CalverexApplication;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.calverex.app.ui.presentation.notification.ChatMessageNotification;
import com.calverex.app.ui.presentation.notification.JobProgressNotification;
import com.calverex.app.ui.presentation.notification.SimpleNotification;
import com.calverex.app.utils.BusProviderImpl;
import com.calverex.app.utils.QLog;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.helpshift.Helpshift;

import java.util.Set;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends IntentService {

    private static final String TAG = GCMIntentService.class.getSimpleName();

    /**
     * Read by handleNotificationType, handleMessage, displayHelpshiftNotification and
     * finishService; it is set before any of them run and cleared in onDestroy.
     */
    public Intent intent;

    @Inject
    BusProvider bus;

    @Inject
    public TaskRepository taskRepository;

    /**
     * Android creates services through this no-argument constructor; IntentService uses the name
     * passed to super for its worker thread.
     */
    public GCMIntentService() {
        super(TAG);
    }

    /**
     * Sets bus and intent directly, so handleNotificationType and handleMessage can be driven
     * without onHandleIntent; taskRepository stays unset.
     */
    public GCMIntentService(BusProviderImpl bus, Intent i) {
        super(TAG);
        this.bus = bus;
        this.intent = i;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QLog.d("On create");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "Handling intent");

        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);

        // Stored before branching because the helpers read the field, not the parameter.
        this.intent = intent;
        if (isNotification(intent)) {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);
            handleNotificationType(messageType);
        } else {
            //Check if we have a task in progress and possibly show notification
            notifyCurrentJobTask();
        }
    }

    /**
     * Any non-null action counts, whatever its value; an intent built without an action goes to
     * notifyCurrentJobTask.
     */
    private boolean isNotification(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            return true;
        }
        return false;
    }

    /**
     * Only MESSAGE_TYPE_MESSAGE leads to parsing. Send errors and deleted-message notices are
     * logged, and unknown types or empty extras just release the intent.
     */
    public void handleNotificationType(String type) {
        Bundle extras = intent.getExtras();
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            Log.d(TAG, "extras is not empty. type = " + type);
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(type)) {
                QLog.e("Send error: " + extras.toString());
                finishService();
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(type)) {
                QLog.e("Deleted messages on server: " + extras.toString());
                finishService();
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(type)) {
                handleMessage();
            } else {
                finishService();
            }
        } else {
            finishService();
        }
    }

    /**
     * The null check covers calls made after onDestroy has cleared the field.
     */
    private void finishService() {
        Log.d(TAG, "finish service");
        if (intent != null) {
            GCMWakefulReceiver.completeWakefulIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy service");
        super.onDestroy();
        intent = null;
    }

    public void handleMessage() {
        GCMNotification notification = toGCMNotification(intent.getExtras());
        dispatchMessage(notification);
    }

    /**
     * Shows nothing when the repository has no task, throws, or the task starts more than an hour
     * out.
     */
    private void notifyCurrentJobTask() {
        TaskItem taskItem = getLastActiveTask();
        if (taskItem != null && startingWithinAnHour(taskItem)) {
            displayTaskUpdate(taskItem);
        }
    }

    /**
     * minutesBetween gives negatives for past times. So anything up to 60 minutes ahead, or
     * already past, returns true; 90 minutes ahead gives false. Any exception, such as an
     * unparsable ETA, returns false.
     */
    private boolean startingWithinAnHour(TaskItem taskItem) {
        try {
            DateTime now = new DateTime();
            DateTime jobTime = new DateTime(taskItem.getEtaBufferedISO());
            // minutesBetween counts whole minutes, so 60 minutes 59 seconds ahead gives 60 and
            // still passes.
            int minutesDiff = Minutes.minutesBetween(now, jobTime).getMinutes();
            if (minutesDiff <= 60) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks run in a fixed order: job update, chat, Helpshift origin, then everything else. A job
     * update or chat whose task cannot be loaded shows nothing and posts no event. finishService
     * runs after every route.
     */
    public void dispatchMessage(GCMNotification notification) {
        Log.d(TAG, "Notification: " + notification);
        if (notification.isJobUpdate()) {
            TaskItem task = getTaskById(notification.getTaskId());
            if (task != null) {
                displayTaskUpdate(notification, task);
                // Posted after the notification and carries the task just read from the
                // repository.
                bus.post(new TaskUpdatedEvent(task));
            }

        } else if (notification.isChatMessage()) {
            TaskItem task = getTaskById(notification.getTaskId());
            if (task != null) {
                displayChatMessage(notification, task);
            }
        } else if (notification.isHelpshiftMessage()) {
            displayHelpshiftNotification();
        } else {
            displaySimpleNotification(notification);
        }
        finishService();
    }

    private void displayChatMessage(GCMNotification notification, TaskItem task) {
        ChatMessageNotification chatNotification = new ChatMessageNotification(getApplicationContext());
        chatNotification.show(notification, task);
    }

    private void displayHelpshiftNotification() {
        // Helpshift receives the whole stored intent and reads its own payload from it.
        Helpshift.handlePush(getApplicationContext(), intent);
    }

    private void displaySimpleNotification(GCMNotification notification) {
        // A null or empty alert means no notification is shown.
        if (!TextUtils.isEmpty(notification.getAlert())) {
            SimpleNotification simpleNotification = new SimpleNotification(getApplicationContext());
            simpleNotification.show(notification);
        }
    }

    /**
     * Any repository exception is logged and turned into null, which dispatchMessage treats as
     * task not found.
     */
    private TaskItem getTaskById(String taskId) {
        TaskItem result = null;
        try {
            result = taskRepository.getSync(taskId);
        } catch (Exception e) {
            Log.e(TAG, "EXception: ", e);
        }
        return result;
    }

    private TaskItem getLastActiveTask() {
        TaskItem result = null;
        try {
            result = taskRepository.getLastJobForAnyStatus();
        } catch (Exception e) {
            Log.e(TAG, "EXception: ", e);
        }
        return result;
    }

    /**
     * Passes the push alert with the task and the foreground flag; the overload below passes null
     * in the alert's place.
     */
    private void displayTaskUpdate(GCMNotification notification, TaskItem task) {
        JobProgressNotification jobProgressNotification = new JobProgressNotification(getApplicationContext());
        boolean appInForeground = ((CalverexApplication) getApplication()).isAppInForeground();
        jobProgressNotification.update(notification.getAlert(), task, appInForeground);
    }

    private void displayTaskUpdate(TaskItem task) {
        JobProgressNotification jobProgressNotification = new JobProgressNotification(getApplicationContext());
        boolean appInForeground = ((CalverexApplication) getApplication()).isAppInForeground();
        jobProgressNotification.update(null, task, appInForeground);
    }

    public GCMNotification toGCMNotification(Bundle bundle) {
        Gson gson = new Gson();
        JSONObject json = toJson(bundle);
        return gson.fromJson(json.toString(), GCMNotification.class);
    }

    private JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                // When JSONObject rejects a value, put throws; that key is skipped and the
                // remaining keys still convert.
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
            }
        }
        return json;
    }


}
