/*
 * Sends analytics events and user profile data to Mixpanel. init must run before any other method,
 * because the others use the context and Mixpanel instance it sets. The int overloads turn string
 * resource ids into event names and hand off to the String overloads. Property sets are turned
 * into JSON objects whose keys are also resolved from resources. identify links the current
 * Mixpanel id to the user's id and fills the people profile, and dispose flushes events still
 * queued.
 */
package com.calverex.app.analysis;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.calverex.app.R;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.User;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelAnalyzer implements Analyzer {

    private final TaskStorage storage;
    /**
     * Set by init and used for every resource lookup of event names, property keys and the token.
     */
    private Context context;
    private MixpanelAPI mixpanel;

    public MixpanelAnalyzer(TaskStorage storage) {
        this.storage = storage;
    }

    public void init(Context context) {
        this.context = context;
        mixpanel = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));
        // Registers "from" = "seeker" as a super property, which Mixpanel attaches to every event
        // tracked afterwards.
        configureDefaults();
    }

    @Override
    public void track(int stringEvent) {
        track(context.getString(stringEvent));
    }

    @Override
    public void track(String event) {
        // Passing null sends no event-specific properties, so only the registered super properties
        // go with the event.
        mixpanel.track(event, null);
    }

    @Override
    public void track(int stringEvent, EventProperties properties) {
        track(context.getString(stringEvent), properties);
    }

    @Override
    public void track(String event, EventProperties properties) {
        JSONObject props = buildPropertiesFromMap(properties);
        mixpanel.track(event, props);
    }

    public void identify(User user) {
        final String oldDistinctId = mixpanel.getDistinctId();
        // An alias is created only when the ids differ, for example when the current id is a
        // random UUID left by logout; when the ids match, this step is skipped.
        if (oldDistinctId == null || !oldDistinctId.equals(user.getIdString())) {
            mixpanel.alias(oldDistinctId, user.getIdString());
        }
        mixpanel.identify(user.getIdString());
        mixpanel.getPeople().identify(user.getIdString());
        // Clears the old push id before setting the one from storage, so the profile holds only
        // the current registration.
        mixpanel.getPeople().clearPushRegistrationId();
        mixpanel.getPeople().setPushRegistrationId(storage.getGCMRegistrationId());

        configureDefaultUserProperties();
    }

    private void configureDefaultUserProperties() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mixpanel.getPeople().set(context.getString(R.string.prop_android_id), androidId);
    }

    public void appOpen(Uri url) {
        // Adds 1 to the user's app-open counter before the app-open event is tracked; the url
        // argument is not read here.
        mixpanel.getPeople().increment(context.getString(R.string.prop_app_opens), 1d);
        track(context.getString(R.string.event_app_open));
    }

    public void login() {
        // empty. Not used
    }

    public void logout() {
        // After this call, later events go under a fresh random id instead of the logged-out
        // user's id.
        mixpanel.identify(UUID.randomUUID().toString());
    }

    private void configureDefaults() {
        JSONObject props = buildPropertiesFromValues("from", "seeker");
        mixpanel.registerSuperProperties(props);
    }

    private JSONObject buildPropertiesFromMap(EventProperties properties) {
        JSONObject jsonProps = new JSONObject();
        // Each Integer key is a string resource id: it is resolved to the JSON key, and its value
        // is fetched with the same id.
        for (Integer key : properties) {
            try {
                jsonProps.put(context.getString(key), properties.get(key.intValue()));
            } catch (JSONException e) {
                // JSONException is checked, so it is rethrown as an unchecked exception naming the
                // key and value that failed.
                throw new IllegalArgumentException("Invalid argument " + key + "," + properties.get(key.intValue()));
            }
        }
        return jsonProps;
    }

    private JSONObject buildPropertiesFromValues(String key, String value) {
        JSONObject props = new JSONObject();
        try {
            props.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid argument " + key + "," + value);
        }
        return props;
    }

    public void dispose() {
        // Sends any events Mixpanel has queued but not yet uploaded.
        mixpanel.flush();
    }

}
