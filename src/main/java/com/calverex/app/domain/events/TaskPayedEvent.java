/*
 * Event carrying one TaskItem in a package-private, non-final field exposed by getTask.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.TaskItem;

public class TaskPayedEvent {
    TaskItem task;

    public TaskItem getTask() {
        return task;
    }

    public TaskPayedEvent(TaskItem task) {
        this.task = task;
    }
}
