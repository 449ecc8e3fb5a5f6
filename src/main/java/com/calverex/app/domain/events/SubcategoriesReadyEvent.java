/*
 * Event carrying an array of Subcategory; the getter returns the same array, so callers can change
 * its elements.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.Subcategory;

public class SubcategoriesReadyEvent {
    private final Subcategory[] subcategories;

    public Subcategory[] getSubcategories() {
        return subcategories;
    }

    public SubcategoriesReadyEvent(Subcategory[] subcategories) {
        this.subcategories = subcategories;
    }
}
