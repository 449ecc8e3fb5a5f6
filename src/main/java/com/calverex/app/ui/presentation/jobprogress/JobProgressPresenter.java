/*
 * Drives the job progress screen. It holds the task, points TaskDetailsPoll at the task's id and
 * turns bus events into calls on a JobProgressScreen. setView and setTask must both come before
 * onPagerViewLoaded and onResume. onResume and onPause register and unregister it on the bus and
 * resume or stop polling. The subcategory's Label decides whether a task in an early status is
 * shown on the map instead, and also supplies the cancel text. Polling stops once an update shows
 * the task paid, completed or reviewed.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.os.Handler;
import android.util.Log;

import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.Label;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.events.NeedJobProgressMapEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.TaskDeletedEvent;
import com.calverex.app.domain.events.TaskNeedUpdateEvent;
import com.calverex.app.domain.events.TaskPayedEvent;
import com.calverex.app.domain.events.TaskReviewedEvent;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class JobProgressPresenter {

  private static final String TAG = JobProgressPresenter.class.getSimpleName();

  private Label labels;

  final TaskRepository taskRepository;
  final UserRepository userRepository;
  final ReviewStorage reviewStorage;
  final BusProvider busProvider;
  final TaskDetailsPoll taskPoll;
  private TaskItem.STATUS lastTaskStatus;
  private TaskItem task;
  private JobProgressScreen view;

  @Inject public JobProgressPresenter(TaskRepository taskRepository,
      UserRepository userRepository, ReviewStorage reviewStorage, BusProvider busProvider,
      TaskDetailsPoll taskPoll) {
    this.taskRepository = taskRepository;
    this.userRepository = userRepository;
    this.reviewStorage = reviewStorage;
    this.busProvider = busProvider;
    this.taskPoll = taskPoll;
  }

  public void setView(JobProgressScreen view) {
    this.view = view;
  }

  public void setTask(TaskItem task) {
    this.task = task;
    setupTaskPoll(task);
    setupLabels(task);
  }

  private void setupLabels(TaskItem task) {
    // A subcategory that is not found gets an empty Label, so later reads of labels never meet
    // null.
    Subcategory subcategory = taskRepository.getSubcategory(task.getSubcategoryId());
    if (subcategory == null) {
      labels = new Label();
    } else {
      labels = subcategory.getLabels();
    }
  }

  private void setupTaskPoll(TaskItem task) {
    taskPoll.setTaskId(task.getIdString());
  }

  public void onPagerViewLoaded() {
    if (this.task == null) {
      view.finishWithError();
    } else {
      if (shouldDisplayMap()) {
        // In this branch lastTaskStatus stays unset, so the first TaskUpdatedEvent reports its
        // status to the view.
        busProvider.post(new NeedJobProgressMapEvent());
      }
      else {
        // Recording the status here means a later update with the same status refreshes only the
        // data.
        lastTaskStatus = this.task.getStatus();
        view.onTaskStatusChanged(this.task);
        view.onTaskDataChanged(this.task);
      }
    }
  }

  private boolean shouldDisplayMap() {
    return task != null && labels != null && labels.isShowMapOnProgress() && (
        task.getStatus().equals(TaskItem.STATUS.OPEN)
            || task.getStatus().equals(TaskItem.STATUS.ESCROW)
            || task.getStatus().equals(TaskItem.STATUS.CONFIRMED)
            || task.getStatus().equals(TaskItem.STATUS.EN_ROUTE));
  }

  public void onResume() {
    busProvider.register(this);
    // An unfinished task is refetched and polled. A PAID task that has not been reviewed gets the
    // review dialog. COMPLETED and REVIEWED tasks get neither.
    if (!isTaskCompleted()) {
      requestTaskUpdate();
      resumePolling();
    } else if (taskNeedReview()) {
      view.showReviewDialog(task, taskRepository, userRepository, reviewStorage);
    }
  }

  private boolean taskNeedReview() {
    return task.getStatus() == TaskItem.STATUS.PAID && !task.isReviewed();
  }

  private boolean isTaskCompleted() {
    return task.getStatus() == TaskItem.STATUS.PAID
        || task.getStatus() == TaskItem.STATUS.COMPLETED
        || task.getStatus() == TaskItem.STATUS.REVIEWED;
  }

  void resumePolling() {
    taskPoll.resumePolling();
  }

  void stopPolling() {
    taskPoll.stopPoll();
  }

  public void onPayJob() {
    taskRepository.pay(task.getIdString());
    stopPolling();
  }

  @Subscribe public void onTaskUpdatedEvent(TaskUpdatedEvent event) {
    if (event != null) {
      Log.d(TAG, "Status: " + event.getTask().getStatus() + " vs " + lastTaskStatus);
      task = event.getTask();
      updateTaskDataOnView();
      updateTaskStatusOnView();
      updatePollingStatus();
    }
  }

  private void updateTaskDataOnView() {
    if (view != null) {
      view.onTaskDataChanged(task);
    }
  }

  private void updateTaskStatusOnView() {
    // task updated, update fields or update fragment to show other status
    if (isNewStatus(task.getStatus())) {
      lastTaskStatus = task.getStatus();
      if (view != null) {
        view.onTaskStatusChanged(task);
      }
    }
  }

  private void updatePollingStatus() {
    if (isTaskCompleted()) {
      stopPolling();
    }
  }

  private boolean isNewStatus(TaskItem.STATUS status) {
    return status != lastTaskStatus;
  }

  @Subscribe public void onTaskPayed(TaskPayedEvent event) {
    if (event != null) {
      task = event.getTask();
      updateTaskDataOnView();
      view.showReviewDialog(event.getTask(), taskRepository, userRepository, reviewStorage);
    }
  }

  @Subscribe public void onTaskNeedUpdate(TaskNeedUpdateEvent event) {
    requestTaskUpdate();
  }

  private void requestTaskUpdate() {
    taskRepository.get(task.getIdString());
  }

  @Subscribe public void onTaskDeleted(TaskDeletedEvent event) {
    dispose();
  }

  @Subscribe public void onNetworkError(NetworkErrorEvent event) {
    view.displayPaymentError(event.getErrorMessage());
    // After the error is shown, the current task is pushed again so the view re-renders from known
    // data.
    view.onTaskDataChanged(task);
  }

  public void onPause() {
    busProvider.unregister(this);
    stopPolling();
  }

  public void onJobDeleted() {
    dispose();
  }

  private void dispose() {
    stopPolling();
    view.dispose();
    // Once view is null, updates that arrive later are skipped by the null checks in
    // updateTaskDataOnView and updateTaskStatusOnView.
    view = null;
  }

  public void onCancelJob(int which) {
    String cancelMessage = labels.getCancelJobButton();
    view.displayCancelConfirmationDialog(cancelMessage);
  }

  public void cancelJob() {
    taskRepository.delete(task.getIdString());
  }

  @Subscribe public void onTaskReviewed(TaskReviewedEvent event) {
    // Post close after one second
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        view.finishWithReview();
      }
    }, 1000);
  }
}
