/*
 * Wraps a single TaskItem under a field named task, read back through getTask.
 */
package com.calverex.app.domain.entities;

public class TaskContainer {
    private TaskItem task;

    public TaskContainer(TaskItem task) {
        this.task = task;
    }

    public TaskItem getTask() {
        return task;
    }
}
