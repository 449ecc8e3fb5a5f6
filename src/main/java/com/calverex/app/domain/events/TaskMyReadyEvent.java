/*
 * Event pairing an int status with a TaskItem list, both set by the constructor; only the status
 * field is final.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.TaskItem;

import java.util.List;

public class TaskMyReadyEvent {

    private List<TaskItem> tasks;
    private final int status;

    public int getStatus() {
        return status;
    }

    public List<TaskItem> getTasks() {
        return tasks;
    }

    public TaskMyReadyEvent(int status, List<TaskItem> tasks) {
        this.tasks = tasks;
        this.status = status;
    }
}
