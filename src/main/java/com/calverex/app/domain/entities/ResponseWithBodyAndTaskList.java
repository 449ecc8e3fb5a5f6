/*
 * Read-only response whose body is a list of task items.
 */
package com.calverex.app.domain.entities;

import java.util.List;

public class ResponseWithBodyAndTaskList {
    private List<TaskItem> body;

    public List<TaskItem> getBody() {
        return body;
    }
}
