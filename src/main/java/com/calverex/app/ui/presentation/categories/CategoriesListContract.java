/*
 * Pairs the presenter's actions (fetch, set screen, open a category) with the screen callbacks it
 * drives to show categories and location and to navigate.
 */
package com.calverex.app.ui.presentation.categories;

import com.calverex.app.domain.entities.Category;

import java.util.List;

public interface CategoriesListContract {


    interface UserActionsListener {
        void fetchCategories();

        void setScreen(Screen screen);

        void openCategory(Category category);
    }

    interface Screen {

        void showCategories(List<Category> categories);

        void showLocation(String verbalLocation);

        void navigateToSubcategoriesList(Category category);

        void navigateToMapScreen();
    }
}
