/*
 * Shows the selectable days for a subcategory as tabbed pages. onCreate reads the subcategory id
 * and the "has now" flag from the intent, builds the pager and toolbar, then starts the injected
 * GetSelectableDatesInteractor with those two values. The result comes back as a
 * BookableWindowsAvailableEvent on the bus, which this activity listens to only between onResume
 * and onPause. The handler hides the progress view and shows either the pager with its tabs or,
 * when no day is returned, a message.
 */
package com.calverex.app.ui.presentation.jobcreator;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.DaySlots;
import com.calverex.app.domain.events.BookableWindowsAvailableEvent;
import com.calverex.app.domain.interactor.GetSelectableDatesInteractor;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class DatePickerActivity extends BaseCompatActivity {

    @Inject
    GetSelectableDatesInteractor selectableDatesInteractor;
    public static final String BUNDLE_ARG_SUBCAT = "arg_subcat";
    public static final String BUNDLE_ARG_HAS_NOW = "arg_has_now";
    private ViewPager viewPager;
    private DatePickerAdapter datePickerAdapter;
    private View progressBar;
    private TabLayout tab;
    private View messageText;
    private String subcatId;
    private boolean hasNow;

    @Inject
    BusProvider busProvider;

    @Inject
    TaskRepository taskRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_future_job_date);
        // Extras must be read before the execute call below, which passes subcatId and hasNow.
        setupExtras();
        // The views used by onBookableWindowsReady are looked up here, so this must run before any
        // result can arrive.
        setupLayout();
        setupActionBar();
        setTitle(getString(R.string.screen_job_date_picker_title));
        // Needs selectableDatesInteractor to be injected by the time super.onCreate returns, or
        // this throws a NullPointerException.
        selectableDatesInteractor.execute(subcatId, hasNow);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupLayout() {
        datePickerAdapter = new DatePickerAdapter(getSupportFragmentManager());
        progressBar = findViewById(R.id.selectable_dates_progress);
        messageText = findViewById(R.id.selectable_dates_message);
        viewPager = (ViewPager) findViewById(R.id.selectable_dates_pager);
        tab = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(datePickerAdapter);
    }

    private void setupExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, subcatId stays null and hasNow stays false. An absent key gives the
            // same result, because getString returns null and getBoolean returns false.
            subcatId = getIntent().getExtras().getString(BUNDLE_ARG_SUBCAT);
            hasNow = getIntent().getExtras().getBoolean(BUNDLE_ARG_HAS_NOW);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        busProvider.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Subscribe
    public void onBookableWindowsReady(BookableWindowsAvailableEvent event) {
        progressBar.setVisibility(View.GONE);
        List<DaySlots> selectableDates = event.getSelectableDates();
        // An empty list counts as no bookable day; a null list would throw here.
        if (selectableDates.isEmpty()) {
            showError();
        } else {
            showResults(selectableDates);
        }
    }

    private void showResults(List<DaySlots> selectableDates) {
        viewPager.setVisibility(View.VISIBLE);
        datePickerAdapter.setSelectableDates(selectableDates);
        // Called after the adapter has the data, so the tabs are built from getPageTitle for these
        // days.
        tab.setupWithViewPager(viewPager);
    }

    private void showError() {
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);

    }
}
