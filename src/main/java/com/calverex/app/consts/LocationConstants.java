/*
 * Tuning values for location updates. The fields are public, static and not final.
 */
package com.calverex.app.consts;

public class LocationConstants implements Consts {
	public static int DEFAULT_RADIUS = 150;
	/**
	 * Half of DEFAULT_RADIUS, so 150 / 2 = 75 with the default.
	 */
	public static int MAX_DISTANCE = DEFAULT_RADIUS / 2; // minimum distance to
															// force update.
	public static int PASSIVE_MAX_DISTANCE = MAX_DISTANCE;
	/**
	 * 1000 * 60 * 15 = 900,000 milliseconds.
	 */
	public static long MAX_TIME = 1000 * 60 * 15; // 15 minuts.
	public static long PASSIVE_MAX_TIME = MAX_TIME;
	public static boolean USE_GPS_WHEN_ACTIVITY_VISIBLE = true;
	public static boolean DISABLE_PASSIVE_LOCATION_WHEN_USER_EXIT = false;
}
