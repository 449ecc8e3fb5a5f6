/*
 * A stand-in for Google Cloud Messaging (com.google.android.gms.gcm), which is not served by any
 * registry. It hands out a registration id locally, made from the sender id and a random UUID kept
 * in its own preferences, so the app stores it and sends it on to the backend as it does. Push
 * messages are delivered to the app's receiver by whoever plays the phone, e.g. the start command:
 * a broadcast of com.google.android.c2dm.intent.RECEIVE to gcm.GCMWakefulReceiver with the payload
 * as string extras (n_id, t_id, alert, ...).
 * Only the members the app calls are here.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFS = "com.google.android.gms.gcm";
    private static final String KEY_INSTANCE = "instance_id";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTANCE, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTANCE, id).apply();
        }
        return senderIds[0] + ":" + id;
    }

    /** The message_type extra of a RECEIVE intent, MESSAGE_TYPE_MESSAGE when absent; null otherwise. */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
