/*
 * Supplies ProviderSearchPresenter instances to Dagger. Each get() call takes one dependency from
 * each of the five providers and passes them to the injectable constructor, so every call yields a
 * new presenter with no view or search duration set. The static create method wraps the same
 * providers in a new factory.
 */
package com.calverex.app.ui.presentation.providerSearch;

import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderSearchPresenter_Factory implements Factory<ProviderSearchPresenter> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<BusProvider> busProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<TaskDetailsPoll> taskPollProvider;

  public ProviderSearchPresenter_Factory(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<BusProvider> busProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<TaskDetailsPoll> taskPollProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, when get() calls it.
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert paymentRepositoryProvider != null;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    assert taskPollProvider != null;
    this.taskPollProvider = taskPollProvider;
  }

  @Override
  public ProviderSearchPresenter get() {
    // Argument order must match the constructor: task repository, bus, user repository, payment
    // repository, then poll.
    return new ProviderSearchPresenter(
        taskRepositoryProvider.get(),
        busProvider.get(),
        userRepositoryProvider.get(),
        paymentRepositoryProvider.get(),
        taskPollProvider.get());
  }

  public static Factory<ProviderSearchPresenter> create(
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<BusProvider> busProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<TaskDetailsPoll> taskPollProvider) {
    return new ProviderSearchPresenter_Factory(
        taskRepositoryProvider, busProvider, userRepositoryProvider, paymentRepositoryProvider, taskPollProvider);
  }
}
