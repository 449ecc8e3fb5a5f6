/*
 * Loads service categories and the signed-in user's tasks from a REST API and reports the results.
 * Asynchronous methods pass a Retrofit Callback and, on success, post an event on the bus. The
 * Sync methods block and return the response body instead. Categories are cached in memory, seeded
 * from storage at construction, and refetched when storage reports an invalid data age or the
 * cache is empty; after each fetch every subcategory is stamped with its parent category id and
 * the list is saved. lastTaskItem holds the task from the latest successful create, book, get,
 * pay, review or update reply, and the Otto producer replays it as a TaskCreatedEvent.
 */
package com.calverex.app.data.repository;

import android.util.Log;

import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.ETA;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.PaymentMethod;
import com.calverex.app.domain.entities.ResponseBookableWindows;
import com.calverex.app.domain.entities.ResponseCategoriesList;
import com.calverex.app.domain.entities.ResponseRedeemCode;
import com.calverex.app.domain.entities.ResponseTaskValidation;
import com.calverex.app.domain.entities.ResponseWithBodyAndTask;
import com.calverex.app.domain.entities.ResponseWithBodyAndTaskList;
import com.calverex.app.domain.entities.ResponseWithError;
import com.calverex.app.domain.entities.ResponseWithMessage;
import com.calverex.app.domain.entities.ResponseWithTask;
import com.calverex.app.domain.entities.Review;
import com.calverex.app.domain.entities.StarReview;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.entities.TaskContainer;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.CategoriesReadyEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.SubcategoriesReadyEvent;
import com.calverex.app.domain.events.TaskBookedEvent;
import com.calverex.app.domain.events.TaskCreatedEvent;
import com.calverex.app.domain.events.TaskDeletedEvent;
import com.calverex.app.domain.events.TaskMyReadyEvent;
import com.calverex.app.domain.events.TaskPayedEvent;
import com.calverex.app.domain.events.TaskReviewedEvent;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlineTaskRepository implements TaskRepository {
    private static final String TAG = "OnlineTaskRepository";

    private final CalverexApi service;
    private final TaskStorage storage;
    private final BusProvider bus;
    /**
     * Holds whatever storage returned at construction, so it may be null; each fetch replaces the
     * whole list. getSubcategory iterates it directly, so it needs categories to have been loaded
     * first.
     */
    private List<Category> cachedCategories;
    /**
     * Set from each successful create, book, get, pay, review and update reply, and cleared when a
     * creation starts; produceTaskCreatedEvent reads it.
     */
    private TaskItem lastTaskItem;

    public OnlineTaskRepository(CalverexApi service, TaskStorage storage, BusProvider bus) {
        this.service = service;
        this.storage = storage;
        this.bus = bus;
        this.cachedCategories = storage.getSavedCategories();
    }

    @Override
    public void getCategories() {
        // The cache is served only when all three hold; a valid data age with an empty list still
        // goes to the network. On failure nothing is posted, so subscribers waiting for
        // CategoriesReadyEvent get no event at all.
        if(storage.isValidDataAge() && cachedCategories != null && !cachedCategories.isEmpty()) {
            // Post data ready event
            bus.post(new CategoriesReadyEvent(cachedCategories));
        }
        else
            service.taskCategories(new Callback<ResponseCategoriesList>() {
                @Override
                public void success(final ResponseCategoriesList categoriesList, Response response) {
                    cachedCategories = categoriesList.getBody().getCategories();
                    // Subcategories get their category id before the event is posted, so
                    // subscribers already see it; storage is written after the post.
                    setCatIdOnSubcats();
                    bus.post(new CategoriesReadyEvent(cachedCategories));
                    storage.saveCategories(cachedCategories);
                }

                @Override
                public void failure(RetrofitError error) {
                    logFailureWithMessage(error);
                }
            });
    }

    /**
     * Mutates the cached objects in place, writing each category's id string into every
     * subcategory of that category. It needs a non-null list and a non-null subcategory array on
     * every category.
     */
    private void setCatIdOnSubcats() {
        for(int i = 0; i<cachedCategories.size(); i++){
            final Category category = cachedCategories.get(i);
            for(int j = 0; j<category.getSubcategories().length; j++){
                final Subcategory subcategory = category.getSubcategories()[j];
                subcategory.setCategoryId(category.getIdString());
            }
        }
    }

    @Override public List<Category> getCategoriesSync() {
        // Same freshness test as getCategories, negated. The call blocks the calling thread, and a
        // failed sync Retrofit call throws a RetrofitError to the caller rather than returning the
        // stale cache.
        if(!storage.isValidDataAge() || cachedCategories == null || cachedCategories.isEmpty()){
            ResponseCategoriesList categoriesList = service.taskCategoriesSync();
            cachedCategories = categoriesList.getBody().getCategories();
            setCatIdOnSubcats();
            storage.saveCategories(cachedCategories);
        }
        return cachedCategories;
    }

    @Override public ResponseCategoriesList.Body getCategoriesSync(GoogleGeocode.Result geocode) {
        // This location-based lookup bypasses the cache entirely: the result is neither stored in
        // cachedCategories nor saved to storage.
        ResponseCategoriesList categoriesList = service.taskCategories(geocode.getLat(), geocode.getLng());
        return categoriesList.getBody();
    }

    @Override public Subcategory getSubcategory(String subcategoryId) {
        //TODO refactor with lamda expressions
        Subcategory subcategory = null;
        // The break leaves only the inner loop, so the search goes on in later categories; if two
        // categories hold the same subcategory id, the later category's one is returned. No match
        // returns null.
        for(Category cat : cachedCategories)
            for(Subcategory subcat : cat.getSubcategories())
                if(subcat.getIdString().equals(subcategoryId)) {
                    subcategory = subcat;
                    break;
                }
        return subcategory;
    }

    @Override
    public void getSubcategories(final String categoryId) {
        // Unlike getCategories, the data age is not checked here; any non-empty cache is used as
        // is.
        if (cachedCategories != null && !cachedCategories.isEmpty()) {
            Subcategory[] subcategories = getSubcategories(cachedCategories, categoryId);
            if(subcategories != null) bus.post(new SubcategoriesReadyEvent(subcategories));
            else{
                Crashlytics.log(Log.ERROR, TAG, "Unexpected error getting subcategories");
                // Posting an empty array still gives subscribers an event when the category id is
                // unknown.
                bus.post(new SubcategoriesReadyEvent(new Subcategory[0]));
            }
        }
        else service.taskCategories(new Callback<ResponseCategoriesList>() {
            @Override
            public void success(final ResponseCategoriesList categoriesList, Response response) {
                // This path saves to storage before posting, the reverse of the order in
                // getCategories.
                cachedCategories = categoriesList.getBody().getCategories();
                setCatIdOnSubcats();
                storage.saveCategories(cachedCategories);
                // As with the cache, no category with that id posts an empty array.
                final Subcategory[] subcategories = getSubcategories(cachedCategories, categoryId);
                bus.post(new SubcategoriesReadyEvent(subcategories != null ? subcategories : new Subcategory[0]));
            }

            @Override
            public void failure(RetrofitError error) {
                logFailureWithMessage(error);
            }
        });
    }

    private void logFailureWithMessage(RetrofitError error){
        // Produces, for example, "timeout - FOR URL: <request url>"; nothing is posted on the bus.
        Crashlytics.log(Log.ERROR, TAG, error.getMessage() + " - FOR URL: " + error.getUrl());
    }

    /**
     * Returns the matching category's own subcategory array, not a copy, and the first category
     * whose id matches; null when none does.
     */
    private Subcategory[] getSubcategories(List<Category> categories, String categoryId){
        //TODO refactor with lamda expressions
        Subcategory[] subcategories = null;
        for (Category cat : categories)
            if(cat.getIdString().equals(categoryId)){
                subcategories = cat.getSubcategories();
                break;
            }
        return subcategories;
    }

    @Override
    public ETA validate(final Task.TaskValidation taskValidationData) {
        // Blocks until the server answers and hands back only the body of the validation reply.
        ResponseTaskValidation validation = service.taskValidation(taskValidationData);
        return validation.getBody();
    }

    @Override
    public void create(final Task task) {
        // Cleared before the request so that a subscriber registering while the creation is
        // pending gets a TaskCreatedEvent with null rather than an earlier task.
        invalidateLastItem();
        service.taskCreation(task, new Callback<ResponseWithTask>() {
            @Override
            public void success(ResponseWithTask responseWithTask, Response response) {
                // The returned task is stored first, so a producer call after this point replays
                // it.
                lastTaskItem = responseWithTask.getBody();
                bus.post(new TaskCreatedEvent(responseWithTask.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                postErrorOnBus(error);
                logFailureWithMessage(error);
            }
        });
    }

    @Override
    public void book(final TaskItem task, String deviceData) {
        // Wraps the task id and device data into a PaymentMethod, then follows the same path as
        // book(PaymentMethod).
        PaymentMethod paymentMethod = new PaymentMethod(task.getIdString(), deviceData);
        service.taskBook(paymentMethod, new Callback<ResponseWithTask>() {
            @Override
            public void success(ResponseWithTask responseWithTask, Response response) {
                lastTaskItem = responseWithTask.getBody();
                bus.post(new TaskBookedEvent(responseWithTask.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                postErrorOnBus(error);
                logFailureWithMessage(error);
            }
        });
    }

    @Override
    public void book(PaymentMethod paymentMethod) {
        service.taskBook(paymentMethod, new Callback<ResponseWithTask>() {
            @Override
            public void success(ResponseWithTask responseWithTask, Response response) {
                lastTaskItem = responseWithTask.getBody();
                bus.post(new TaskBookedEvent(responseWithTask.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                postErrorOnBus(error);
                logFailureWithMessage(error);
            }
        });
    }

    @Override
    public void my(final int mStatus) {
        // STATUS_COMPLETED selects only PAID. Any other value, including 0, selects the six active
        // statuses.
        List<String> status = parseStatus(mStatus);
        // Sorts by creation time, newest first, for the "seeker" role. Only success posts an
        // event; a failure is just logged.
        service.taskMy(status, "times.created_at", "DESC", "seeker",
                new Callback<ResponseWithBodyAndTaskList>() {
                    @Override
                    public void success(final ResponseWithBodyAndTaskList responseWithBodyList, Response response) {
                        // mStatus is passed back in the event so a subscriber can tell which list,
                        // paid or active, the reply belongs to.
                        bus.post(new TaskMyReadyEvent(mStatus, responseWithBodyList.getBody()));
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        logFailureWithMessage(error);
                    }
                });
    }

    @Override
    public List<TaskItem> myTasksSync(int mStatus) {
        final List<String> status = parseStatus(mStatus);
        final ResponseWithBodyAndTaskList body = service.taskMy(status, "times.created_at", "DESC", "seeker");
        return body.getBody();
    }

    @Override
    public List<TaskItem> myLastPaidTask() {
        final List<String> status = parseStatus(STATUS_COMPLETED);
        // The trailing 1 limits the reply, so the list holds at most the newest paid task.
        final ResponseWithBodyAndTaskList body = service.taskMy(status, "times.created_at", "DESC", "seeker", 1);
        return body.getBody();
    }

    // STATUS_COMPLETED selects the paid status, anything else the active ones
    private List<String> parseStatus(final int mStatus) {
        List<String> status;
        if(mStatus == STATUS_COMPLETED) status = getStatusPaid();
        else status = getStatusActive();
        return status;
    }

    private ArrayList<String> getStatusPaid() {
        // A fresh ArrayList is returned on each call. A bare Arrays.asList list is fixed-size, and
        // the addAll in getLastJobForAnyStatus would then throw UnsupportedOperationException.
        return new ArrayList<>(Arrays.asList("PAID"));
    }

    private List<String> getStatusActive(){
        // Also a fresh, growable list each call; getLastJobForAnyStatus appends PAID to it, giving
        // seven statuses.
        return new ArrayList<>(Arrays.asList("REJECTED", "ESCROW",
                "CONFIRMED", "IN_PROGRESS", "COMPLETED", "EN_ROUTE"));
    }

    @Override
    public void get(String taskId) {
        service.taskGet(taskId, new Callback<ResponseWithBodyAndTask>() {
            @Override
            public void success(ResponseWithBodyAndTask responseWithBody, Response response) {
                lastTaskItem = responseWithBody.getBody();
                bus.post(new TaskUpdatedEvent(lastTaskItem));
            }

            @Override
            public void failure(RetrofitError error) {
                logFailureWithMessage(error);
            }
        });
    }

    @Override public TaskItem getSync(final String taskId) {
        return service.taskGetSync(taskId).getBody();
    }

    // Helper to retrieve last task for any status which will currently be "PAID" or active
    @Override
    public TaskItem getLastJobForAnyStatus() {
        List<String> status = getStatusActive();
        status.addAll(getStatusPaid());
        try {
            // Only the single newest task across the active and paid statuses is fetched.
            ResponseWithBodyAndTaskList response = service.taskMy(status, "times.created_at", "DESC",
                    "seeker", 1); //limit 1
            List<TaskItem> tasks  = response.getBody();
            if (null != tasks && tasks.size() > 0) {
                TaskItem task = tasks.get(0);
                // If that newest task is already reviewed, null is returned; older unreviewed
                // tasks are not looked at.
                if (!task.isReviewed()) return task;
            }
        } catch (Exception ex) {
            // swallow any errors. Task will be null.
        }
        return null;
    }

    @Override
    public void pay(String taskId) {
        service.taskPay(taskId, new Callback<ResponseWithBodyAndTask>() {
            @Override
            public void success(ResponseWithBodyAndTask responseWithTask, Response response) {
                lastTaskItem = responseWithTask.getBody();
                // Stored as the last task before TaskPayedEvent is posted; on failure subscribers
                // get a NetworkErrorEvent instead.
                bus.post(new TaskPayedEvent(responseWithTask.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                postErrorOnBus(error);
                logFailureWithMessage(error);
            }
        });
    }

    @Override
    public void review(String taskId, Review review) {
        service.taskReview(taskId, review, new Callback<ResponseWithBodyAndTask>() {
            @Override
            public void success(ResponseWithBodyAndTask responseWithBody, Response response) {
                // Both review overloads behave the same apart from the review type sent to the
                // service.
                lastTaskItem = responseWithBody.getBody();
                bus.post(new TaskReviewedEvent(responseWithBody.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                logFailureWithMessage(error);
                //we must flag a failure of posting review
                bus.post(new TaskReviewedEvent(null));
            }
        });
    }

    @Override
    public void review(String taskId, StarReview review) {
        service.taskReview(taskId, review, new Callback<ResponseWithBodyAndTask>() {
            @Override
            public void success(ResponseWithBodyAndTask responseWithBody, Response response) {
                lastTaskItem = responseWithBody.getBody();
                bus.post(new TaskReviewedEvent(responseWithBody.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                logFailureWithMessage(error);
                //we must flag a failure of posting review
                bus.post(new TaskReviewedEvent(null));
            }
        });
    }

    @Override
    public void sendMessage(String taskId, String content) {
        service.taskMessage(taskId, content, new Callback<ResponseWithBodyAndTask>() {
            @Override
            public void success(ResponseWithBodyAndTask responseWithBody, Response response) {
                // Unlike get, a message reply refreshes subscribers but does not replace
                // lastTaskItem.
                bus.post(new TaskUpdatedEvent(responseWithBody.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                logFailureWithMessage(error);
            }
        });
    }

    /**
     * Sends the task to the server and keeps the returned item as the last task.
     * @param task the task to update
     */
    @Override public void update(TaskItem task){
        // The task is sent wrapped in a TaskContainer. No event is posted on either outcome;
        // success only replaces lastTaskItem.
        final TaskContainer taskContainer = new TaskContainer(task);
        service.taskUpdate(task.getIdString(), taskContainer, new Callback<ResponseWithTask>() {
            @Override public void success(ResponseWithTask responseWithTask, Response response) {
                lastTaskItem = responseWithTask.getBody();
            }

            @Override public void failure(RetrofitError error) {
                logFailureWithMessage(error);
            }
        });
    }

    @Override public void delete(String taskId) {
        service.taskDelete(taskId, new Callback<Response>() {
            // The reply body is ignored; TaskDeletedEvent carries no data.
            @Override public void success(Response object, Response response) {
                bus.post(new TaskDeletedEvent());
            }

            @Override public void failure(RetrofitError error) {
                logFailureWithMessage(error);
            }
        });
    }

    @Override public void notifyTask(String taskId) {
        service.taskNotify(taskId, new Callback<Response>() {
            @Override public void success(Response object, Response response) {
                // nothing to do on success
            }

            // The request is fire-and-forget: success does nothing and failure is only logged.
            @Override public void failure(RetrofitError error) {
                logFailureWithMessage(error);
            }
        });
    }

    @Override
    public void exchangePromoCode(String promocode, Callback<ResponseWithMessage> callback) {
        // The caller's callback receives the result directly; no logging or bus event happens
        // here.
        service.taskExchangePromoCode(promocode, callback);
    }

    @Override
    public ResponseRedeemCode redeemCode(String code) {
        // A null or empty code returns null without a request; otherwise the blocking call's
        // RetrofitError reaches the caller.
        if(code != null && !code.isEmpty()) return service.redeemCode(code);
        else return null;
    }

    @Override
    public ResponseBookableWindows getBookableWindows(String subcategoryId) {
        ResponseBookableWindows windows = null;
        // errors of the call are ignored; null is returned then
        try { windows = service.getBookableWindows(subcategoryId);
        } catch (RetrofitError e) { }
        return windows;
    }

    private void postErrorOnBus(RetrofitError error) {
        // With no error object, the event carries a null payload so subscribers still learn of the
        // failure.
        if(error == null) bus.post(new NetworkErrorEvent(null));
        else {
            // The cast is needed because Retrofit's getBodyAs returns Object; the error body is
            // converted into ResponseWithError.
            final ResponseWithError responseWithError = (ResponseWithError) error.getBodyAs(ResponseWithError.class);
            bus.post(new NetworkErrorEvent(responseWithError));
        }
    }

    private void invalidateLastItem() {
        lastTaskItem = null;
    }

    /**
     * Otto calls a producer method when a subscriber for TaskCreatedEvent registers on a bus this
     * object is registered with, so the late subscriber gets the last task at once, or null if
     * none is held.
     */
    @Produce
    public TaskCreatedEvent produceTaskCreatedEvent() {
        return new TaskCreatedEvent(lastTaskItem);
    }

    @Override public List<Category> getCachedCategories() {
        // Returns the live list, not a copy, and it may be null before categories are loaded.
        return cachedCategories;
    }
}
