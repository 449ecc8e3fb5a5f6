/*
 * Presenter for the subcategory list. It holds the category and answers the fragment's calls
 * through the Screen interface. fetchSubcategories pushes the category's subcategories and the
 * stored location, and a bus subscription refreshes the location whenever a
 * VerbalLocationUpdatedEvent arrives while the fragment has it registered.
 */
package com.calverex.app.ui.presentation.categories;

import android.text.TextUtils;

import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.entities.UserVerbalLocation;
import com.calverex.app.domain.events.VerbalLocationUpdatedEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SubcategoriesListPresenter implements SubcategoriesListContract.UserActionsListener {

    private Category category;
    private final SubcategoriesListContract.Screen screen;
    private final TaskRepository taskRepository;
    private final TaskStorage taskStorage;

    public SubcategoriesListPresenter(SubcategoriesListContract.Screen screen,
                                      TaskRepository taskRepository,
                                      Category category,
                                      TaskStorage storage) {
        this.screen = screen;
        this.taskRepository = taskRepository;
        this.category = category;
        taskStorage = storage;
    }

    /**
     * A null subcategory is treated as an adapter error and throws IllegalStateException rather
     * than navigating.
     */
    @Override
    public void openSubcategory(Subcategory sc) {
        if (sc != null) {
            screen.navigateToJobCreationScreen(sc);
        } else {
            throw new IllegalStateException("Adapter subcategory is null");
        }
    }

    /**
     * Re-reads the stored location on every call, so each resume shows the latest saved value.
     */
    @Override
    public void fetchSubcategories() {
        screen.showSubcategories(category.getSubcategories());
        screen.showLocation(formatVerbalLocation(taskStorage.getVerbalLocation()));
    }

    /**
     * Delivered by the Otto bus only while the fragment has registered this presenter, between
     * onResume and onPause.
     */
    @Subscribe
    public void onVerbalLocationUpdated(VerbalLocationUpdatedEvent event) {
        UserVerbalLocation location = event.getLocation();
        screen.showLocation(formatVerbalLocation(location));
    }

    /**
     * Joins the location's verbal parts with a comma and space, so ["A", "B"] becomes "A, B". A
     * null location gives "".
     */
    private String formatVerbalLocation(UserVerbalLocation location) {
        String result = "";
        if (location != null) {
            List<String> verbal = location.getVerbal();
            result = TextUtils.join(", ", verbal);
        }
        return result;
    }

    private Category searchCurrentCategory(List<Category> categories, String idString) {
        Category cat = null;
        for (Category category: categories) {
            if (category.getIdString().equals(idString)) {
                cat = category;
                break;
            }
        }

        return cat;
    }
}
