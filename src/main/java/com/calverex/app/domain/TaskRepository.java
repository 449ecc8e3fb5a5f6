/*
 * Declares task operations in two styles. Void methods such as get, my, book and review hand
 * nothing back to the caller. Sync-suffixed methods and other typed methods such as redeemCode and
 * validate return their result directly. exchangePromoCode instead reports through a Retrofit
 * callback. The status constants are the int values matching the status parameter of my and
 * myTasksSync.
 */
package com.calverex.app.domain;

import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.ETA;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.PaymentMethod;
import com.calverex.app.domain.entities.ResponseBookableWindows;
import com.calverex.app.domain.entities.ResponseCategoriesList;
import com.calverex.app.domain.entities.ResponseRedeemCode;
import com.calverex.app.domain.entities.ResponseWithMessage;
import com.calverex.app.domain.entities.Review;
import com.calverex.app.domain.entities.StarReview;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.entities.TaskItem;

import java.util.List;

import retrofit.Callback;

public interface TaskRepository {

    /**
     * STATUS_COMPLETED is derived from STATUS_CURRENT, so the values are 0 and 1 and stay adjacent
     * if the first changes.
     */
    int STATUS_CURRENT = 0;
    int STATUS_COMPLETED = STATUS_CURRENT + 1;

    List<Category> getCategoriesSync();

    /**
     * Unlike the parameterless overload, this one takes a geocode result and returns the whole
     * response body rather than a plain category list.
     */
    ResponseCategoriesList.Body getCategoriesSync(GoogleGeocode.Result location);

    void getCategories();

    List<Category> getCachedCategories();

    void getSubcategories(String categoryId);

    void create(Task task);

    TaskItem getSync(String taskId);

    void get(String taskId);

    void update(TaskItem task);

    void delete(String taskId);

    void sendMessage(String taskId, String message);

    void notifyTask(String taskId);

    void my(int status);

    List<TaskItem> myTasksSync(int status);

    void review(String taskId, Review review);

    void review(String taskId, StarReview review);

    void pay(String taskId);

    void book(PaymentMethod paymentMethod);

    void book(TaskItem taskItem, final String deviceData);

    ResponseRedeemCode redeemCode(String promoCode);

    TaskItem getLastJobForAnyStatus();

    List<TaskItem> myLastPaidTask();

    /**
     * The only method here taking a Retrofit Callback: the ResponseWithMessage or the failure
     * arrives there rather than as a return value.
     */
    void exchangePromoCode(final String code, final Callback<ResponseWithMessage> callback);

    ResponseBookableWindows getBookableWindows(String subcategoryId);

    ETA validate(final Task.TaskValidation taskValidation);

    Subcategory getSubcategory(String id);
}
