package com.calverex.app.ui.presentation.jobcreator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.format.DateUtils;

import com.calverex.app.domain.entities.DaySlots;
import com.calverex.app.viewmodel.mapper.JobETAMapper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * One page per DaySlots entry, each backed by a DateListFragment.
 */
public class DatePickerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount() is 0 until results are set.
     */
    private List<DaySlots> selectable = new ArrayList<>();

    public DatePickerAdapter(FragmentManager childFragmentManager) {
        super(childFragmentManager);
    }

    public void setSelectableDates(List<DaySlots> selectableDates) {
        // The list reference is stored without copying, so later changes to the caller's list
        // change the pages. A repeat call rebuilds the pages: every page is dropped on a change
        // (getItemPosition), and its id follows its day's slots (getItemId), so
        // FragmentPagerAdapter reuses no page built for other slots.
        this.selectable = selectableDates;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(selectable.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return DateListFragment.newInstance(selectable.get(position));
    }

    @Override
    public int getCount() {
        return selectable.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        DaySlots daySlots = selectable.get(position);
        LocalDate day = daySlots.getDay();
        // "Today" is used when the day's start in the default time zone falls on the current date.
        // Any other day is formatted as weekday and month.
        return DateUtils.isToday(day.toDate().getTime()) ? "Today" : String.valueOf(JobETAMapper.formatDateAsWeekDayAndMonth(day));
    }
}
