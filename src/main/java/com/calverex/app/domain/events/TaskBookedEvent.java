/*
 * Event carrying one TaskItem, fixed at construction in a private final field.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.TaskItem;

public class TaskBookedEvent {
    private final TaskItem task;

    public TaskItem getTask() {
        return task;
    }

    public TaskBookedEvent(TaskItem task) {

        this.task = task;
    }
}
