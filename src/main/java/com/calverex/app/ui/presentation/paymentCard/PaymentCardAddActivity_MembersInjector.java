/*
 * Dagger members injector for the card-add screen. It first runs the BaseCompatActivity injector,
 * then sets the four injected fields from their providers, with one get per field on each call.
 * The activity hands these instances to its presenter in onCreate, so injection has to be done
 * before that point.
 */
package com.calverex.app.ui.presentation.paymentCard;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentCardAddActivity_MembersInjector implements MembersInjector<PaymentCardAddActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<PaymentRepository> paymentRepositoryProvider;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<BusProvider> busProvider;

  public PaymentCardAddActivity_MembersInjector(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BusProvider> busProvider) {  
    // These null checks run only with assertions enabled; a null provider is otherwise stored and
    // fails on its first get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert paymentRepositoryProvider != null;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(PaymentCardAddActivity instance) {  
    // A null instance is rejected up front with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected before this class's own four fields.
    supertypeInjector.injectMembers(instance);
    instance.paymentRepository = paymentRepositoryProvider.get();
    instance.taskRepository = taskRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.busProvider = busProvider.get();
  }

  /**
   * Factory used in place of the constructor; it takes the same providers in the same order.
   */
  public static MembersInjector<PaymentCardAddActivity> create(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BusProvider> busProvider) {  
      return new PaymentCardAddActivity_MembersInjector(supertypeInjector, paymentRepositoryProvider, taskRepositoryProvider, userRepositoryProvider, busProvider);
  }
}
