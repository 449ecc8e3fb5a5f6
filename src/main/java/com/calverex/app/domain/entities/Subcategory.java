package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A service of a Category, with the sentence the job creator shows and the labels of its screens.
 * Identity comes from BaseModel ("id"); the other JSON keys are the field names.
 */
@Getter
@Setter
public class Subcategory extends BaseModel implements Serializable {

    private String title;

    private String description;

    private String level;

    private String start;

    private String end;

    private String imageUrl;

    /**
     * Cloudinary public id of the tile image.
     */
    private String imageName;

    private String minPrice;

    private String maxPrice;

    private String initialPrice;

    private String incrementUnit;

    private SentenceNode[] sentence;

    private boolean visible;

    private Label labels;

    /**
     * How long the provider search runs, in seconds.
     */
    private int providerSearchDuration;

    /**
     * Set on the client from the enclosing category.
     */
    private String categoryId;

    public Subcategory() {
    }
}
