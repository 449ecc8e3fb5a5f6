/*
 * Shows the current user's tasks for one status, taken from the fragment arguments, in a
 * RecyclerView. It asks taskRepository.my for that status on resume and whenever the page becomes
 * visible. onTaskMyReady passes matching TaskMyReadyEvent lists to a JobsListAdapter and switches
 * the empty view from progress to message. For the current status, a Handler re-requests the list
 * one minute after each event, and onPause cancels that pending request. A row click reads the
 * TaskItem stored as the row's tag and opens JobDetailsActivity with it.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.TaskMyReadyEvent;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment listing the current user's tasks for a given status.
 */
public class JobTaskListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the status int; createArgs writes it and onCreate reads it.
     */
    public static final String EXTRA_STATUS = "extra_status";

    protected RecyclerView mListView;

    private JobsListAdapter mAdapter;
    private View mEmptyViewProgress;
    private View mEmptyViewMessage;

    private int mStatus;

    /**
     * Bound to the looper of the thread that constructs the fragment; updateRunnable is posted
     * here.
     */
    private Handler updateHandler = new Handler();

    /**
     * Created in onCreate only when arguments exist, so it may stay null; stopPendingUpdates
     * checks for that.
     */
    private Runnable updateRunnable;

    @Inject
    TaskRepository taskRepository;

    @Inject
    UserRepository userRepository;

    /**
     * Delay in milliseconds between refreshes of the current list: 60000 ms is one minute.
     */
    private static final long UPDATE_DELAY = 60000L;

    public static Bundle createArgs(int status) {
        Bundle bundle = new Bundle(1);
        bundle.putInt(JobTaskListFragment.EXTRA_STATUS, status);
        return bundle;
    }

    public static JobTaskListFragment newInstance(int status) {
        JobTaskListFragment f = new JobTaskListFragment();
        f.setArguments(createArgs(status));
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing status key falls back to the current-jobs list.
            mStatus = getArguments().getInt(JobTaskListFragment.EXTRA_STATUS, TaskRepository.STATUS_CURRENT);

            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    taskRepository.my(mStatus);
                }
            };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_listview_with_empty_view, container, false);

        final View empty = view.findViewById(android.R.id.empty);
        mEmptyViewProgress = empty.findViewById(R.id.empty_list_progress);
        mEmptyViewMessage = empty.findViewById(R.id.empty_list_message);

        mListView = (RecyclerView) view.findViewById(R.id.jobs_list);
        mListView.setLayoutManager(getLayoutManager());
        mListView.setAdapter(getAdapter());

        return view;
    }

    private RecyclerView.Adapter getAdapter() {
        mAdapter = new JobsListAdapter(this);
        return mAdapter;
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only the current list is refreshed on resume; other statuses load when
        // setUserVisibleHint reports them visible.
        if (mStatus == TaskRepository.STATUS_CURRENT) {
            taskRepository.my(mStatus);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the queued refresh so no repository call fires while the fragment is paused;
        // onResume requests again.
        stopPendingUpdates();
    }

    void navigateToJobProgress(TaskItem task) {
        Intent i = new Intent(getActivity(), JobDetailsActivity.class);
        i.putExtra(JobDetailsActivity.INTENT_EXTRA_TASK, task);
        startActivity(i);
    }

    @Subscribe
    public void onTaskMyReady(TaskMyReadyEvent event) {
        // Events for another status, or events that arrive before the adapter exists, leave the
        // list untouched. The empty view is updated before the data so the progress spinner hides
        // even for an empty list.
        if (event != null && mAdapter != null && event.getStatus() == mStatus) {
            updateEmptyView(event.getTasks());
            mAdapter.setTaskList(event.getTasks());
        }
        // Called for every event, even an ignored one, so each delivered event keeps the
        // one-minute loop going.
        scheduleUpdate();
    }

    private void updateEmptyView(List<TaskItem> tasks) {
        mEmptyViewProgress.setVisibility(View.GONE);
        if (tasks == null || tasks.isEmpty()) {
            mEmptyViewMessage.setVisibility(View.VISIBLE);
        } else {
            mEmptyViewMessage.setVisibility(View.GONE);
        }
    }

    // Only the current jobs list (status 0) refreshes itself periodically
    private void scheduleUpdate() {
        if (mStatus == TaskRepository.STATUS_CURRENT) {
            // Removing the earlier post first keeps at most one refresh queued, even when events
            // arrive in quick succession.
            stopPendingUpdates();
            updateHandler.postDelayed(updateRunnable, UPDATE_DELAY);
        }
    }

    private void stopPendingUpdates() {
        if (updateRunnable != null)
            updateHandler.removeCallbacks(updateRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible, the list is requested again and an analytics
            // view event is sent, tagged current or completed by status.
            taskRepository.my(mStatus);
            if (mStatus == TaskRepository.STATUS_CURRENT) {
                analyst.forScreen(getString(R.string.event_screen_my_job))
                        .setElement("current")
                        .setAction(getString(R.string.event_action_view))
                        .send();
            } else {
                analyst.forScreen(getString(R.string.event_screen_my_job))
                        .setElement("completed")
                        .setAction(getString(R.string.event_action_view))
                        .send();
            }
        }
    }


    @Override
    protected void onCurrentUserEvent(User currentUser) {
        if (mAdapter != null) {
            mAdapter.setUser(currentUser);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the TaskItem set by JobViewHolder.bind, so a click on a row opens that row's
        // task.
        TaskItem taskItem = (TaskItem) v.getTag();
        navigateToJobProgress(taskItem);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }
}
