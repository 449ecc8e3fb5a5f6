/*
 * Finds a task the user still has to review and announces it on the bus. execute() submits a job
 * that loads the last paid tasks from the repository, picks the first one not yet reviewed, and
 * posts a TaskNeedReviewEvent only when such a task exists.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.TaskNeedReviewEvent;

import java.util.Iterator;
import java.util.List;

public class ReviewProviderInteractor extends BaseInteractor {

    private static final String TAG = ReviewProviderInteractor.class.getSimpleName();
    private final BusProvider bus;
    private final TaskRepository taskRepository;


    public ReviewProviderInteractor(BusProvider bus, TaskRepository taskRepository) {

        this.bus = bus;
        this.taskRepository = taskRepository;
        buildThreadExecutor();
    }

    public void execute() {
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                List<TaskItem> taskItems = taskRepository.myLastPaidTask();
                TaskItem taskToReview = getFirstUnreviewTask(taskItems);
                if (taskToReview != null) {
                    TaskNeedReviewEvent event = buildResponseEvent(taskToReview);
                    bus.post(event);
                }
            }
        });
    }

    /**
     * Returns the first unreviewed item in list order, or null when the list is empty or every
     * item is reviewed. For example, with [reviewed, unreviewed A, unreviewed B] it returns A and
     * never looks at B.
     */
    private TaskItem getFirstUnreviewTask(List<TaskItem> taskItems) {
        Iterator<TaskItem> iterator = taskItems.iterator();
        while (iterator.hasNext()) {
            TaskItem taskItem = iterator.next();
            if (!taskItem.isReviewed()) {
                return taskItem;
            }
        }
        return null;
    }

    private TaskNeedReviewEvent buildResponseEvent(TaskItem taskItem) {
        return new TaskNeedReviewEvent(taskItem);
    }
}
