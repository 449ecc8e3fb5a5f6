/*
 * Fills PaymentCardsListActivity's four injected fields from Providers, after first letting the
 * BaseCompatActivity injector fill the inherited members. The static create factory simply calls
 * the constructor with the same five arguments.
 */
package com.calverex.app.ui.presentation.paymentCard;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentCardsListActivity_MembersInjector implements MembersInjector<PaymentCardsListActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<PaymentRepository> paymentRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<BusProvider> busProvider;
  private final Provider<TaskRepository> taskRepositoryProvider;

  public PaymentCardsListActivity_MembersInjector(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BusProvider> busProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert paymentRepositoryProvider != null;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public void injectMembers(PaymentCardsListActivity instance) {
    // An explicit check gives a clear message instead of failing inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the activity's own fields, matching the class hierarchy.
    supertypeInjector.injectMembers(instance);
    // Each call to injectMembers asks every provider again; whether the same instance comes back
    // depends on how that provider is scoped.
    instance.paymentRepository = paymentRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.busProvider = busProvider.get();
    instance.taskRepository = taskRepositoryProvider.get();
  }

  public static MembersInjector<PaymentCardsListActivity> create(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BusProvider> busProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    return new PaymentCardsListActivity_MembersInjector(
        supertypeInjector,
        paymentRepositoryProvider,
        userRepositoryProvider,
        busProvider,
        taskRepositoryProvider);
  }
}
