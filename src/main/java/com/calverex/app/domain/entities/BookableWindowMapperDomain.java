/*
 * Groups bookable time windows into one DaySlots per calendar date. The date is taken from each
 * window's start time. map rebuilds a shared TreeMap keyed by LocalDate, fills it through
 * getSlotsForDate, and returns the days in ascending date order.
 */
package com.calverex.app.domain.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class BookableWindowMapperDomain {

    /**
     * Replaced at the start of every map call; getSlotsForDate reads and fills it.
     */
    static TreeMap<LocalDate, DaySlots> weekDayDates;

    public static List<DaySlots> map(List<TimeWindow> bookableTimeWindows) {
        weekDayDates = new TreeMap<>();
        for (TimeWindow timeWindow : bookableTimeWindows) {
            DateTime startTimeDate = timeWindow.getStartTime();
            // A window crossing midnight is filed entirely under its start date.
            DaySlots daySlots = getSlotsForDate(startTimeDate);
            daySlots.addRange(startTimeDate, timeWindow.getEndTime());

        }

        return new ArrayList<>(weekDayDates.values());
    }

    private static DaySlots getSlotsForDate(DateTime date) {
        LocalDate localDate = date.toLocalDate();
        DaySlots dates = weekDayDates.get(localDate);
        if (dates == null) {
            dates = new DaySlots(localDate);
            weekDayDates.put(dates.getDay(), dates);
        }
        return dates;
    }

}
