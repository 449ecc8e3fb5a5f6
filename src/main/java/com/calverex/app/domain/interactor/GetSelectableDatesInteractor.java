/*
 * Builds the list of selectable booking days for a subcategory and posts it on the bus. execute()
 * moves the work to the executor. getBookableDates fetches bookable windows, maps them to
 * DaySlots, optionally puts the current moment first, and hands the list to postResult. The now
 * option either prepends the current time to an existing today entry or inserts a new today entry
 * at the front.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.BookableWindowMapperDomain;
import com.calverex.app.domain.entities.DaySlots;
import com.calverex.app.domain.entities.ResponseBookableWindows;
import com.calverex.app.domain.events.BookableWindowsAvailableEvent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class GetSelectableDatesInteractor extends BaseInteractor {

    private final BusProvider bus;
    private final TaskRepository taskRepository;

    public GetSelectableDatesInteractor(BusProvider bus, TaskRepository taskRepository) {
        this.bus = bus;
        this.taskRepository = taskRepository;
        buildThreadExecutor();
    }

    public void execute(final String subCatId, final boolean hasNowOption) {
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getBookableDates(subCatId, hasNowOption);
            }
        });
    }

    private void getBookableDates(String subCatId, boolean hasNowOption) {
        ResponseBookableWindows response = taskRepository.getBookableWindows(subCatId);
        // Starts empty so that a null response still ends in a posted event. With hasNowOption, an
        // empty list becomes a single today entry.
        List<DaySlots> daySlots = new ArrayList<>();
        if (response != null) {
            daySlots = BookableWindowMapperDomain.map(response.getBody().getTimeWindows());
        }

        if (hasNowOption) {
            // Example: if the first time of the first day falls on today, now is added to that
            // day. If the first day is tomorrow, or the list is empty, a new today entry is
            // inserted at index 0 and the others shift back by one.
            if (firstSlotIsToday(daySlots)) {
                addNowDateToFirstSlot(daySlots);
            } else {
                addNowDateAsFirstSlot(daySlots);
            }
        }
        postResult(daySlots);
    }

    private void addNowDateAsFirstSlot(List<DaySlots> daySlots) {
        DaySlots nowDaySlot = new DaySlots(new LocalDate());
        nowDaySlot.addFirst(new DateTime());
        daySlots.add(0, nowDaySlot);
    }

    private void addNowDateToFirstSlot(List<DaySlots> daySlots) {
        DaySlots firstDaySlot = daySlots.get(0);
        firstDaySlot.addFirst(new DateTime());
    }

    private boolean firstSlotIsToday(List<DaySlots> daySlots) {
        boolean slotIsToday = false;
        if (!daySlots.isEmpty()) {
            DaySlots firstSlot = daySlots.get(0);
            // Only the first time of the first day decides the result.
            DateTime date = firstSlot.get(0);
            slotIsToday = isToday(date);
        }
        return slotIsToday;
    }

    private boolean isToday(DateTime date) {
        // Compares calendar dates only, so any time of day on today's date counts.
        return date.toLocalDate().equals(new LocalDate());
    }

    private void postResult(List<DaySlots> daySlots) {
        bus.post(new BookableWindowsAvailableEvent(daySlots));
    }
}
