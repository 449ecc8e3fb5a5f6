/*
 * Event carrying a list of Category objects; the field is package-private and the getter returns
 * the same list reference.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.Category;

import java.util.List;

public class CategoriesReadyEvent {
    List<Category> categories;

    public CategoriesReadyEvent(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
