/*
 * Event carrying one TaskItem in a final field, exposed only through getTask.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.TaskItem;

public class TaskCreatedEvent {
    private final TaskItem task;

    public TaskItem getTask() {
        return task;
    }

    public TaskCreatedEvent(TaskItem task) {

        this.task = task;
    }
}
