/*
 * Turns a task's ETA heuristic into a user-facing string built from string resources, and formats
 * the task's raw ISO 8601 value only for the minutes-away, today and future cases. mapFull and
 * mapCondensed share one path through map and differ only in how a future date and time is laid
 * out. Every raw value is parsed by calendarFromRawISO8601, which substitutes the current time
 * when parsing fails. The public Joda helpers share three static formatter fields: two are built
 * on first use and then reused, while the day-and-time one is rebuilt and overwritten on every
 * call.
 */
package com.calverex.app.viewmodel.mapper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.calverex.app.R;
import com.calverex.app.domain.entities.TaskETA;
import com.calverex.app.utils.ISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class JobETAMapper {

    private static final String TAG = JobETAMapper.class.getSimpleName();

    /**
     * Built on the first call to formatDateAsTimeOnly and reused by every later call.
     */
    private static DateTimeFormatter dateTimeFormatter;
    private static DateTimeFormatter dayAndTimeFormatter;
    /**
     * Built on the first call to formatDateAsWeekDayAndMonth and reused afterwards.
     */
    private static DateTimeFormatter weekDayAndMonthFormatter;


    public static String mapFull(Context context, TaskETA taskETA) {
        return map(context, taskETA, false);
    }

    public static String mapCondensed(Context context, TaskETA taskETA) {
        return map(context, taskETA, true);
    }

    /**
     * Chooses a resource string by heuristic. Only the minutes, today and future cases read the
     * raw value, and only the future case uses condensed. Any heuristic without its own case gets
     * the default string.
     */
    private static String map(Context context, TaskETA taskETA, boolean condensed) {
        String jobEta;
        TaskETA.ETA eta = taskETA.getHeuristic();
        switch (eta) {
            case ARRIVED:
                jobEta = context.getString(R.string.job_eta_arrived);
                break;
            case ARRIVING_NOW:
                jobEta = context.getString(R.string.job_eta_arrivingnow);
                break;
            case DELAYED:
                jobEta = context.getString(R.string.job_eta_arrivingdelayed);
                break;
            case ARRIVING_SHORTLY:
                jobEta = context.getString(R.string.job_eta_arrivingshortly);
                break;
            case ARRIVING_MINS:
                String value = formatETADurationFromNow(context, taskETA.getValue());
                jobEta = context.getString(R.string.job_eta, value);
                break;
            case ARRIVING_TODAY:
                // value was declared in the ARRIVING_MINS case, and all cases share one switch
                // scope, so it is assigned here instead of being declared again.
                value = formatETATimeOnly(taskETA.getValue());
                jobEta = context.getString(R.string.job_eta_today, value);
                break;
            case ARRIVING_FUTURE:
                value = formatETADateAndTime(taskETA.getValue(), condensed);
                jobEta = context.getString(R.string.job_eta_future, value);
                break;
            case ALLOCATING:
                jobEta = context.getString(R.string.job_eta_calculating);
                break;
            case COMPLETED:
                jobEta = context.getString(R.string.job_eta_completed);
                break;
            case STARTED:
                jobEta = context.getString(R.string.job_eta_started);
                break;
            case PAID:
                jobEta = context.getString(R.string.job_eta_paid);
                break;
            default:
                jobEta = context.getString(R.string.job_eta_default);
                break;
        }
        return jobEta;
    }

    @NonNull
    private static String formatETADateAndTime(String value, boolean condensed) {
        Calendar calendar = calendarFromRawISO8601(value);
        // Converts through java.util.Date so the Joda DateTime carries the same instant as the
        // parsed Calendar.
        return formatDateAsOnDayMonthYearAndTime(new DateTime(calendar.getTime()), condensed);
    }

    @NonNull
    private static String formatETATimeOnly(String value) {
        Calendar calendar = calendarFromRawISO8601(value);
        // "HH" counts hours 0-23, so midnight prints as 00:00.
        SimpleDateFormat format = getSimpleDateFormat("HH:mm");
        return format.format(calendar.getTimeInMillis());
    }

    @NonNull
    private static String formatETADurationFromNow(Context context, String value) {
        Calendar calendar = calendarFromRawISO8601(value);
        // Positive while the ETA is still ahead. A Period built from a millisecond count fills
        // only hours, minutes, seconds and millis, so a 26-hour gap keeps 26 in hours and the
        // seconds are dropped: 1h25m40s ahead gives 1, the hours plural, then "25 min away".
        long diff = calendar.getTimeInMillis() - System.currentTimeMillis();
        Period p = new Period(diff);
        StringBuilder sb = new StringBuilder();
        // Hours are left out when zero, so 40 minutes ahead prints just "40 min away". A past ETA
        // also skips this branch and prints its minutes as a negative number.
        if (p.getHours() > 0) {
            sb.append(p.getHours());
            String hours = context.getResources().getQuantityString(R.plurals.hours, p.getHours());
            sb.append(" ").append(hours).append(" ");
        }
        sb.append(p.getMinutes());
        sb.append(" min away");
        return sb.toString();
    }

    public static String formatDateAsOnDayMonthYearAndTime(DateTime date) {
        return formatDateAsOnDayMonthYearAndTime(date, false);
    }

    /**
     * A new formatter is built on every call because the ordinal suffix is fixed into it as a
     * literal for this date's day. Each call overwrites the shared dayAndTimeFormatter field. For day
     * 21 at 14:05, condensed gives "21st <Mon>, <Dow> 14:05" and full gives "<Weekday> 21st <Mon>
     * at 14:05".
     */
    public static String formatDateAsOnDayMonthYearAndTime(DateTime date, boolean condensed) {
        if (condensed) {
            dayAndTimeFormatter = new DateTimeFormatterBuilder()
                    .appendDayOfMonth(1).appendLiteral(getLastDigitSuffix(date.getDayOfMonth())).appendLiteral(' ').appendMonthOfYearShortText()
                    .appendLiteral(", ")
                    .appendDayOfWeekShortText().appendLiteral(' ')
                    .appendHourOfDay(2).appendLiteral(':').appendMinuteOfHour(2)
                    .toFormatter();
        } else {
            dayAndTimeFormatter = new DateTimeFormatterBuilder()
                    .appendDayOfWeekText().appendLiteral(' ').appendDayOfMonth(1).appendLiteral(getLastDigitSuffix(date.getDayOfMonth())).appendLiteral(' ').appendMonthOfYearShortText()
                    .appendLiteral(" at ")
                    .appendHourOfDay(2).appendLiteral(':').appendMinuteOfHour(2)
                    .toFormatter();
        }
        return dayAndTimeFormatter.print(date);
    }

    public static String getLastDigitSuffix(int day) {
        // Days 20 and over are matched by their last digit, so 21, 22, 23 and 31 get st, nd, rd
        // and st. Below 20 the whole day is matched, so 11, 12 and 13 fall through to th.
        switch (day >= 20 ? day % 10 : day) {
            case 1:
                return "st";

            case 2:
                return "nd";

            case 3:
                return "rd";

        }
        return "th";
    }

    public static String formatDateAsTimeOnly(DateTime date) {
        // Created once on first use. Both fields pad to two digits, so 9:05 prints as 09:05.
        if (dateTimeFormatter == null) {
            dateTimeFormatter = new DateTimeFormatterBuilder()
                    .appendHourOfDay(2).appendLiteral(':').appendMinuteOfHour(2)
                    .toFormatter();
        }
        return dateTimeFormatter.print(date);
    }

    public static String formatDateAsWeekDayAndMonth(LocalDate date) {
        // Created once on first use. The day pads to two digits, so the 5th prints as 05 between
        // the short weekday and month names.
        if (weekDayAndMonthFormatter == null) {
            weekDayAndMonthFormatter = new DateTimeFormatterBuilder()
                    .appendDayOfWeekShortText()
                    .appendLiteral(' ')
                    .appendDayOfMonth(2)
                    .appendLiteral(' ')
                    .appendMonthOfYearShortText()
                    .toFormatter();
        }
        return weekDayAndMonthFormatter.print(date);
    }

    private static Calendar calendarFromRawISO8601(String value) {
        Calendar calendar;
        try {
            calendar = ISO8601.toCalendar(value);
        } catch (ParseException e) {
            // A value that ISO8601 cannot parse falls back to the current time, so callers never
            // see the exception: a bad minutes value reads as "0 min away" and a bad today value
            // shows the current time.
            calendar = new GregorianCalendar();
        }
        return calendar;
    }

    @NonNull
    private static SimpleDateFormat getSimpleDateFormat(String pattern) {
        // Built fresh on every call and follows the device's default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

}
