/*
 * Declares the callbacks a job-progress view offers: finishing with an error or a review, showing
 * cancel, payment-error and review dialogs, reacting to task status or data changes, clearing
 * notifications and disposing.
 */
package com.calverex.app.ui.presentation.jobprogress;

import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.TaskItem;

public interface JobProgressScreen {
    void finishWithError();

    void displayCancelConfirmationDialog(String cancelMessage);

    void onClickCancelJob();

    void displayPaymentError(String message);

    void finishWithReview();

    void showReviewDialog(TaskItem taskItem, TaskRepository taskRepository,
                          UserRepository userRepository, ReviewStorage reviewStorage);

    void onTaskStatusChanged(TaskItem taskItem);

    void onTaskDataChanged(TaskItem taskItem);

    void dismissNotifications();

    void dispose();
}
