/*
 * Declares the subcategory screen's contract: user actions to fetch and open a subcategory, and
 * screen callbacks that show an array of subcategories and a location and go to job creation.
 */
package com.calverex.app.ui.presentation.categories;

import com.calverex.app.domain.entities.Subcategory;

public interface SubcategoriesListContract {

    interface UserActionsListener {
        void fetchSubcategories();

        void openSubcategory(Subcategory subcategory);
    }

    interface Screen {
        void showSubcategories(Subcategory[] list);
        void showLocation(String location);
        void navigateToJobCreationScreen(Subcategory subcategory);
    }

}
