/*
 * Loads task categories on the executor thread. It prefers a request keyed on the last stored
 * geocode and always finishes by posting a CategoriesReadyEvent with whatever list it obtained.
 * Storage is read at the start of a run and written later in the same run.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.ResponseCategoriesList;
import com.calverex.app.domain.entities.UserVerbalLocation;
import com.calverex.app.domain.events.CategoriesReadyEvent;
import com.calverex.app.domain.events.VerbalLocationUpdatedEvent;

import java.util.List;

import javax.inject.Inject;

public class GetCategoriesInteractor extends BaseInteractor {

    private final BusProvider bus;
    private final TaskRepository taskRepository;
    private final TaskStorage storage;

    @Inject
    public GetCategoriesInteractor(TaskRepository taskRepository,
                                   BusProvider bus,
                                   TaskStorage storage) {
        this.taskRepository = taskRepository;
        this.bus = bus;
        this.storage = storage;
        buildThreadExecutor();
    }

    public void execute() {
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                List<Category> categories;
                GoogleGeocode.Result geocodeData = storage.getLastGeocode();

                if (geocodeData != null) {
                    ResponseCategoriesList.Body response = taskRepository.getCategoriesSync(geocodeData);
                    // A null body means the location-aware request produced nothing. The
                    // location-free overload is used instead, and no location is saved or posted.
                    if (response == null) {
                        categories = taskRepository.getCategoriesSync();
                    } else {
                        categories = response.getCategories();
                        UserVerbalLocation location = response.getLocation();
                        // The location is saved before its event is posted, so a listener that
                        // reads storage when handling that event sees the new value.
                        storage.saveVerbalLocation(location);
                        bus.post(new VerbalLocationUpdatedEvent(location));
                    }
                    // Runs after either branch of the null check, so fallback categories are
                    // stored as well; the no-geocode path below stores nothing.
                    storage.saveCategories(categories);
                } else {
                    categories = taskRepository.getCategoriesSync();

                }

                bus.post(new CategoriesReadyEvent(categories));
            }
        });
    }
}
