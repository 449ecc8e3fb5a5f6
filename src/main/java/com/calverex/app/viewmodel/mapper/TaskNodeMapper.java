/*
 * Converts a job-creator text node into a TaskNodes entity. The name and value are passed through
 * the constructor, and the type is set afterwards.
 */
package com.calverex.app.viewmodel.mapper;

import com.calverex.app.domain.entities.TaskNodes;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;

public class TaskNodeMapper {

    public static TaskNodes map(AutoSpannableNodeText autoSpannableNodeText) {

        TaskNodes taskNodes = new TaskNodes(autoSpannableNodeText.getName(), autoSpannableNodeText.getValue());
        taskNodes.setType(autoSpannableNodeText.getType());
        return taskNodes;
    }
}
