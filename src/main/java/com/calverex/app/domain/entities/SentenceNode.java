package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Data;

/**
 * One part of a subcategory's job sentence. A node's type names how it is filled ("fixed",
 * "choice", "open", "photo", "scheduled", "location"); choice nodes list their options as values.
 */
@Data
public class SentenceNode implements Serializable {

    private String name;

    private String type;

    private String content;

    private SentenceNode[] values;

    /**
     * Marks an option as chosen before the user touches the sentence.
     */
    private boolean initial;

    /**
     * The node types in upper case, so a type matches with getType().toUpperCase().
     */
    public enum SentenceType {
        FIXED, CHOICE, OPEN, PHOTO, SCHEDULED, LOCATION
    }
}
