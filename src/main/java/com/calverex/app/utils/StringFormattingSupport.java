/*
 * Text helpers for the UI. They turn a bid timestamp into relative wording from string resources,
 * format whole-pound prices and build a time-of-day greeting. They also provide blank checks and
 * last-occurrence replacement. The validation and form helpers elsewhere build on isTextEmpty and
 * isTextOfLength.
 */
package com.calverex.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calverex.app.R;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringFormattingSupport {




    /**
     * Durations in milliseconds: DAY is 86,400,000, HOUR 3,600,000, MINUTE 60,000 and SECOND
     * 1,000. The DAY product fits in int before widening to long.
     */
    public static final long DAY = 1000 * 60 * 60 * 24;
    public static final long HOUR = DAY / 24;
    public static final long MINUTE = HOUR / 60;
    public static final long SECOND = MINUTE / 60;

    /**
     * Currency comes from Locale.UK, with fraction digits forced to zero, so prices print as whole
     * amounts.
     */
    private static final NumberFormat CURRENCY_FORMAT = NumberFormat.getCurrencyInstance(Locale.UK);
    static {
        CURRENCY_FORMAT.setMaximumFractionDigits(0);
        CURRENCY_FORMAT.setMinimumFractionDigits(0);
    }

    private static Calendar sCalendar;

    public static final String getFormattedPlacedBidTime(Context context, long createdAtTimeInUnix) {

        if (context == null) {
            return null;
        }

        String fuzzyBidTime = null;

        Resources resources = context.getResources();

        if (createdAtTimeInUnix <= 0) // This should never happen
        {
            // A non-positive timestamp is treated as very old and formatted through getString with
            // an argument, not String.format.
            fuzzyBidTime = resources.getString(R.string.bid_placed_bid_time_formatter, resources.getString(R.string.bid_placed_fuzzy_time_a_long_time_ago));
        } else {

            if (createdAtTimeInUnix > System.currentTimeMillis()) {
                fuzzyBidTime = resources.getString(R.string.bid_placed_bid_time_in_future);
            } else {
                long howLong = System.currentTimeMillis() - createdAtTimeInUnix;
                String fuzzyTimeFormatter = resources.getString(R.string.bid_placed_bid_time_formatter);

                // Cut-offs relative to now: under 30 s is "moments ago"; under 1 min is "a minute
                // ago"; under 60 min gives a minute count; under 90 min is "an hour ago"; under 24
                // h gives an hour count. Under 48 h is "yesterday", under 30 days gives a day
                // count, and anything older is "a long time ago".
                if (howLong < 30 * SECOND) {

                    fuzzyBidTime = String.format(fuzzyTimeFormatter, resources.getString(R.string.bid_placed_fuzzy_time_moments_ago));
                } else if (howLong < MINUTE) {

                    fuzzyBidTime = String.format(fuzzyTimeFormatter, resources.getString(R.string.bid_placed_fuzzy_time_minute_ago));
                } else {

                    // Below one hour the % 60 has no effect. For example, howLong = 2,700,000 ms
                    // gives 45 minutes.
                    int minutes = (int) (howLong / MINUTE % 60);

                    if (howLong < HOUR) {

                        fuzzyBidTime = String.format(fuzzyTimeFormatter, resources.getString(R.string.bid_placed_fuzzy_time_minutes_ago_format, minutes));
                    } else if (howLong < HOUR + 30 * MINUTE) {
                        
                        fuzzyBidTime = String.format(fuzzyTimeFormatter, resources.getString(R.string.bid_placed_fuzzy_time_hour_ago));
                    } else {

                        // For example, 5 h 10 min is 18,600,000 ms, and 18,600,000 / 3,600,000
                        // gives 5 hours.
                        int hours = (int) (howLong / HOUR % 24);

                        if (howLong < DAY) {
                            fuzzyBidTime = String.format(fuzzyTimeFormatter, resources.getString(R.string.bid_placed_fuzzy_time_hours_ago_format, hours));
                        } else if (howLong < 2 * DAY) {
                            // Unlike the other cases, this string is not wrapped in the bid time
                            // formatter.
                            fuzzyBidTime = resources.getString(R.string.bid_placed_fuzzy_time_yesterday);
                        } else {
                            int days = (int) (howLong / DAY % 365);

                            if (howLong < 30 * DAY) {
                                fuzzyBidTime = String.format(fuzzyTimeFormatter, resources.getString(R.string.bid_placed_fuzzy_time_days_ago_format, days));
                            } else if (howLong >= 30 * DAY) {
                                fuzzyBidTime = String.format(fuzzyTimeFormatter, resources.getString(R.string.bid_placed_fuzzy_time_a_long_time_ago));
                            }
                        }
                    }
                }
            }
        }
        return fuzzyBidTime;
    }

    /** Formats without fraction digits, i.e. "12.0" becomes just "12" */
    public static final String getFormattedPrice(int price) {
        // Zero prints as the currency symbol followed by "'s" instead of an amount. The symbol
        // comes from Locale.UK's currency shown in the device locale. Other values print grouped
        // with no decimals, for example 1500 gives "£1,500" in a UK locale.
        return price == 0 ? String.format("%s's", CURRENCY_FORMAT.getCurrency().getSymbol(Locale.getDefault())) : CURRENCY_FORMAT.format(price);
    }

    /** Formats without fraction digits, i.e. "12.0" becomes just "12" */
    public static final String getFormattedPrice(float price) {
        // The cast truncates toward zero, so 12.9 formats as 12.
        return getFormattedPrice((int) price);
    }

    public static final String getTimeOfDayWelcomeMessage(Context context, String username) {
        String welcomeMessage = "";

        if (context == null || username == null) {
            return welcomeMessage;
        }

        // Reads the hour in UTC, not the device zone. Hours 0–11 give morning, 12–16 afternoon and
        // 17–23 evening.
        sCalendar = java.util.Calendar.getInstance(DateSupport.sDefaultTimeZone);

        Resources resources = context.getResources();

        int hourOfDay = sCalendar.get(java.util.Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 0 && hourOfDay < 12) {
            welcomeMessage = resources.getString(R.string.home_welcome_morning_format, username);
        } else if (hourOfDay >= 12 && hourOfDay < 17) {
            welcomeMessage = resources.getString(R.string.home_welcome_afternoon_format, username);
        } else if (hourOfDay >= 17 && hourOfDay <= 24) {
            welcomeMessage = resources.getString(R.string.home_welcome_evening_format, username);
        }

        sCalendar = null;

        // Upper-cases the greeting using the default locale. A null context or username returns
        // the empty string without upper-casing.
        return welcomeMessage.toUpperCase();
    }

    public static final boolean isTextEmpty(String text) {
        // Null, empty and whitespace-only strings all count as empty.
        return TextUtils.isEmpty(text != null ? text.trim() : text);
    }

    public static final boolean isTextOfLength(String text, int length) {

        // The length is measured after trimming. For example, "ab " with length 3 fails because
        // the trimmed "ab" has only 2 characters.
        if (isTextEmpty(text) || (text.trim().length() < length)) {
            return false;
        }

        return true;
    }

    public static final String replaceLast(String text, String regex, String replacement) {
        // Finds the last position with a literal search, then applies replaceFirst, which treats
        // the pattern as a regex, to the suffix from there. For example, replaceLast("a, b, c", ",
        // ", " and ") gives "a, b and c".
        int pos = text.lastIndexOf(regex);
        if (pos >= 0) {
            String replaced = text.substring(pos).replaceFirst(regex, replacement);
            text = text.substring(0, pos) + replaced;
        }
        return text;
    }

}
