/*
 * Converts between epoch milliseconds and day/month/year values in UTC. It uses one shared
 * dd/MM/yyyy formatter and shared static Calendar fields. Parsed strings and year/month/day
 * triples are both pinned to 12:00:00.000 UTC. The same day therefore always maps to the same
 * millisecond value, and comparisons depend only on the day. The shared Calendar fields are
 * rewritten by each call.
 */
package com.calverex.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateSupport {

    public static final TimeZone sDefaultTimeZone = TimeZone.getTimeZone("UTC");
    private static Calendar sCalendar;
    protected static Calendar sNowCal;
    protected static Calendar sDateCal;

    /**
     * Uses the default locale for parsing and formatting, but the static block below sets its zone
     * to UTC. That keeps the day in the output independent of the device time zone.
     */
    private final static SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    static {
        dayMonthYearFormat.setTimeZone(getDefaultTimeZone());
    }

    private static final TimeZone getDefaultTimeZone() {
        return sDefaultTimeZone;
    }

    static {
        sCalendar = Calendar.getInstance(sDefaultTimeZone, Locale.getDefault());
    }

    /**
     * @param millisTime Milliseconds
     * @return dd/MM/yyyy
     */
    public static String getMillisTimeToDayMonthYear(final long millisTime) {
        // Routes the value through sCalendar before formatting. The result is the UTC day
        // containing millisTime.
        sCalendar.setTimeInMillis(millisTime);
        return dayMonthYearFormat.format(sCalendar.getTime());
    }

    /**
     * @param dateString dd/MM/yyyy
     * @return Milliseconds
     */
    public static long getDayMonthYearToMillisTime(final String dateString) {

        // Stays 0 when the string is null, blank or fails to parse, so callers cannot tell a
        // failure apart from the epoch.
        long unixTime = 0;
        if (!StringFormattingSupport.isTextEmpty(dateString)) {

            try {
                // SimpleDateFormat is lenient by default, so out-of-range fields roll over into
                // the next month or year rather than failing.
                Date date = dayMonthYearFormat.parse(dateString);
                // Moves the parsed midnight-UTC instant to noon UTC, matching the value produced
                // by the year/month/day overload.
                sCalendar.setTime(date);
                sCalendar.set(Calendar.HOUR_OF_DAY, 12);
                sCalendar.set(Calendar.MINUTE, 0);
                sCalendar.set(Calendar.SECOND, 0);
                sCalendar.set(Calendar.MILLISECOND, 0);
                unixTime = sCalendar.getTimeInMillis();
            } catch (ParseException e) {
            }
        }
        return unixTime;
    }

    /**
     * @return Milliseconds
     */
    public static long getDayMonthYearToMillisTime(final int year, final int monthOfYear, final int dayOfMonth) {
        // monthOfYear is zero-based as in Calendar, as date pickers supply it. The milliseconds
        // are cleared separately because set() leaves them unchanged.
        sCalendar.set(year, monthOfYear, dayOfMonth, 12, 0, 0);
        sCalendar.set(Calendar.MILLISECOND, 0);
        return sCalendar.getTimeInMillis();
    }

    public static boolean isGreaterThanToday(int year, int monthOfYear, int dayOfMonth) {
        // Current Date and Time
        sNowCal = Calendar.getInstance(getDefaultTimeZone());
        sNowCal.set(Calendar.HOUR_OF_DAY, 12); // Set noon time now!
        sNowCal.set(Calendar.MINUTE, 0);
        sNowCal.set(Calendar.SECOND, 0);
        sNowCal.set(Calendar.MILLISECOND, 0);
        
        // future date
        sDateCal = Calendar.getInstance(getDefaultTimeZone());
        sDateCal.set(year, monthOfYear, dayOfMonth, 12, 0, 0); // both dates are set to noon so only the day is compared
        sDateCal.set(Calendar.MILLISECOND, 0);
        
        // Calendar.compareTo returns 1 only when the given day is after today in UTC. The same day
        // gives 0, so today counts as not greater.
        return sDateCal.compareTo(sNowCal) >= 1;
    }

    private DateSupport() {

    }
}
