/*
 * Event carrying one Task, set once by the constructor and returned by getTask.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.Task;

public class TaskBuiltEvent {

    public TaskBuiltEvent(Task task) {
        this.task = task;
    }

    private final Task task;

    public Task getTask() {
        return task;
    }
}
