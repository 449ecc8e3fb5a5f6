/*
 * Event carrying one TaskItem in a package-private field, returned by getTaskItem.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.TaskItem;

public class TaskNeedReviewEvent {

    TaskItem taskItem;

    public TaskNeedReviewEvent(TaskItem taskItem) {
        this.taskItem = taskItem;
    }

    public TaskItem getTaskItem() {
        return taskItem;
    }
}
