/*
 * Event carrying a list of DaySlots as the selectable dates, set by its only constructor.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.DaySlots;
import com.calverex.app.domain.entities.ResponseBookableWindows;

import java.util.List;

public class BookableWindowsAvailableEvent {

    private ResponseBookableWindows bookableWindows;
    private List<DaySlots> selectableDates;

    public ResponseBookableWindows getBookableWindows() {
        return bookableWindows;
    }

    public List<DaySlots> getSelectableDates() {
        return selectableDates;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getSelectableDates.
     */
    public BookableWindowsAvailableEvent(List<DaySlots> selectableDates) {
        this.selectableDates = selectableDates;
    }
}
