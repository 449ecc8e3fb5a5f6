package com.calverex.app.ui.presentation.jobprogress;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

/**
 * The user's jobs as two tabs, current and completed, each a JobTaskListFragment. Tapping a job
 * opens its details. The pages send their own screen analytics.
 */
public class MyJobsActivity extends BaseCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jobs);
        setupActionBar();
        setTitle(R.string.my_jobs_title);

        ViewPager viewPager = (ViewPager) findViewById(R.id.my_jobs_pager);
        viewPager.setAdapter(new MyJobsPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Page 0 lists the current jobs, page 1 the completed ones. ViewPager names the primary page
     * before finishUpdate commits the new pages, but JobTaskListFragment.setUserVisibleHint(true)
     * needs an attached, injected fragment; so the primary page is handed on after the commit.
     */
    private class MyJobsPagerAdapter extends FragmentPagerAdapter {

        private Object pendingPrimaryItem;
        private int pendingPosition;

        MyJobsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return JobTaskListFragment.newInstance(position == 0
                    ? TaskRepository.STATUS_CURRENT : TaskRepository.STATUS_COMPLETED);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.my_jobs_current : R.string.my_jobs_completed);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            pendingPosition = position;
            pendingPrimaryItem = object;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (pendingPrimaryItem != null) {
                super.setPrimaryItem(container, pendingPosition, pendingPrimaryItem);
                pendingPrimaryItem = null;
            }
        }
    }
}
