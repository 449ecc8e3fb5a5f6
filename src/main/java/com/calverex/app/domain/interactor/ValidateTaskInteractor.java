/*
 * Checks a task's ETA in the background, but only for jobs wanted now. execute() submits a job
 * that skips tasks with a timetabled time; for the rest it passes the task's validation data to
 * the repository and posts the returned ETA in a TaskETAChanged event.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.ETA;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.events.TaskETAChanged;

public class ValidateTaskInteractor extends BaseInteractor {

    public static final int TASK_VALIDATION_OUTSIDE_COVERAGE = 1;
    private final BusProvider bus;
    private final TaskRepository taskRepository;

    public ValidateTaskInteractor(BusProvider bus, TaskRepository taskRepository) {
        this.bus = bus;
        this.taskRepository = taskRepository;
        buildThreadExecutor();
    }

    public void execute(final Task task) {
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (isNowJob(task)) {
                    validateTask(task);
                }
            }
        });
    }

    /**
     * A task with no timetabled time is a job for now. Only those are validated.
     */
    private boolean isNowJob(Task task) {
        return task.getTimetabledFor() == null;
    }

    /**
     * Public and synchronous: it runs on the caller's thread and skips the now-job check that
     * execute() applies. The event is posted whatever ETA the repository returns, including null.
     */
    public void validateTask(Task task) {
        Task.TaskValidation validationData = getValidationData(task);
        ETA eta = taskRepository.validate(validationData);
        bus.post(new TaskETAChanged(eta));
    }

    public Task.TaskValidation getValidationData(Task task) {
        return task.getValidationData();
    }
}
