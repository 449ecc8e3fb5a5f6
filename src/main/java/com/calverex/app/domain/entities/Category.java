/*
 * Models a category with a display value, an image path and its subcategories. Getters derive an
 * image name from the path on first request and replace a missing subcategory array with an empty
 * one, caching both results.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

public class Category extends BaseModel implements Serializable {

    protected String value;

    protected String image;

    private String imageName;

    protected Subcategory[] subcategories;

    public void setSubcategories(Subcategory[] subcategories) {
        this.subcategories = subcategories;
    }

    public Category() {
    }

    public Category(Subcategory[] subcategories) {
        this.subcategories = subcategories;
    }

    public Category(String value, String image, Subcategory[] subcategories) {
        this.value = value;
        this.image = image;
        this.subcategories = subcategories;
    }

    public String getImage() {
        return image;
    }

    /**
     * Derives and caches the last path segment without its extension. For example, "a/b/icon.png"
     * gives "icon", and "icon" with no slash gives "icon" because lastIndexOf returns -1. A null
     * image keeps returning null.
     */
    public String getImageName() {
        if (imageName == null && image != null) {
            int lastSlashIndex = image.lastIndexOf("/");
            int lastDotIndex = image.lastIndexOf(".");
            // No extension in the last path segment: keep the whole segment
            if (lastDotIndex <= lastSlashIndex) {
                lastDotIndex = image.length();
            }
            imageName = image.substring(lastSlashIndex + 1, lastDotIndex);
        }
        return imageName;
    }

    /**
     * Never returns null: a missing array is replaced once by an empty array, which is kept.
     */
    public Subcategory[] getSubcategories() {
        if (subcategories == null) {
            subcategories = new Subcategory[]{};
        }
        return subcategories;
    }

    public String getValue() {
        return value;
    }

}
