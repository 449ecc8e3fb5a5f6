package com.calverex.app.ui.presentation.userProfile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.calverex.app.utils.DateSupport;

import java.util.Calendar;

/**
 * Date picker dialog that reports the picked date to its host activity, which must implement
 * DatePickerCallbacks.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_UNIX_TIME = "arg_unix_time";

    private DatePickerCallbacks mCallbacks;

    /**
     * @param unixTime milliseconds of the date to open on; 0 or less opens on today.
     */
    public static DatePickerDialogFragment newInstance(long unixTime) {
        final Bundle args = new Bundle();
        args.putLong(ARG_UNIX_TIME, unixTime);
        final DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (DatePickerCallbacks) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // UTC, as DateSupport reads and writes dates in UTC.
        final Calendar calendar = Calendar.getInstance(DateSupport.sDefaultTimeZone);
        final long unixTime = getArguments().getLong(ARG_UNIX_TIME);
        if (unixTime > 0) {
            calendar.setTimeInMillis(unixTime);
        }
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mCallbacks.onDatePickerDateSet(year, monthOfYear, dayOfMonth);
    }

    /**
     * monthOfYear is zero-based, as in Calendar.
     */
    public interface DatePickerCallbacks {
        void onDatePickerDateSet(int year, int monthOfYear, int dayOfMonth);

        void onDatePickerDateSet(long unixTimeStamp);
    }
}
