/*
 * Persists a task off the caller's thread, then announces it: execute() submits a job to the
 * executor inherited from BaseInteractor, which calls the repository's create() and then posts a
 * TaskBuiltEvent carrying the same task object.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.events.TaskBuiltEvent;

public class BuildTaskInteractor extends BaseInteractor {

    private final BusProvider bus;
    private final TaskRepository taskRepository;

    public BuildTaskInteractor(BusProvider bus, TaskRepository taskRepository) {
        this.bus = bus;
        this.taskRepository = taskRepository;
        // Must run before any execute() call, since execute() submits to the threadPoolExecutor
        // this sets up.
        buildThreadExecutor();
    }

    public void execute(final Task task) {
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The event is posted only after create() returns, so listeners hear of the task
                // once the repository call is done.
                taskRepository.create(task);
                bus.post(new TaskBuiltEvent(task));
            }
        });
    }
}
