/*
 * Persists app data as preference strings through PrefsAux. Categories, the geocode result, the
 * user and the verbal location are turned into JSON by Gson and read back the same way; the
 * cookie, GCM registration, job payload and advertising id pass through unchanged. Saved
 * categories are returned only while they are younger than cacheTime, measured from the timestamp
 * that saveCategories writes. The user object is also held in a field: it is loaded at
 * construction and kept in step by saveUser and clearUserAndCookie.
 */
package com.calverex.app.data.storage;

import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.UserVerbalLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InPrefsTaskStorage implements TaskStorage {

	/**
	 * One minute in milliseconds, used when no cacheTime is passed.
	 */
	private static final long DEFAULT_CACHE_TIME = 1000 * 60;
	private final long cacheTime;
	private final Gson gson;
	private final PrefsAux prefs;
	private User user;

	public InPrefsTaskStorage(long cacheTime, PrefsAux prefs) {
		this.cacheTime = cacheTime;
		this.prefs = prefs;
		gson = new GsonBuilder().create();
		// Set after gson because getUser parses with it; user stays null when no user JSON is
		// stored, since Gson returns null for a null string.
		user = getUser();
	}

	public InPrefsTaskStorage(PrefsAux prefs) {
		this.cacheTime = DEFAULT_CACHE_TIME;
		this.prefs = prefs;
		gson = new GsonBuilder().create();
		user = getUser();
	}

	@Override
	public void saveCategories(List<Category> response) {
		String json = gson.toJson(response);
		prefs.saveCategoriesList(json);
		prefs.saveTime();
	}

	@Override
	public List<Category> getSavedCategories() {
		// Gives an empty list when the cache has expired, but null when the cache is still valid
		// and no categories JSON is stored.
		List<Category> categories = new ArrayList<>();
		if (isValidDataAge()) {
			categories = parseCategoriesJson(prefs.getCategoriesList());
		}
		return categories;
	}

	private List<Category> parseCategoriesJson(String json) {
		List<Category> categories = null;
		if (json != null) {
			Type categoryListType = new TypeToken<List<Category>>() {
			}.getType();
			categories = gson.fromJson(json, categoryListType);
		}
		return categories;
	}

	@Override
	public boolean isValidDataAge() {
		long savingTime = prefs.getSavingTime();
		// Valid while the current time is before saving time plus cacheTime. With nothing saved,
		// the time defaults to 0, so any realistic clock reads as expired. Example: saved at
		// 10,000 ms with the one-minute default, the data stays valid until 70,000 ms.
		return cacheTime + savingTime > System.currentTimeMillis();
	}

	@Override
	public void saveLastGeocode(GoogleGeocode.Result result) {
		String json = gson.toJson(result);
		prefs.saveGeocode(json);
	}

	@Override
	public GoogleGeocode.Result getLastGeocode() {
		return gson.fromJson(prefs.getGeocode(), GoogleGeocode.Result.class);
	}

	@Override
	public String getGCMRegistrationId() {
		return prefs.getGCMRegistrationId();
	}

	@Override
	public void putCookie(String cookie) {
		prefs.putCookie(cookie);
	}

	@Override
	public int getGCMRegisteredVersion() {
		return prefs.getGCMRegisteredVersion();
	}

	@Override
	public void saveGCMRegistrationId(String regid, int appVersion) {
		prefs.saveGCMRegistrationId(regid, appVersion);
	}

	@Override
	public String getCookie() {
		return prefs.getCookie();
	}

	@Override
	public User getUser() {
		if (user == null) {
			user = gson.fromJson(prefs.getUser(), User.class);
		}
		return user;
	}

	@Override
	public void clearUserAndCookie() {
		// Clears the cached field as well as the stored JSON, so the next getUser reloads from
		// preferences and finds none.
		user = null;
		prefs.clear(PrefsAux.KEY_USER_OBJECT);
		prefs.clearCookie();
	}

	@Override
	public void saveUser(User user) {
		this.user = user;
		String json = gson.toJson(user);
		prefs.saveUser(json);
	}

	@Override
	public void saveJobModel(String payload) {
		prefs.saveJobViewModel(payload);
	}

	@Override
	public String getJobModel() {
		return prefs.getJobViewModel();
	}

	@Override
	public void saveVerbalLocation(UserVerbalLocation verbalLocation) {
		String json = gson.toJson(verbalLocation);
		prefs.saveVerbalLocation(json);
	}

	@Override
	public UserVerbalLocation getVerbalLocation() {
		return gson.fromJson(prefs.getVerbalLocation(), UserVerbalLocation.class);
	}

	@Override
	public void saveAdvertisingId(String advertId) {
		prefs.saveAdvertisingId(advertId);
	}

	@Override
	public String getAdvertisingId() {
		return prefs.getAdvertisingId();
	}

}
