/*
 * Wraps the default SharedPreferences of the given context, with a typed getter and setter for
 * each stored value under its own key. Every write uses its own editor with apply(), which updates
 * memory at once and writes to disk in the background. Getters fall back to defaults that callers
 * test for: null for most strings, an empty string for the registration id, 0 for the saving time,
 * -1 for reviews, false for the rate flag, and Integer.MIN_VALUE for the registered app version.
 */
package com.calverex.app.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsAux {
	public static final String NAME = "com.calverex.android.prefs";
	private static final String DATA_CATEGORIES_LIST = "data_categories_list";
	private static final String DATA_SAVING_TIME = "data_saving_time";
	private static final String DATA_GEOCODE = "data_geocode";
	private static final String DATA_RATE_SHOWED = "data_rate_showed";
	private static final String DATA_REVIEW = "data_review";
	public static final String PROPERTY_REG_ID = "property_reg_id";
	public static final String PROPERTY_APP_VERSION = "property_app_version";
	public static final String KEY_COOKIE = "pref_cookie";
	public static final String KEY_USER_OBJECT = "pref_user_object";
	private static final String KEY_JOB_VIEWMODEL = "data_job_view_model";
	private static final String KEY_VERBAL_LOCATION = "data_verbal_location";
	private static final String KEY_ADVERT_ID = "data_advertising_id";
	private final SharedPreferences sp;

	public PrefsAux(Context ctx) {
		// Uses PreferenceManager's default preferences for the context, so any other code that
		// reads those defaults shares these keys.
		this.sp = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public void saveCategoriesList(String categoriesJson) {
		sp.edit().putString(DATA_CATEGORIES_LIST, categoriesJson).apply();
	}

	public String getCategoriesList() {
		return sp.getString(DATA_CATEGORIES_LIST, null);
	}

	public void saveTime() {
		sp.edit().putLong(DATA_SAVING_TIME, System.currentTimeMillis()).apply();
	}

	public long getSavingTime() {
		// Returns 0 when categories were never saved, which makes the cache look expired.
		return sp.getLong(DATA_SAVING_TIME, 0);
	}

	public void clearCategories() {
		sp.edit().remove(DATA_CATEGORIES_LIST).apply();
	}

	public void saveGeocode(String json) {
		sp.edit().putString(DATA_GEOCODE, json).apply();
	}

	public String getGeocode() {
		return sp.getString(DATA_GEOCODE, null);
	}

	public void saveReview(int review) {
		sp.edit().putInt(DATA_REVIEW, review).apply();
	}

	public int getReviews() {
		// Returns -1 when never written; InPrefsReviewStorageImpl treats that as an uninitialised
		// counter.
		return sp.getInt(DATA_REVIEW, -1);
	}

	public void saveRateShowed() {
		sp.edit().putBoolean(DATA_RATE_SHOWED, true).apply();
	}

	public boolean isRateShowed() {
		return sp.getBoolean(DATA_RATE_SHOWED, false);
	}

	public void clear(String key) {
		// Removes any key, including public constants such as KEY_USER_OBJECT.
		sp.edit().remove(key).apply();
	}

	public void clearCookie() {
		sp.edit().remove(KEY_COOKIE).apply();
	}

	public String getGCMRegistrationId() {
		return getString(PROPERTY_REG_ID, "");
	}

	public int getGCMRegisteredVersion() {
		// Returns Integer.MIN_VALUE when nothing is registered, so the result differs from any
		// positive version number.
		return sp.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	}

	public void saveGCMRegistrationId(String regid, int appVersion) {
		// Two separate apply calls, so the id and the version are stored as two edits rather than
		// one.
		sp.edit().putString(PROPERTY_REG_ID, regid).apply();
		sp.edit().putInt(PROPERTY_APP_VERSION, appVersion).apply();
	}

	public String getString(String key, String defaultValue) {
		return sp.getString(key, defaultValue);
	}

	public void putCookie(String cookie) {
		sp.edit().putString(KEY_COOKIE, cookie).apply();
	}

	public String getCookie() {
		// Reads through getString with a null default, like the other string getters except the
		// registration id.
		return getString(KEY_COOKIE, null);
	}

	public void saveUser(String json) {
		sp.edit().putString(KEY_USER_OBJECT, json).apply();
	}

	public String getUser() {
		return sp.getString(KEY_USER_OBJECT, null);
	}

	public void saveJobViewModel(String payload) {
		sp.edit().putString(KEY_JOB_VIEWMODEL, payload).apply();
	}

	public String getJobViewModel() {
		return sp.getString(KEY_JOB_VIEWMODEL, null);
	}

	public void saveVerbalLocation(String json) {
		sp.edit().putString(KEY_VERBAL_LOCATION, json).apply();
	}

	public String getVerbalLocation() {
		return sp.getString(KEY_VERBAL_LOCATION, null);
	}

	public void saveAdvertisingId(String advertId) {
		sp.edit().putString(KEY_ADVERT_ID, advertId).apply();
	}

	public String getAdvertisingId() {
		return sp.getString(KEY_ADVERT_ID, null);
	}

}
