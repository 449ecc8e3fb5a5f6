package com.calverex.app.ui.presentation.jobcreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.entities.DaySlots;
import com.calverex.app.viewmodel.mapper.JobETAMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One page of DatePickerActivity: the bookable times of one day. Picking a time closes the picker
 * with RESULT_OK and the DateTime as the "datetime" extra, which JobCreatorActivity reads.
 */
public class DateListFragment extends Fragment {

    private static final String ARG_DAY_SLOTS = "arg_day_slots";
    private static final String EXTRA_DATETIME = "datetime";

    @Inject
    BusProvider bus;

    public static DateListFragment newInstance(DaySlots daySlots) {
        DateListFragment fragment = new DateListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DAY_SLOTS, daySlots);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final DaySlots daySlots = (DaySlots) getArguments().getSerializable(ARG_DAY_SLOTS);
        // One row per slot, shown as HH:mm.
        List<String> times = new ArrayList<>();
        for (int i = 0; i < daySlots.size(); i++) {
            times.add(JobETAMapper.formatDateAsTimeOnly(daySlots.get(i)));
        }

        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, times));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(EXTRA_DATETIME, daySlots.get(position));
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });
        return list;
    }
}
