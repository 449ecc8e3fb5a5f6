/*
 * Connects the category screen to the domain layer. fetchCategories starts GetCategoriesInteractor
 * and at once shows the stored location. The categories reach the screen only through the
 * @Subscribe handler for CategoriesReadyEvent, and location changes through the handler for
 * VerbalLocationUpdatedEvent; both pass their data on to the screen. setScreen must be called
 * before the other public methods, because they all use screen.
 */
package com.calverex.app.ui.presentation.categories;

import android.text.TextUtils;

import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.UserVerbalLocation;
import com.calverex.app.domain.events.CategoriesReadyEvent;
import com.calverex.app.domain.events.VerbalLocationUpdatedEvent;
import com.calverex.app.domain.interactor.GetCategoriesInteractor;
import com.calverex.app.utils.QLog;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class CategoriesListPresenter implements CategoriesListContract.UserActionsListener{


    private CategoriesListContract.Screen screen;
    private final GetCategoriesInteractor getCategoriesInteractor;
    private final TaskStorage taskStorage;
    private TaskRepository taskRepository;

    @Override
    public void setScreen(CategoriesListContract.Screen screen) {
        this.screen = screen;
    }

    @Inject
    public CategoriesListPresenter(GetCategoriesInteractor interactor, TaskStorage taskStorage, TaskRepository taskRepository) {
        this.getCategoriesInteractor = interactor;
        this.taskStorage = taskStorage ;
        this.taskRepository = taskRepository;
    }

    @Override
    public void fetchCategories() {
        // Nothing is returned from execute here; the list can reach the screen only through
        // onCategoriesReady.
        getCategoriesInteractor.execute();
        screen.showLocation(formatVerbalLocation(taskStorage.getVerbalLocation()));
    }

    @Override
    public void openCategory(Category category) {
        screen.navigateToSubcategoriesList(category);
    }

    public void switchLocation() {
        screen.navigateToMapScreen();
    }

    /**
     * Joins the location's verbal parts with ", ", so ["Lima", "Peru"] becomes "Lima, Peru"; a
     * null location gives an empty string.
     */
    private String formatVerbalLocation(UserVerbalLocation location) {
        String result = "";
        if(location != null) {
            java.util.List<String> verbal = location.getVerbal();
            result = TextUtils.join(", ", verbal);
        }
        return result;
    }

    @Subscribe
    public void onCategoriesReady(CategoriesReadyEvent e) {
        QLog.d("On categories ready");
        // A null event is ignored. A null list inside the event is still passed on, and the
        // fragment's populateAdapter skips it.
        if (e != null) {
            List<Category> categories = e.getCategories();
            screen.showCategories(categories);
        }
    }

    @Subscribe
    public void onVerbalLocationUpdated(VerbalLocationUpdatedEvent event){
        UserVerbalLocation location = event.getLocation();
        screen.showLocation(formatVerbalLocation(location));
    }
}
