/*
 * Repeatedly refreshes one task from the repository. Each run fetches the current task id, then
 * schedules the next run POLLING_UPDATE_DELAY milliseconds later on a Handler, until stopPoll
 * removes it.
 */
package com.calverex.app;

import android.os.Handler;
import android.util.Log;

import com.calverex.app.domain.TaskRepository;

import javax.inject.Inject;

public class TaskDetailsPoll {
    private static final String TAG = TaskDetailsPoll.class.getSimpleName();
    /**
     * Public and mutable; the value is read each time a run is scheduled, so a change applies from
     * the next scheduling.
     */
    public static long POLLING_UPDATE_DELAY = 10000;
    private String taskId;
    private Runnable polling;
    /**
     * A Handler made without a looper binds to the constructing thread, which must therefore have
     * one.
     */
    private Handler pollingHandler = new Handler();
    TaskRepository repository;

    @Inject
    public TaskDetailsPoll(TaskRepository repo) {
        this.repository = repo;
        polling = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Polling task " + taskId);
                repository.get(taskId);
                resumePolling();
            }
        };
    }


    public void startPolling(String taskId) {
        this.taskId = taskId;
        resumePolling();
    }


    public void resumePolling() {
        if (taskId == null) {
            throw new UnsupportedOperationException("Need to set task id before resuming");
        }
        // Removing first keeps at most one run pending, however often this is called.
        pollingHandler.removeCallbacks(polling);
        pollingHandler.postDelayed(polling, POLLING_UPDATE_DELAY);
    }

    public void stopPoll() {
        pollingHandler.removeCallbacks(polling);
    }


    public void setTaskId(String taskId) {
        // Changes the id used by the next run without rescheduling it.
        this.taskId = taskId;
    }

}
