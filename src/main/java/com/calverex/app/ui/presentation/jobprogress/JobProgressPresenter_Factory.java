/*
 * Builds JobProgressPresenter instances for Dagger from five providers: a task repository, a user
 * repository, review storage, a bus provider and a task-details poll. The static create method
 * wraps the providers in a factory. Each get call pulls a value from every provider and passes
 * them to the presenter constructor in that order.
 */
package com.calverex.app.ui.presentation.jobprogress;

import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobProgressPresenter_Factory implements Factory<JobProgressPresenter> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ReviewStorage> reviewStorageProvider;

  private final Provider<BusProvider> busProvider;

  private final Provider<TaskDetailsPoll> taskPollProvider;

  public JobProgressPresenter_Factory(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ReviewStorage> reviewStorageProvider,
      Provider<BusProvider> busProvider,
      Provider<TaskDetailsPoll> taskPollProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at get.
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert reviewStorageProvider != null;
    this.reviewStorageProvider = reviewStorageProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert taskPollProvider != null;
    this.taskPollProvider = taskPollProvider;
  }

  @Override
  public JobProgressPresenter get() {
    // Each call builds a new presenter; whether its dependencies are shared depends on the scoping
    // of the providers passed in.
    return new JobProgressPresenter(
        taskRepositoryProvider.get(),
        userRepositoryProvider.get(),
        reviewStorageProvider.get(),
        busProvider.get(),
        taskPollProvider.get());
  }

  /**
   * Same as the constructor, but typed as Factory.
   */
  public static Factory<JobProgressPresenter> create(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ReviewStorage> reviewStorageProvider,
      Provider<BusProvider> busProvider,
      Provider<TaskDetailsPoll> taskPollProvider) {
    return new JobProgressPresenter_Factory(
        taskRepositoryProvider,
        userRepositoryProvider,
        reviewStorageProvider,
        busProvider,
        taskPollProvider);
  }
}
