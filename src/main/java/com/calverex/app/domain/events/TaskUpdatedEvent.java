/*
 * Event carrying one TaskItem, held in a private final field and read through getTask.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.TaskItem;

public class TaskUpdatedEvent {
    private final TaskItem task;

    public TaskItem getTask() {
        return task;
    }

    public TaskUpdatedEvent(TaskItem task) {
        this.task = task;
    }

}
