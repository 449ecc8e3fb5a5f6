/*
 * Decides whether to ask the user to rate the app, using a review counter kept in ReviewStorage.
 * The first time the counter is found uninitialised, it is seeded from the user's completed jobs.
 * After that, a UserNeedsRateSnackEvent is posted only when the prompt was never shown and the
 * accumulated count exceeds the threshold. Once posted, the prompt is marked as shown in storage.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.UserNeedsRateSnackEvent;

import java.util.List;

public class RateAppInteractor extends BaseInteractor {

    /**
     * This is a strict lower bound: 5 accumulated reviews do not show the snack, but 6 do.
     */
    public static final int MIN_ACCUMULATED_REVIEW_TO_SHOW_SNACK = 5;

    private final TaskRepository taskRepository;
    private final BusProvider bus;
    private final ReviewStorage reviewStorage;

    public RateAppInteractor(BusProvider bus, TaskRepository taskRepository,
                             ReviewStorage reviewStorage) {
        this.taskRepository = taskRepository;
        this.bus = bus;
        this.reviewStorage = reviewStorage;
        buildThreadExecutor();
    }

    public void execute() {
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                executeSync();
            }
        });
    }

    /**
     * Does the whole check on the calling thread; execute() only queues this same call on the
     * executor.
     */
    public void executeSync() {
        initCounterIfNeeded();
        if (needToShowRateSnack()) {
            bus.post(new UserNeedsRateSnackEvent());
            reviewStorage.markRateDialogAsShowed();
        }
    }

    private void initCounterIfNeeded() {
        if (needToInitCounter()) {
            // The counter starts at zero, then becomes one if any job from
            // myTasksSync(STATUS_COMPLETED) has 4 or more seeker stars. The loop stops at the first
            // match.
            List<TaskItem> currentJobs = taskRepository.myTasksSync(TaskRepository.STATUS_COMPLETED);
            // The counter is reset before the job list is checked, so a null job list still leaves
            // it set to zero.
            reviewStorage.initCounterToZero();
            if (currentJobs != null) {
                initCounterForExistingJobs(currentJobs);
            }
        }
    }

    private void initCounterForExistingJobs(List<TaskItem> currentJobs) {
        for (TaskItem job : currentJobs) {
            if (job.getSeekerStars() >= 4) {
                reviewStorage.initCounterToOnePositiveReview();
                break;
            }
        }
    }

    private boolean needToInitCounter() {
        return !reviewStorage.isRateCounterInitialised();
    }

    private boolean needToShowRateSnack() {
        return !reviewStorage.isRateDialogAlreadyShowed() &&
                reviewStorage.getAccumulatedReviews() > MIN_ACCUMULATED_REVIEW_TO_SHOW_SNACK;
    }

}
