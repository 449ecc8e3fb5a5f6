/*
 * Holds one calendar day and an ordered list of start times on it, spaced 30 minutes apart.
 * addRange rounds each range's start up to the next :00 or :30 and steps forward until the end is
 * reached. Ordering and equality use the day alone.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DaySlots implements Serializable, Comparable<DaySlots> {
    LocalDate day;

    private static final int MINUTES_SPAN = 30;
    ArrayList<DateTime> slots = new ArrayList<>();

    public LocalDate getDay() {
        return day;
    }

    public DaySlots(LocalDate day) {
        this.day = day;
    }

    /**
     * Example: start 9:10 and end 10:00 add 9:30 and 10:00, stopping because 10:00 is not before
     * the end. With an end of 10:15, 10:30 is also added, so the last slot can pass the end. A
     * start already at or past the end still adds one slot.
     */
    public void addRange(DateTime dateTimeStart, DateTime dateTimeEnd) {
        slots.add(roundDateTimeToNextHalfHourInterval(dateTimeStart));
        while (slots.get(slots.size() - 1).isBefore(dateTimeEnd)) {
            DateTime prev = slots.get(slots.size() - 1);
            slots.add(prev.plusMinutes(MINUTES_SPAN));
        }
    }

    /**
     * Rounds the date to the beginning of next half hour
     */
    private DateTime roundDateTimeToNextHalfHourInterval(DateTime dateTime) {
        // Only the minute is adjusted; seconds and millis stay. For example, 9:10 becomes 9:30,
        // 9:45 becomes 10:00, and 9:30 stays as it is.
        int minuteOfTheHour = dateTime.minuteOfHour().get();
        if (minuteOfTheHour != 0 && minuteOfTheHour != 30) {
            if (minuteOfTheHour < 30) {
                int plusMins = 30 - minuteOfTheHour;
                dateTime = dateTime.plusMinutes(plusMins);
            } else {
                int minutesLeftForTheHour = 60 - minuteOfTheHour;
                dateTime = dateTime.plusMinutes(minutesLeftForTheHour);
            }
        }
        return dateTime;
    }

    public int size() {
        return slots.size();
    }

    public DateTime get(int i) {
        return slots.get(i);
    }

    /**
     * Orders by day only, ignoring the slots.
     */
    @Override
    public int compareTo(DaySlots other) {
        return day.compareTo(other.getDay());
    }

    /**
     * Two objects with the same day are equal, whatever slots they hold.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof DaySlots)) {
            return false;
        }
        return ((DaySlots) other).getDay().equals(day);
    }

    /**
     * Inserts at the front as given, without the half-hour rounding that addRange applies.
     */
    public void addFirst(DateTime dateTimeStart) {
        slots.add(0, dateTimeStart);
    }
}
