package com.calverex.app.domain.entities;

import lombok.Data;

/**
 * A filled-in sentence node: its name, the value shown and the node type code.
 */
@Data
public class TaskNodes {

    private String name;

    private String value;

    private int type;

    public TaskNodes(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
